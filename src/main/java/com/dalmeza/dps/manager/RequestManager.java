/*
 * Runs RequestTask objects through one shared FIFO queue whose head is the request in progress.
 * addTask starts a task straight away on an empty queue and otherwise appends it; nextTask, called
 * when a request finishes, starts the next entry and then removes the head.
 */
package com.dalmeza.dps.manager;

import android.os.AsyncTask;
import android.os.Build;

import com.dalmeza.dps.net.task.RequestTask;

import java.util.LinkedList;

public class RequestManager {

	private LinkedList<RequestTask> list = new LinkedList<RequestTask>();
	
	

	private static final String TAG = "RequestManager";
	private static RequestManager mInstance;
	
	public static RequestManager getInstance(){
		if(mInstance == null){
			synchronized (RequestManager.class) {
				mInstance = new RequestManager();
			} 
		}
		return mInstance;
	}
	
	
	public void execute(RequestTask task){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		}else{
			task.execute();
		}
	}
	
	private void startTask(RequestTask task){
		task.setRequestManager(this);
		list.add(task);
		execute(task);
		
	}

	public void addTask(RequestTask task){
		LogManager.e(TAG,"addTask "+getSize());
		if (getSize() > 0) {
			task.setRequestManager(this);
			list.add(task);
		} else {
			startTask(task);
			
		}
	}
	
	/**
	 * Starting index 1 before removing index 0 makes the new head the running request; for example
	 * [R1,R2] becomes [R2] with R2 started.
	 */
	public void nextTask(){
		LogManager.e(TAG,"nextTask "+getSize());
		if (getSize() > 1) {
			RequestTask task = getTasks().get(1);
			execute(task);
		}
		if(getSize() > 0)
			list.remove(0);
	}
	
	public void cancelTask(){
		// An empty queue has nothing to cancel.
		if (getSize() > 0 && getTasks()
				.get(0) != null) {
			// A running request can only be flagged to stop; one not yet started is simply
			// dropped.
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
					getTasks().remove(i);
					i--;
				}
			}
		}
	}
	
	public LinkedList<RequestTask> getTasks(){
		
		return list;
	}
	public int getSize(){
		return list.size();
	}
	
}
