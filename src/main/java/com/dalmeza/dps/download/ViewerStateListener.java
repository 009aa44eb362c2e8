/*
 * Declares the callbacks a viewer gets about one issue's downloads. The issue-level callbacks (all
 * files done, all thumbnails done, cancel) carry the mediaId and issueId, progress carries an int,
 * and the two per-page callbacks carry that page's ContentData; every callback also gets the task
 * and notiId.
 */
package com.dalmeza.dps.download;

import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.download.task.DownloadTask;

/**
 * Viewer에서 사용시 사용하는 Callback
 *
 */
public interface ViewerStateListener {
	
	
	
	public void onFileAllDownloadSuccess(final DownloadTask task, final int notiId, final String mediaId, final String issueId);
	
	public void onProgress(final DownloadTask task, final int notiId, final int progress);
	
	public void onDownloadCancel(final  DownloadTask task, final int notiId,final String mediaId, final String issueId);
	
	public void onThumbnailAllDownloadSuccess(final DownloadTask task, final int notiId, final String mediaId, final String issueId);
	
	public void onThumbnailDownloadSuccess(final DownloadTask task, final int notiId, final ContentData contentData);
	
	public void onForceOrderDownloadSuccess(final DownloadTask task, final int notiId, final ContentData contentData);
	

}
