package com.dalmeza.dps.net.task;

import android.os.AsyncTask;

import com.dalmeza.dps.manager.RequestManager;

/**
 * Base for network tasks. It tracks whether it is running, and after a forced finish it hands
 * itself to its RequestManager.
 */
public class RequestTask extends AsyncTask<Object, Object, Boolean> {
	public interface ErrorListener {
		/**
		 * Callback method that an error has been occurred with the provided
		 * exception
		 *
		 * @param error
		 *            Exception thrown while executing the task
		 */
		public void onErrorResponse(Exception error);
	}

	public interface Listener {
		/**
		 * Called when a task has returned a result.
		 *
		 * @param response
		 *            The result of the task
		 */
		public void onResponse(String response);
	}

	public int mProgress = 0;
	public int mType = 0;
	public boolean mIsRun = false;
	public boolean mIsExecute = false;
	public boolean mIsForceFinish = false;

	private RequestManager requestManager;

	public RequestTask() {
	}

	public void setForceFinish(boolean aForce) {
		mIsForceFinish = aForce;
	}

	public void setRequestManager(RequestManager aRequestManager) {
		requestManager = aRequestManager;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// Subclasses must override this; the base task does no work and returns null.
		return null;
	}

	@Override
	protected void onPreExecute() {
		mIsRun = true;

		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mIsRun = false;

		// A forced finish is one-shot: the flag is cleared before the task goes back to addTask.
		// requestManager must be set by then or this throws NullPointerException.
		if (mIsForceFinish) {
			mIsForceFinish = false;
			requestManager.addTask(this);
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
