package com.dalmeno.golf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular image view; it draws the same way as RoundImage.
 */
public class CircularImage extends RoundImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
