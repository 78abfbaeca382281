/*
 * Debounces score uploads on its own background looper: each onScoreChange cancels any pending
 * upload and schedules one delayMills later, onPause posts one at once, and every upload sends the
 * list given at construction and ignores the reply.
 */
package com.dalmeno.golf.gui.score;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ScoreFunc;

import java.util.List;

/**
 * 实现功能：
 * 如果用户在mills内没有改变分数，那么就将分数提交至服务器，如果在mills内发生了改变，那么就
 * 需要这mills时间后才可以发送请求，服务器回包的时候不做处理
 */
public class SaveScoreThread extends HandlerThread {

    private Handler handler;

    private long delayMills;

    /**
     * start() has to run before getLooper() so that the handler is bound to this thread's looper;
     * the runnable keeps the list reference and reads its contents only when it runs.
     */
    public SaveScoreThread(long delayMills, final List<UserScoreBean> userScoreBeanList) {
        super("save-score");
        this.delayMills = delayMills;
        start();
        handler = new Handler(getLooper());
        pushScoreRunnable = new Runnable() {
            @Override
            public void run() {
                ScoreFunc.saveScore(App.app.getUserId_2(), userScoreBeanList,
                        new Callback<CommonResponse>() {

                            @Override
                            public void onSuccess(CommonResponse result) {

                            }

                            @Override
                            public void onFail() {

                            }
                        });
            }
        };
    }

    private Runnable pushScoreRunnable;

    public void onScoreChange() {
        handler.removeCallbacks(pushScoreRunnable);
        handler.postDelayed(pushScoreRunnable, delayMills);
    }

    public void onPause(){
        handler.post(pushScoreRunnable);
    }

}
