/*
 * Base AsyncTask for the download tasks, holding public state that callers read. onPreExecute sets
 * mIsRun and onPostExecute clears it. setForceFinish raises mIsForceFinish, which subclasses check
 * to report a cancel. doInBackground returns null here, so subclasses supply the work.
 */
package com.dalmeza.dps.download.task;

import android.os.AsyncTask;

import com.dalmeza.dps.manager.DownloadTaskManager;

public class DownloadTask extends AsyncTask<Object,Object,Boolean>{

	public int mProgress = 0;
	
	public int mType = 0;
	
	public boolean mIsRun = false;
	
	public boolean mIsExecute = false;
	
	public boolean mIsForceFinish = false;
	
	private DownloadTaskManager downloadTaskManager;
	
	/**
	 * 서비스의 이미지나 응답결과인json을 제외한 요청 결과 리스너
	 */
	public interface Listener {
		void onResponse(String response);
	}
	
	public interface ErrorListener {
		void onErrorResponse(String error);
	}
	
	
	public void setForceFinish(boolean flag) {
		mIsForceFinish = flag;
	}
	
	public void setDownloadTaskManager(DownloadTaskManager manager) {
		downloadTaskManager = manager;
	}
	
	@Override
	protected Boolean doInBackground(Object... actions) {
		return null;
	}
	
	@Override
	protected void onPreExecute() {
		mIsRun = true;
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Subclasses call this after their listener callbacks, so mIsRun is still true while those
		// callbacks run.
		mIsRun = false;
		if(!mIsForceFinish) {
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
