/*
 * Runs an HTTP GET on an AsyncTask worker thread and reports either the response body or the
 * failure through callbacks. The constructor stores the URL, the query string and two listeners.
 * doInBackground fetches and buffers the body into mResultData, or keeps the thrown exception in
 * mException. onPostExecute then runs on the main thread and hands one of them to exactly one
 * listener before RequestTask's own bookkeeping runs.
 */
package com.dalmeza.dps.net.task;

import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRequestTask extends RequestTask {
	private static final String TAG = "GetRequestTask";
	private String mUrl;
	private String mParams;
	private Exception mException;
	private String mResultData;
	private Listener mListener;
	private ErrorListener mErrorListener;

	public GetRequestTask(String url, String params, Listener listener, ErrorListener errorListener) {
		super();
		mUrl = url;
		mParams = params;
		mListener = listener;
		mErrorListener = errorListener;
		
		LogManager.e(TAG, "mUrl " + mUrl);
		LogManager.e(TAG, "mParams " + mParams);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean result = false;
		try {
			// The query string is appended as is, so mParams must carry its own leading separator.
			URL url = new URL(mUrl + mParams);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(NetworkData.NETWORK_TIMEOUT);
			con.setReadTimeout(NetworkData.NETWORK_TIMEOUT);
			con.setUseCaches(false);
			InputStream is = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "UTF-8");
			BufferedReader br = new BufferedReader(isr);

			mResultData = "";
			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators, so a two-line body "a" and "b" is delivered as
				// "ab".
				mResultData += line;
			}
			br.close();
			result = true;
		} catch (Exception e) {
			mException = e;
			result = false;
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		LogManager.e(TAG, "onPostExecute " + result);
		LogManager.e(TAG, "mResultData " + mResultData);
		if(result) {
			mListener.onResponse(mResultData);
		} else {
			mErrorListener.onErrorResponse(mException);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
}
