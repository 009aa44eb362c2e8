/*
 * Keeps one shared FIFO queue of DataTask objects whose head is the running task. addTask starts a
 * task at once on an empty queue and otherwise appends it; each finished task's callback must call
 * nextTask to start the next one. cancelTask and removeAll flag running tasks to stop and drop
 * idle ones.
 */
package com.dalmeza.dps.manager;

import android.os.AsyncTask;
import android.os.Build;

import com.dalmeza.dps.db.task.DataTask;

import java.util.LinkedList;

public class DataManager {
 private LinkedList<DataTask> list = new LinkedList<DataTask>();
 private static DataManager mInstance;
 
 
public static DataManager getInstance(){
     if (mInstance == null) {
      synchronized (DataManager.class) {
       if(mInstance == null)
        mInstance = new DataManager();
      } 
     }
     return mInstance;
}


public void execute(DataTask task){
 
 // From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks instead of
 // waiting on the default serial executor.
 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
  task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
 }else{
  task.execute();
 }
}

 private void startTask(DataTask task){
  task.setDataManager(this);
  list.add(task);
  execute(task);
  
 }

 /**
  * Add task to manager
  * Call Task  in parameter 
  * @param task
  */
 public void addTask(DataTask task){
  if (getSize() > 0) {
   task.setDataManager(this);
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
  // With [A,B,C] after A ends, B is started and then A is removed, leaving [B,C]; with [A] alone
  // the queue just empties.
  if (getSize() > 1) {
   DataTask task = getTasks().get(1);
   execute(task);
  }
  if(list.size() > 0)
  list.remove(0);
 }
 
 /**
  * Stop the Task  When the task is canceled
  */
 public void cancelTask(){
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
      getTasks().remove(i);
      i--;
     }
   }
   
   
   
  }
 }
 
 public LinkedList<DataTask> getTasks(){
  
  return list;
 }
 public int getSize(){
  return list.size();
 }
}
