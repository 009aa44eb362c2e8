package com.dalmeza.dps.download;

import com.dalmeza.dps.download.task.DownloadTask;
import com.dalmeza.dps.net.api.AbsApi;

/**
 * Issue-level counterpart of DownloadListener: results are reported by mediaId and issueId instead
 * of a ContentData, and every callback carries the notiId of the download.
 */
public interface DownloadStateListener {

	/**
	 * Background download 가 시작됨을 알려준다.
	 * 
	 * @param task
	 * @param mediaId
	 * @param issueId
	 */
	public void onStartViewer(final DownloadTask task, final int notiId, final String mediaId, final String issueId);

	/**
	 * Background download 중 불규칙적으로 progress 진행상태를 알려준다.
	 * 
	 * @param task
	 * @param progress
	 */
	public void onProgress(final DownloadTask task, final int notiId, final int progress);
	
	/**
	 * Background download 중 error발생시 알려준다.
	 * 
	 * @param task
	 * @param e
	 */
	public void onError(final DownloadTask task, final int notiId, final Exception e);
	
	/**
	 * Background download 시 MetaData의 다운로드가 완료되었을때 알려준다.
	 * 
	 * @param api
	 * @param mediaId
	 * @param issueId
	 */
	public void onMetaDataDownloadSuccess(final AbsApi api, final int notiId, final String mediaId, final String issueId);
	
	
	/**
	 * Background download 시 PDFs 파일들의 다운로드가 완료되었을때 알려준다.
	 * 
	 * @param task
	 * @param mediaId
	 * @param issueId
	 */
	public void onPDFsDownloadSuccess(final DownloadTask task, final int notiId, final String mediaId, final String issueId);
	
	
	
	/**
	 * Background download 시 Thumbnails 파일들의 다운로드가 완료되었을때 알려준다.
	 * 이 경우에 Stop/Resume이 사용되어 사용자가 중간중간의 Thumnail Download를
	 * 멈출때 완료되게 되면 Thumbnails 파일들의 다운로드가 완료되었을때 알려준다.
	 * 
	 * @param task
	 * @param mediaId
	 * @param issueId
	 */
	public void onThumnailsDownlaodSuccess(final DownloadTask task, final int notiId, final String mediaId, final String issueId);
	
	
	/**
	 * Background download 중 cancel이 되었을때 알려준다.
	 * 
	 * @param task
	 * @param mediaId
	 * @param issueId
	 */
	public void onCancel(final DownloadTask task, final int notiId, final String mediaId, final String issueId);

}
