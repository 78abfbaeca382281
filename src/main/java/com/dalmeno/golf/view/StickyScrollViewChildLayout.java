/*
 * Lays its children out as a LinearLayout, but inflates their layout params as its own
 * LayoutParams subclass. That subclass carries two boolean flags read from the
 * StickyScrollViewChildLayout styleable. StickyScrollView reads these flags after inflation to
 * choose which children to pin and which to stretch.
 */
package com.dalmeno.golf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalmeno.golf.R;

public class StickyScrollViewChildLayout extends LinearLayout {

    public StickyScrollViewChildLayout(Context context) {
        super(context);
    }

    public StickyScrollViewChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollViewChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickyScrollViewChildLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * Package-private, read directly by StickyScrollView.onFinishInflate.
         */
        boolean sticky;
        boolean pullToZoom;

        LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray ta = c.obtainStyledAttributes(attrs,
                    R.styleable.StickyScrollViewChildLayout);
            if (ta != null) {
                // Reads indices 0 and 1 of the styleable, defaulting to false when an attribute is
                // absent.
                sticky = ta.getBoolean(0, false);
                pullToZoom = ta.getBoolean(1, false);
                // Recycling returns the TypedArray to the framework pool; it must not be used
                // afterwards.
                ta.recycle();
            }
        }
    }
}
