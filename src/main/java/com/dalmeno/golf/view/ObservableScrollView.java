/*
 * Passes every scroll-offset change of this ScrollView to at most one listener, set through
 * setOnScrollListener. The listener is called after the ScrollView's own handling, with the view
 * and its new and previous horizontal and vertical offsets.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Only one listener is held: a later setter call replaces it, and null stops the callbacks.
     */
    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // l and t are the new scroll x and y, while oldl and oldt are the values before this
            // change.
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(View v, int l, int t, int oldl, int oldt);
    }
}
