package com.dalmeza.dps.download;

import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.download.task.DownloadTask;

/**
 * Per-item download callbacks. The tasks here call onSuccess or onError once, from onPostExecute,
 * with the notiId given to their constructor; a task stopped while it ran calls onCancel instead.
 */
public interface DownloadListener {

	public void onSuccess(final DownloadTask task, final int notiId, final ContentData contentData);

	public void onError(final DownloadTask task, final int notiId, final Exception e);

	public void onProgress(final DownloadTask task, final int notiId, final int progress);

	public void onCancel(final DownloadTask task, final int notiId, final ContentData contentData);

}
