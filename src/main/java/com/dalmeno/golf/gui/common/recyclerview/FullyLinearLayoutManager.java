/*
 * Measures a linear list at the full size of all its items, so the RecyclerView wraps its content
 * along the scroll axis. onMeasure fetches a view for each position from the recycler and measures
 * it against the parent specs less padding. It then adds the view's margins, sums the result along
 * the orientation and recycles the view. The cross axis keeps the incoming spec.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 允许自适应高度的 线性layout manager
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = 0;
        int width = 0;
        final int orientation = getOrientation();
        // Every item is bound and measured on each pass, so the cost grows with the item count.
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            if(view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                int childMeasureWidth = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                // Margins are added to each size: three items 40 px tall with 4 px top and bottom
                // margins give a height of 144.
                int childMeasureHeight = view.getMeasuredHeight() + p.topMargin
                        + p.bottomMargin;
                if (orientation == VERTICAL) {
                    height += childMeasureHeight;
                } else if (orientation == HORIZONTAL) {
                    width += childMeasureWidth;
                }
                // Hands the measured view back to the recycler so layout can reuse it.
                recycler.recycleView(view);
            }
        }
        if (orientation == VERTICAL) {
            setMeasuredDimension(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } else if (orientation == HORIZONTAL) {
            setMeasuredDimension(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    heightSpec);
        } else {
            // Any other orientation falls back to the parent's measure with an AT_MOST height
            // bound of (1 << 29) - 1, which is 536870911 px.
            super.onMeasure(recycler, state, widthSpec,
                    View.MeasureSpec.makeMeasureSpec(((1 << 29) - 1), View.MeasureSpec.AT_MOST));
        }
    }
}
