/*
 * Runs a Runnable again and again on its own looper thread, waiting a fixed interval after each
 * run ends, until quit() is called.
 */
package com.dalmeno.golf.function.excutor;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 单线程执行
 */
public class SingleExcuteThread extends HandlerThread {

    private Runnable runnable;
    private long interval;
    private Handler handler;
    private volatile boolean isQuit = false;

    public SingleExcuteThread(Runnable runnable, long interval) {
        super("singleExcuteThread");
        this.runnable = runnable;
        this.interval = interval;
    }

    @Override
    protected void onLooperPrepared() {
        // onLooperPrepared runs on the new thread once its looper exists, so this Handler posts to
        // that thread.
        handler = new Handler();
        // A null runnable or an interval of zero or less schedules nothing, and the thread just
        // idles.
        if(runnable != null && interval > 0){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try{
                        runnable.run();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    try{
                        // The sleep follows each run, so a 200 ms run with a 1000 ms interval
                        // starts again about 1200 ms later. Throwables from the runnable are
                        // printed and do not stop the cycle.
                        Thread.sleep(interval);
                        if(!isQuit){
                            handler.post(this);
                        }
                    }catch (Throwable e){

                    }
                }
            });
        }
    }

    @Override
    public boolean quit() {
        // The flag stops a repost. The interrupt cuts a running sleep short, and its exception is
        // swallowed before the repost, so nothing is queued again before the looper quits.
        isQuit = true;
        interrupt();
        return super.quit();
    }
}
