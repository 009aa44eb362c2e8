/*
 * Stores a vector of ContentInfoData through DBManager on the background thread, then calls the
 * success or error listener on the UI thread; the vector is kept by reference, not copied.
 */
package com.dalmeza.dps.db.task;

import com.dalmeza.dps.data.ContentInfoData;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.LogManager;

import java.util.Vector;

public class ContentInfoDataTask extends DataTask {
    private static final String TAG = "MediaDataTask";
    private Vector<ContentInfoData> mDatas;
    private Listener mListener;
    private ErrorListener mErrorListener;

    public ContentInfoDataTask(Vector<ContentInfoData> datas, Listener listener, ErrorListener errorListener) {
        mDatas = datas;
        mListener = listener;
        mErrorListener = errorListener;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // An exception from the insert is logged under the MediaDataTask tag and turned into false
        // rather than escaping the task.
        try {
            DBManager.getInstance().AddContnetInfoData(mDatas);
        } catch (Exception e) {
            LogManager.e(TAG, e.toString());
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Both listeners must be non-null; each gets an empty string and runs before super, so
        // mIsRun is still true during the callback.
        if (aBoolean) {
            mListener.onResponse("");
        } else {
            mErrorListener.onErrorResponse("");
        }
        super.onPostExecute(aBoolean);
    }
}
