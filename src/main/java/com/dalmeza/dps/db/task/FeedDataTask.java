/*
 * Writes a vector of FeedData through DBManager on the background thread and then calls the
 * success or error listener on the UI thread; the vector passed in is stored, not copied.
 */
package com.dalmeza.dps.db.task;

import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.manager.DBManager;

import java.util.Vector;

public class FeedDataTask extends DataTask {
    private static final String TAG = "MediaDataTask";
    private Vector<FeedData> mDatas;
    private Listener mListener;
    private ErrorListener mErrorListener;

    public FeedDataTask(Vector<FeedData> datas, Listener listener, ErrorListener errorListener) {
        mDatas = datas;
        mListener = listener;
        mErrorListener = errorListener;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // A thrown exception is neither logged nor rethrown here; only the false result reaches
        // the error listener.
        try {
            DBManager.getInstance().AddFeedData(mDatas);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Both listeners must be non-null and run before the base class clears mIsRun.
        if (aBoolean) {
            mListener.onResponse("");
        } else {
            mErrorListener.onErrorResponse("");
        }
        super.onPostExecute(aBoolean);
    }
}
