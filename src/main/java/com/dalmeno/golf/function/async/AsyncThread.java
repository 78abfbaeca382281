/*
 * Single worker thread that takes tasks from a blocking queue one at a time and hands each to the
 * AsyncHandler. A task is stored when added and marked RUNNING before it runs. It is deleted on
 * success and marked ERROR on failure, so unfinished work stays in storage. Stored tasks are
 * loaded into the queue once per worker, by whichever of addTask or run first claims hasInit.
 * release() ends the loop and empties the in-memory queue.
 */
package com.dalmeno.golf.function.async;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

class AsyncThread extends Thread{

    private LinkedBlockingQueue<AsyncTask> taskQueue = new LinkedBlockingQueue<>();
    /**
     * compareAndSet on this flag in both addTask and run makes the stored-task load happen once,
     * whichever runs first.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * Failure record per tag, only touched by the loop in run. An entry is created on a task's
     * first failure and removed when that tag later succeeds.
     */
    private Map<String, RetryInfo> retryTaskMap = new HashMap<>();
    private final Object waitLock = new Object();
    private AsyncHandler asyncHandler;
    AsyncThread(AsyncHandler handler) {
        super("async_task");
        asyncHandler = handler;
    }
    void addTask(AsyncTask asyncTask){
        // If stored tasks have not been loaded yet, they are loaded and queued ahead of the new
        // one, so earlier unfinished work runs again.
        if(taskQueue.isEmpty() && hasInit.compareAndSet(false, true)){
            List<AsyncTask> asyncTaskList = asyncHandler.loadAllAsyncTasks();
            for (AsyncTask cachedTask : asyncTaskList) {
                enqueue(cachedTask);
            }
        }
        // The state is set before saving so the stored copy reads WAITING.
        asyncTask.setState(STATE.WAITING);
        asyncHandler.save(asyncTask);
        enqueue(asyncTask);
    }

    @Override
    public void run() {
        super.run();
        if(hasInit.compareAndSet(false, true)){
            if(asyncHandler!=null){
                List<AsyncTask> asyncTaskList = asyncHandler.loadAllAsyncTasks();
                for (AsyncTask cacheTask : asyncTaskList) {
                    enqueue(cacheTask);
                }
            }
        }
        while (!isStop.get()){
            try {
                // take() blocks until a task arrives. release() interrupts it, the exception is
                // caught, and the loop then sees isStop and exits.
                AsyncTask asyncTask = taskQueue.take();
                asyncTask.setState(STATE.RUNNING);
                // The stored task shows RUNNING while the handler works on it.
                asyncHandler.updateState(asyncTask);
                boolean success = asyncHandler.onHandleAsyncTask(asyncTask);
                if(success){
                    RetryInfo retryInfo = retryTaskMap.get(asyncTask.getTag());
                    if(retryInfo!=null){
                        retryTaskMap.remove(asyncTask.getTag());
                    }
                    asyncHandler.delete(asyncTask);
                }else{
                    // The failed task is not put back in the queue; its stored copy stays, now
                    // marked ERROR.
                    asyncTask.setState(STATE.ERROR);
                    asyncHandler.updateState(asyncTask);

                    Log.i("Test", "=========执行错误====="+asyncTask.toString());
                    RetryInfo retryInfo = retryTaskMap.get(asyncTask.getTag());
                    if(retryInfo==null){
                        retryInfo = new RetryInfo();
                        retryTaskMap.put(asyncTask.getTag(), retryInfo);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isStop is set before the interrupt so the woken loop exits instead of blocking on take()
     * again. Clearing the queue drops only the in-memory tasks, not their stored copies.
     */
    public void release(){
        isStop.set(true);
        interrupt();
        taskQueue.clear();
        hasInit.set(false);
    }

    private void enqueue(AsyncTask task){
        taskQueue.offer(task);
    }

    private class RetryInfo{
        private int times;
        private long getSleepTime() {
            long time;
            if(times==0){
                time = 0;
            }else if(times==1){
                time = 2000;
            }else if(times==2){
                time = 5000l;
            }else if(times==3){
                time = 10000l;
            }else if(times==4){
                time = 30000l;
            }else if(times==5){
                time = 300000l;
            }else if(times==6){
                time = 1800000l;
            }else if(times==7){
                time = 3600000l;
            }else{
                time = 7200000l;
            }
            times++;
            Log.i("Test", "=======睡眠========"+time);
            return time;
        }
    }
    private void failureSleep(long time) throws InterruptedException {
        synchronized(waitLock){
            waitLock.wait(time);
        }
    }
    private void stopFailureSleep(){
        synchronized(waitLock){
            waitLock.notify();
        }
    }

}
