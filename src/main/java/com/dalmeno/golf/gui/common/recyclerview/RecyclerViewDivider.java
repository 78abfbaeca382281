/*
 * Reserves a gap after every item, the last one included, in getItemOffsets, then paints that gap
 * in onDraw for each attached child. Both use height in pixels, as the gap size and as the line
 * thickness, so the line covers the gap's full depth.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Solid divider after every item. Orientation 0 is for vertical lists (a line below each item,
 * inset by the left and right padding); 1 is for horizontal lists (a line to the right of each
 * item, inset by the top and bottom padding).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int height;
    private final Paint paint = new Paint();
    /**
     * Extra insets in pixels on top of the RecyclerView's own padding. onDraw reads them on every
     * pass, so a change shows on the next redraw.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    public RecyclerViewDivider(int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The context is not used.
     */
    public RecyclerViewDivider(Context context, int orientation, int height, int color) {
        this(orientation, height, color);
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 0 takes the horizontal branch.
        if (orientation == 0) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, height, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 0) {
                // The gap starts past the child's bottom margin, where the offset from
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingRight, top + height, paint);
            } else {
                // Mirrors the vertical case: the line starts past the right margin and spans the
                // parent's height minus both paddings.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + paddingTop,
                        left + height, parent.getHeight() - parent.getPaddingBottom() - paddingBottom, paint);
            }
        }
    }
}
