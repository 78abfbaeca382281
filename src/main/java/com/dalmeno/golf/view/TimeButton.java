package com.dalmeno.golf.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button for "get verification code". setRun(true) disables it and counts down 60 seconds in its
 * text over the "after" background; when the count ends, or on setRun(false), it is enabled again
 * with its own text and the "before" background.
 */
public class TimeButton extends Button {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000;
    private int afterBg;
    private int beforBg;
    private CharSequence normalText;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Background shown while counting down.
     */
    public void setAfterBg(int afterBg) {
        this.afterBg = afterBg;
    }

    /**
     * Background shown while the button can be pressed; applied at once.
     */
    public void setBeforBg(int beforBg) {
        this.beforBg = beforBg;
        if (timer == null) {
            setBackgroundResource(beforBg);
        }
    }

    public void setRun(boolean run) {
        if (run) {
            if (timer != null) {
                return;
            }
            normalText = getText();
            setEnabled(false);
            if (afterBg != 0) {
                setBackgroundResource(afterBg);
            }
            timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
                }

                @Override
                public void onFinish() {
                    reset();
                }
            }.start();
        } else if (timer != null) {
            timer.cancel();
            reset();
        }
    }

    private void reset() {
        timer = null;
        setText(normalText);
        setEnabled(true);
        if (beforBg != 0) {
            setBackgroundResource(beforBg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
