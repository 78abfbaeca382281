package com.dalmeno.golf.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * ViewPager whose swipes are not taken over by a scrolling parent: once a touch starts on it, the
 * parents are asked not to intercept that gesture.
 */
public class NoLimitScrollViewPager extends ViewPager {

    public NoLimitScrollViewPager(Context context) {
        super(context);
    }

    public NoLimitScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
