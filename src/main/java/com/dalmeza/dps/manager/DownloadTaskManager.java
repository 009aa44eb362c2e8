/*
 * Queues DownloadTask objects one at a time in a single shared list whose head is the task now
 * running. A task's completion, error or cancel handling is expected to call nextTask, which
 * starts the second entry before dropping the head. addTask with an id lets a caller place a task
 * ahead of others already waiting.
 */
package com.dalmeza.dps.manager;

import android.os.AsyncTask;
import android.os.Build;

import com.dalmeza.dps.download.task.DownloadTask;
import com.dalmeza.dps.download.task.PDFDownloadTask;

import java.util.LinkedList;

public class DownloadTaskManager {

	private static final String TAG = "DownloadTaskManager";
	private LinkedList<DownloadTask> list = new LinkedList<DownloadTask>();

	private static DownloadTaskManager mInstance;


	public static DownloadTaskManager getInstance(){
		if(mInstance == null){
			synchronized (DownloadTaskManager.class) {
				mInstance = new DownloadTaskManager();
			} 
		}
		return mInstance;
	}


	public void execute(DownloadTask task){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		}else{
			task.execute();
		}
	}

	private void startTask(DownloadTask task){
		task.setDownloadTaskManager(this);
		list.add(task);
		execute(task);

	}

	
	/**
	 * Inserts at index id, which must lie in 0..size or LinkedList throws
	 * IndexOutOfBoundsException; on an empty queue the task is neither stored nor started.
	 */
	public void addTask(DownloadTask task,int id){

		LogManager.e(TAG,"addTask "+getSize() + " id " +id );
		if (getSize() > 0) {
			task.setDownloadTaskManager(this);
			list.add(id,task);
		}

	}
	
	
	/**
	 * Add task to manager
	 * Call Task  in parameter 
	 * @param task
	 */
	public void addTask(DownloadTask task){

		if (getSize() > 0) {
			task.setDownloadTaskManager(this);
			list.add(task);
		} else {
			startTask(task);

		}

	}

	/**
	 * Call the Next stop When the task is completed
	 * 
	 */
	public void nextTask(){

		if (getSize() > 1) {
			// Logs the queue size and whether the next entry is a PDF or a thumbnail task.
			LogManager.e(TAG,"nextTask "+getSize() + " type " + (getTasks().get(1) != null ? ((getTasks().get(1) instanceof PDFDownloadTask) ? "PDFDownloadTask" : "ThumbnailDownloadTask") : ""));

			DownloadTask task = getTasks().get(1);
			execute(task);
		}

		if(getSize() > 0)
			list.remove(0);

	}

	/**
	 * Stop the Task  When the task is canceled
	 */
	public void cancelTask(){
		// An empty queue has nothing to cancel.
		if (getSize() > 0 && getTasks()
				.get(0) != null) {
			if (getTasks().get(0).mIsRun) {
				getTasks().get(0).setForceFinish(true);
			}else {
				getTasks().remove(0);
			}
		}
	}

	//All Task end
	public void removeAll(){
		if (getSize() > 0){

			for (int i = 0; i < getSize(); i++) {
				if (getTasks().get(i).mIsRun) {
					getTasks().get(i).mIsForceFinish = true;
				} else {
					// Removing shifts later entries left, so i is stepped back to recheck the same
					// index.
					getTasks().remove(i);
					i--;
				}
			}
		}
	}

	public LinkedList<DownloadTask> getTasks(){

		return list;
	}
	public int getSize(){
		return list.size();
	}

}
