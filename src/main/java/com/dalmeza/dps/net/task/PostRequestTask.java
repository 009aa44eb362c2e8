/*
 * Runs one POST off the main thread: doInBackground writes the body as UTF-8, reads the whole
 * reply, and records the text or the thrown exception. onPostExecute then calls onResponse or
 * onErrorResponse according to the returned flag. Any failure, including a timeout after
 * NetworkData.NETWORK_TIMEOUT, takes the error path.
 */
package com.dalmeza.dps.net.task;

import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.NetworkData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A form-encoded POST run in the background. mParams is the ready body "k1=v1&k2=v2", sent as it
 * is. Its outcome reaches the main thread through exactly one of the two listeners given here.
 */
public class PostRequestTask extends RequestTask {
	private static final String TAG = "PostRequestTask";
	private String mUrl;
	private String mParams;
	private Exception mException;
	private String mResultData;
	private Listener mListener;
	private ErrorListener mErrorListener;

	public PostRequestTask(String url, String params, Listener listener, ErrorListener errorListener) {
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
			URL url = new URL(mUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(NetworkData.NETWORK_TIMEOUT);
			con.setReadTimeout(NetworkData.NETWORK_TIMEOUT);
			con.setUseCaches(false);
			// HttpURLConnection allows getOutputStream only after setDoOutput(true), so the body
			// could not be written without this call.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write(mParams.getBytes("UTF-8"));
			os.close();

			// For a 4xx or 5xx status getInputStream throws, so such replies land in the catch and
			// reach the error listener.
			InputStream is = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			mResultData = "";
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined without separators, so the server's line breaks are dropped: a
				// reply of "{" then "}" on two lines arrives as "{}".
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
}
