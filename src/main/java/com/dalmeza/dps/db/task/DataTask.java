/*
 * Supplies the AsyncTask base shared by the database write tasks: it tracks whether a task is
 * running and, when flagged, hands itself to a DataManager after finishing. The subclasses shown
 * override doInBackground and call this onPostExecute after their listeners.
 */
package com.dalmeza.dps.db.task;

import android.os.AsyncTask;

import com.dalmeza.dps.manager.DataManager;

public class DataTask extends AsyncTask<Object, Object, Boolean> {
    public int mProgress = 0;
    public int mType = 0;
    public boolean mIsRun = false;
    public boolean mIsExecute = false;
    public boolean mIsForceFinish = false;
    private DataManager dataManager;
    public void setForceFinish(boolean value) {
        mIsForceFinish = value;
    }
    public void setDataManager(DataManager dataManager_) { dataManager = dataManager_; }

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before doInBackground starts and cleared in onPostExecute.
        mIsRun = true;
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        mIsRun = false;
        // After setForceFinish(true), the flag is cleared and this same instance goes to addTask,
        // so setDataManager must have been called first or this throws NullPointerException.
        if(mIsForceFinish) {
            mIsForceFinish = false;
            dataManager.addTask(this);
        }
        super.onPostExecute(aBoolean);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    /**
     * Default work does nothing and reports failure.
     */
    @Override
    protected Boolean doInBackground(Object... params) {
        return false;
    }


    public interface Listener {
        public void onResponse(String str);
    }

    public interface ErrorListener {
        public void onErrorResponse(String str);
    }
}
