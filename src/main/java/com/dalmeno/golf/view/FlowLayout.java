/*
 * Arranges children in wrapping lines: in vertical mode they flow left to right and wrap into rows
 * stacked downward, and in horizontal mode they flow top to bottom and wrap into columns placed
 * rightward. onMeasure measures each child, groups the children into RowInfo entries in
 * viewRowList and sizes the layout from those groups. onLayout then walks the same list to place
 * each child, centring it across its line, so it depends on the list built by the most recent
 * onMeasure. Child margins come from the nested LayoutParams, which the parameter hooks make every
 * child carry.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeno.golf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Flow Layout
 */
public class FlowLayout extends ViewGroup {

    /**
     * Value 0 flows children along a row and wraps to a new row below; any orientation other than
     * these two constants makes onMeasure build no lines and onLayout place nothing.
     */
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Lines of children from the last measure pass, in order; rebuilt on every onMeasure and only
     * read by onLayout.
     */
    private List<RowInfo> viewRowList = new ArrayList<>();
    private int orientation;

    public FlowLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the orientation from index 0 of the FlowLayout styleable, defaulting to vertical, and
     * recycles the TypedArray once the value is read.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray aty = context.obtainStyledAttributes(attrs,
                    R.styleable.FlowLayout);
            orientation = aty.getInt(0, ORIENTATION_VERTICAL);
            aty.recycle();
        } else {
            orientation = ORIENTATION_VERTICAL;
        }

    }

    /**
     * Positions children line by line from the padding corner, advancing a cursor along the line
     * by each child's margins and measured size, then stepping to the next line by the stored line
     * height or width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (orientation == ORIENTATION_VERTICAL) {
            int curL, curT;
            // paddingL is reused as the running x cursor within a row and is reset to the left
            // padding at the start of each row.
            int paddingL = getPaddingLeft();
            curT = getPaddingTop();
            for (int i = 0, rowSize = viewRowList.size(); i < rowSize; i++) {
                RowInfo rowInfo = viewRowList.get(i);
                for (int j = 0, viewSize = rowInfo.rowViews.size(); j < viewSize; j++) {
                    View view = rowInfo.rowViews.get(j);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    curL = paddingL + lp.leftMargin;
                    int curR = curL + view.getMeasuredWidth();
                    // Centres the child vertically in the row's margin box: for a row height of
                    // 60, margins of 5 and 5 and a child height of 30, the top is curT + 5 + (60 -
                    // 10 - 30) / 2 = curT + 15, while the row's tallest child sits at curT plus
                    // its top margin.
                    int curYCenter = curT + lp.topMargin
                            + (rowInfo.height - lp.topMargin - lp.bottomMargin - view.getMeasuredHeight()) / 2;
                    view.layout(curL, curYCenter, curR, curYCenter + view.getMeasuredHeight());
                    paddingL = curR + lp.rightMargin;
                }
                paddingL = getPaddingLeft();
                curT += rowInfo.height;
            }
        } else if (orientation == ORIENTATION_HORIZONTAL) {
            int curL, curT;
            // Mirror of the vertical case: paddingT is the running y cursor within a column and
            // curL is the column's left edge.
            int paddingT = getPaddingTop();
            curL = getPaddingLeft();
            for (int i = 0, rowSize = viewRowList.size(); i < rowSize; i++) {
                RowInfo rowInfo = viewRowList.get(i);
                for (int j = 0, viewSize = rowInfo.rowViews.size(); j < viewSize; j++) {
                    View view = rowInfo.rowViews.get(j);
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    curT = paddingT + lp.topMargin;
                    int curB = paddingT + lp.topMargin + view.getMeasuredHeight();
                    // Centres the child horizontally within the column width, which already
                    // includes the widest child's margins, so that child is offset by just its
                    // left margin.
                    int curXCenter = curL + lp.leftMargin
                            + (rowInfo.width - lp.leftMargin - lp.rightMargin - view.getMeasuredWidth()) / 2;
                    view.layout(curXCenter, curT, curXCenter + view.getMeasuredWidth(), curB);
                    paddingT = curB + lp.bottomMargin;
                }
                paddingT = getPaddingTop();
                curL += rowInfo.width;
            }
        }

    }

    /**
     * Groups children into lines by adding each margin-inclusive child size to the current line
     * until the next child would pass the spec size less padding, then sizes the layout from the
     * line totals.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure only sets provisional dimensions; setMeasuredDimension at the end
        // replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared because onMeasure can run several times before a layout pass, and stale entries
        // would place children twice.
        viewRowList.clear();

        //在wrap_content时，此值无效
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // In vertical mode tmpLength is the current row's width, tmpRowMax its tallest child,
        // lengthSum the widest row and rowSum the sum of row heights; in horizontal mode tmpRowMax
        // sums the column height, tmpLength holds its widest child, rowSum is the tallest column
        // and lengthSum the sum of column widths.
        int tmpLength = 0;
        int tmpRowMax = 0;
        int rowSum = 0;
        int lengthSum = 0;
        int itemNum = getChildCount();
        RowInfo rowInfo = null;
        for (int i = 0; i < itemNum; i++) {
            View child = getChildAt(i);
            // Each child is measured against the full parent spec with nothing counted as used, so
            // its size does not depend on how full its line already is.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidth = lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            int childHeight = lp.topMargin + lp.bottomMargin + child.getMeasuredHeight();


            if (orientation == ORIENTATION_VERTICAL) {
                // Example: with 300 pixels available and children 120 wide including margins, the
                // first two fill 240 and the third would make 360, so it opens a new row; a child
                // wider than the space still gets a row of its own, and on the first child rowInfo
                // is null so nothing is committed.
                if (tmpLength + childWidth > width - getPaddingLeft() - getPaddingRight()) {  //排不下，开启新的一行
                    lengthSum = Math.max(lengthSum, tmpLength);
                    rowSum += tmpRowMax;
                    if (rowInfo != null) {
                        rowInfo.height = tmpRowMax;
                        viewRowList.add(rowInfo);
                    }
                    tmpLength = childWidth;
                    tmpRowMax = childHeight;

                    rowInfo = new RowInfo();
                    rowInfo.rowViews.add(child);

                    // A line is only committed when a later child overflows it, so the last child
                    // must close its own line here; with no children the list stays empty and both
                    // sums stay zero.
                    if (i == itemNum - 1) {
                        lengthSum = Math.max(lengthSum, tmpLength);
                        rowSum += tmpRowMax;
                        rowInfo.height = tmpRowMax;
                        viewRowList.add(rowInfo);
                    }
                } else {  //排的下，继续这一行添加排列
                    // Row height is the tallest margin-inclusive child in the row.
                    tmpRowMax = Math.max(tmpRowMax, childHeight);
                    tmpLength += childWidth;
                    if (rowInfo == null) {
                        rowInfo = new RowInfo();
                    }
                    rowInfo.rowViews.add(child);

                    if (i == itemNum - 1) {
                        lengthSum = Math.max(lengthSum, tmpLength);
                        rowSum += tmpRowMax;
                        rowInfo.height = tmpRowMax;
                        viewRowList.add(rowInfo);
                    }
                }
            } else if (orientation == ORIENTATION_HORIZONTAL) {

                // Same wrapping rule on the vertical axis, opening a new column when the child's
                // height would pass the available height.
                if (tmpRowMax + childHeight > height - getPaddingTop() - getPaddingBottom()) {  //排不下，开启新的一列
                    rowSum = Math.max(rowSum, tmpRowMax);
                    lengthSum += tmpLength;
                    if (rowInfo != null) {
                        rowInfo.width = tmpLength;
                        viewRowList.add(rowInfo);
                    }
                    tmpRowMax = childHeight;
                    tmpLength = childWidth;

                    rowInfo = new RowInfo();
                    rowInfo.rowViews.add(child);
                    if (i == itemNum - 1) {
                        rowSum = Math.max(rowSum, tmpRowMax);
                        lengthSum += tmpLength;
                        rowInfo.width = tmpLength;
                        viewRowList.add(rowInfo);
                    }
                } else {  //排的下，继续这一列添加排列
                    tmpLength = Math.max(tmpLength, childWidth);
                    tmpRowMax += childHeight;

                    if (rowInfo == null) {
                        rowInfo = new RowInfo();
                    }
                    rowInfo.rowViews.add(child);
                    if (i == itemNum - 1) {
                        rowSum = Math.max(rowSum, tmpRowMax);
                        lengthSum += tmpLength;
                        rowInfo.width = tmpLength;
                        viewRowList.add(rowInfo);
                    }
                }
            }
        }

        // An exact spec wins outright; otherwise the content extent plus padding is reported,
        // without being limited by the spec size.
        if (widthMode == MeasureSpec.EXACTLY) {
            lengthSum = width;
        } else if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            lengthSum += getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            rowSum = height;
        } else if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            rowSum += getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(lengthSum, rowSum);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Returning false for other parameter types makes ViewGroup convert them through
     * generateLayoutParams when a child is added, which keeps the casts in onMeasure and onLayout
     * valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source already carries them; plain parameters get zero
        // margins.
        if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    /**
     * One line of children; height is set only in vertical mode and width only in horizontal mode,
     * each including child margins.
     */
    private static class RowInfo {
        List<View> rowViews = new ArrayList<>();

        int height;
        int width;
    }
}
