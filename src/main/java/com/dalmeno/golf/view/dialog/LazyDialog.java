/*
 * Shows a full-screen transparent dialog whose content stays invisible and uncancelable for a
 * delay after show, then appears and becomes cancelable. The constructor wraps the subclass layout
 * from getContentLayoutId in a FrameLayout. show hides that layout and posts delayTask, and
 * dismiss removes the task so a dismissed dialog is not revealed later.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalmeno.golf.R;

public abstract class LazyDialog extends Dialog {

    protected FrameLayout coverLayout;
    /**
     * Delay in milliseconds before the content appears. setDelayMillis changes it for the next
     * show, not for one already pending.
     */
    private int delayMillis =2000;
    private View contentView;

    /**
     * new Handler() binds to the Looper of the thread that builds the dialog, so the dialog must
     * be constructed on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            setCancelable(true);
            contentView.setVisibility(View.VISIBLE);
        }
    };

    public LazyDialog(Context context) {
        super(context, R.style.TransparentBackgroundDialog);
        init(context);
    }

    private void init(Context context) {
        if (getWindow() != null) {
            int flags = getWindow().getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            getWindow().getAttributes().flags = flags;
            getWindow().setAttributes(getWindow().getAttributes());
        }
        int layoutId = getContentLayoutId();
        coverLayout = new FrameLayout(context);
        setContentView(coverLayout);
        // With attachToRoot true, inflate returns the root, so contentView is coverLayout itself
        // and hiding it hides all of the content.
        contentView =  LayoutInflater.from(context).inflate(layoutId, coverLayout, true);
    }

    @Override
    public void show() {
        super.show();
        setCancelable(false);
        // Touch outside stays disabled even after delayTask restores cancelable, so once the
        // content shows only the back key cancels it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            contentView.setVisibility(View.INVISIBLE);
            // posted on the shared handler so dismiss() can cancel it
            handler.postDelayed(delayTask, delayMillis);
        }
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacks(delayTask);
    }

    /**
     * Called from the superclass constructor before subclass fields are initialized, so
     * implementations should return a constant layout id.
     */
    protected abstract int getContentLayoutId();
}
