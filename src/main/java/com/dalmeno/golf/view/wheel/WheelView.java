/*
 * Draws a vertical picker wheel of adapter strings in a view split into lineCount equal rows, with
 * two divider lines around the middle row and text that grows toward the center and is tinted
 * inside a color band. One offset, the y of item 0's top, is shared by drawing, dragging, flinging
 * and snapping, and every draw recomputes each item's position from it and records the item over
 * the center as the selection. Dragging changes the offset directly; lifting starts either an
 * OverScroller fling or a short scroll onto the selected row, and a self-reposting runnable copies
 * scroller positions into the offset each frame. Row height, divider positions and the text
 * gradient are set in onSizeChanged, so drawing and scrolling rely on it having run.
 */
package com.dalmeno.golf.view.wheel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.dalmeno.golf.R;

public class WheelView extends View {
    private OverScroller overScroller;
    private Paint textPaint;
    private boolean isBeingDragged;
    private WheelAdapter wheelAdapter;
    // 正常状态字体颜色
    private int unSelectColor;
    // 选择字体颜色
    private int selectColor;
    private float minTextSize = 40;
    private float maxTextSize = 80;
    private int lineHeight;
    private int lineColor;
    /**
     * Must be odd so one middle row has equal rows above and below; integer lineCount / 2 is then
     * the number of rows above the middle one.
     */
    private int lineCount = 5;
    private Paint linePaint;
    private VelocityTracker mVelocityTracker;
    private float mLastMotionY;
    private float mDownY;
    private float mTouchSlop;
    private float mMinimumVelocity;
    private float mMaximumVelocity;
    private float mMoveY;
    /**
     * Y of item 0's top edge; item i's top is verticalOffset + i * mItemHeight, so negative values
     * mean earlier items have scrolled off the top.
     */
    private float verticalOffset;
    private float topLine;
    private float bottomLine;
    private int firstVisibleItem;
    private int lastVisibleItem;
    private float mItemHeight;
    /**
     * Only the most recently started scroll runnable is kept here, so ACTION_DOWN can stop it.
     */
    private ScrollComputer scrollComputer;

    public WheelView(Context context) {
        super(context);
        init(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context, AttributeSet attrs) {
        // Without attributes the field initializers stay in effect (text sizes 40 and 80 px, five
        // rows), and the colors and divider width stay zero.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
            selectColor = typedArray.getColor(4, 0xFF000000);
            unSelectColor = typedArray.getColor(5, 0xFF888888);
            minTextSize = typedArray.getDimensionPixelSize(2, (int) (16 * context.getResources().getDisplayMetrics().density));
            maxTextSize = typedArray.getDimensionPixelSize(3, (int) (20 * context.getResources().getDisplayMetrics().density));
            lineHeight = typedArray.getDimensionPixelSize(0, 1);
            lineColor = typedArray.getColor(1, 0xFF000000);
            lineCount = typedArray.getInt(6, 7);
            typedArray.recycle();
            // Rejects even counts and counts below three, for example 4 or 1, since a centered
            // selection row needs an odd count of at least three.
            if (lineCount % 2 != 1||lineCount<3) {
                throw new IllegalArgumentException("wrong lineCount : " + lineCount);
            }
        }

        overScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        linePaint = new Paint();
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawItems(canvas);
    }

    private float centerLine;

    private void drawLine(Canvas canvas) {
        int width = canvas.getWidth();
        // Reapplied on each draw so the paint matches the current color and width fields.
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setColor(lineColor);
        canvas.drawLine(0, topLine, width, topLine, linePaint);
        canvas.drawLine(0, bottomLine, width, bottomLine, linePaint);
    }

    private void drawItems(Canvas canvas) {
        if (wheelAdapter == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int count = wheelAdapter.getCount();
        // 表示当前上一个条目的文字尺寸
        float TempTextSize = 0;
        // Every item is walked on each frame; only the position test below keeps off-screen items
        // from being measured and drawn.
        for (int i = 0; i < count; i++) {
            float top = verticalOffset + i * mItemHeight;
            float bottom = top + mItemHeight;
            // The first test drops items whose bottom is at or above the top edge, the second
            // those whose top is at or below the bottom edge.
            if (top + mItemHeight <= 0 || bottom >= height + mItemHeight) {
                // 超出上部或者下部的条目不显示
                continue;
            }
            // 更新第一个可见的item
            if (top <= 0 && bottom > 0) {
                firstVisibleItem = i;
            }
            // 更新最后可见的item
            if (top < height && bottom >= height) {
                lastVisibleItem = i;
            }
            // 更新选中的item
            if ((top <= topLine && bottom > centerLine) || (top < centerLine && bottom > bottomLine)) {
                // An item is selected when it covers the center line and reaches the upper
                // divider, or when it covers the center line and crosses the lower divider;
                // selectItem is therefore only refreshed when the view draws.
                selectItem = i;
            }
            String data = wheelAdapter.getDataAt(i);
            String extra = wheelAdapter.getRightExtraInfo(i);
            if (!TextUtils.isEmpty(extra)) {
                data = data + extra;
            }
            // Size scales linearly with the item center's distance from the center line: with min
            // 40, max 80 and centerLine 250, a center at 250 gives 80 and a center at 50 gives (1
            // - 200/250) * 40 + 40 = 48.
            float textSize = (1 - Math.abs((top + mItemHeight / 2 - centerLine) / centerLine)) * (maxTextSize - minTextSize) + minTextSize;
            if (TempTextSize > 0) {
                final float deltaTextSize = textSize - TempTextSize;
                Log.i("Test", "=======deltaTextSize=======" + deltaTextSize);
            }
            TempTextSize = textSize;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(data, 0, data.length(), textRect);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;
            float textWidth = textPaint.measureText(data);
            float textMargin = (width - textWidth) / 2;
            // Places the baseline half the glyph-bounds height below the row's middle so the
            // visible text is vertically centered in its row.
            float deltaTextSize = mItemHeight / 2 + textRect.height() / 2;
            canvas.drawText(data, textMargin, top + deltaTextSize, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = getHeight();
        // With height 500 and five rows, each row is 100, the dividers sit at 200 and 300, and the
        // center line at 250.
        mItemHeight = height / lineCount;
        topLine = (height - mItemHeight) / 2;
        bottomLine = topLine + mItemHeight;
        centerLine = height / 2;
        float top = topLine / height;
        float bottom = bottomLine / height;
        // The duplicated stops make hard edges instead of a fade: text between the divider lines
        // is painted in selectColor and text outside them in unSelectColor.
        LinearGradient linearGradient = new LinearGradient(w, 0, w, h, new int[]{unSelectColor, selectColor,
                selectColor, unSelectColor}, new float[]{top, top, bottom, bottom}, Shader.TileMode.CLAMP);
        textPaint.setShader(linearGradient);
    }

    private Rect textRect = new Rect();
    /**
     * Index of the item drawn over the center band; read when settling after a drag or fling.
     */
    private int selectItem;
    private OnItemSelectListener onItemSelectListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean acceptTouch = false;
        final float y = event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including the down, is fed to the tracker so the fling velocity on up
        // covers the whole gesture.
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isBeingDragged = false;
                mLastMotionY = y;
                mDownY = y;
                // A touch stops both the scroller and the runnable that copies its position, so
                // the wheel halts under the finger.
                if (!overScroller.isFinished()) {
                    overScroller.abortAnimation();
                }
                if (scrollComputer != null) {
                    scrollComputer.setAbort(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltY = mLastMotionY - y;
                Log.i("Test", "==========&&&====" + verticalOffset + "=========" + deltY);
                if (!isBeingDragged) {
                    if (mTouchSlop > Math.abs(deltY)) {
                        // 未超过触摸阈值，不开始拖动
                        return acceptTouch;
                    }
                    // Removes the slop distance so the content starts moving from where the
                    // threshold was crossed, without a jump.
                    if (deltY > 0) {
                        deltY -= mTouchSlop;
                    } else {
                        deltY += mTouchSlop;
                    }
                    isBeingDragged = true;
                }
                // 超出首尾条目时减缓滚动
                if (wheelAdapter == null || verticalOffset + mItemHeight / 2 > centerLine || verticalOffset
                        + wheelAdapter.getCount() * mItemHeight - mItemHeight / 2 < centerLine) {
                    // Movement is cut to a third once item 0's center is below the center line or
                    // the last item's center is above it, so dragging past either end feels
                    // resistant.
                    deltY /= 3;
                }
                mLastMotionY = y;
                verticalOffset -= deltY;
                mMoveY = y - mDownY;
                Log.i("Test", "==============" + verticalOffset + "=========" + deltY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 滚动之前首先判断是否有fling事件
                if (isBeingDragged) {
                    if (mVelocityTracker != null) {
                        // Velocity is measured in pixels per 500 ms, capped at the platform
                        // maximum, and compared with the platform minimum fling speed.
                        mVelocityTracker.computeCurrentVelocity(500, mMaximumVelocity);
                        float velocityY = mVelocityTracker.getYVelocity();
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                        if (Math.abs(velocityY) > mMinimumVelocity) {
                            fling(velocityY);
                            return true;
                        }
                    }
                    // A slow release snaps to whichever item was last drawn as selected.
                    smoothScrollToPosition(selectItem);
                    break;
                }
                // A touch that never passed the slop is not consumed on up or cancel, but the
                // wheel still settles on the selected item.
                smoothScrollToPosition(selectItem);
                return acceptTouch;
            default:
                break;
        }
        return true;
    }

    public void fling(float velocityY) {
        if (wheelAdapter != null) {
            // The limits keep the offset between the last item on the middle row and item 0 on the
            // middle row, plus 200 px overscroll; with 10 items, five rows and row height 100 that
            // range is -700 to 200.
            overScroller.fling(0, (int) verticalOffset, 0, (int) velocityY,
                    0, 0, -Math.round((wheelAdapter.getCount() - lineCount / 2 - 1) * mItemHeight),
                    Math.round(lineCount / 2 * mItemHeight), 0, 200);
            // The fling flag makes the runnable snap to the selected item once the fling ends.
            scrollComputer = new ScrollComputer(true);
            scrollComputer.setAbort(false);
            post(scrollComputer);
        }
    }

    void smoothScrollToPosition(int pos) {
        if (wheelAdapter == null) {
            return;
        }
        // Clamps to the first or last item, so a position of 15 with 10 items scrolls to item 9.
        final int targetPos = Math.min(Math.max(0, pos), wheelAdapter.getCount() - 1);
        ViewCompat.postOnAnimation(this, new SmoothScrollable(targetPos));
    }

    void smoothScrollTo(float offset) {
        // Scrolls from the current offset to the target over 300 ms; the runnable below applies
        // each step.
        overScroller.startScroll(0, (int) verticalOffset, 0, (int) (offset - verticalOffset), 300);
        scrollComputer = new ScrollComputer(false);
        scrollComputer.setAbort(false);
        post(scrollComputer);
    }

    public void setWheelAdapter(WheelAdapter wheelAdapter) {
        this.wheelAdapter = wheelAdapter;
        invalidate();
    }

    /**
     * Last index reported to the listener; -1 makes the first report always fire.
     */
    private int lastSelectItem = -1;

    public void setSelectItem(int pos) {
        if (wheelAdapter == null) {
            return;
        }
        final int targetPos = Math.min(Math.max(0, pos), wheelAdapter.getCount() - 1);
        // With window focus the offset is set at once; otherwise it is set on the next animation
        // frame, after layout has had a chance to size the rows.
        if (hasWindowFocus()) {
            final PostSelector postSelector = new PostSelector(targetPos);
            postSelector.run();
        } else {
            ViewCompat.postOnAnimation(this, new PostSelector(targetPos));
        }
        // selectItem and lastSelectItem are only updated here when a listener is set; otherwise
        // selectItem changes on the next draw.
        if (lastSelectItem != targetPos && onItemSelectListener != null) {
            lastSelectItem = targetPos;
            selectItem = targetPos;
            onItemSelectListener.onItemSelect(wheelAdapter, targetPos);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public WheelAdapter getWheelAdapter() {
        return wheelAdapter;
    }

    private class SmoothScrollable implements Runnable {
        int position;

        public SmoothScrollable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Puts the item's top on the upper divider: five rows of 100 and position 3 give -300
            // + 200 = -100, so item 3's top lands at 200.
            float destY = -position * mItemHeight + mItemHeight * (lineCount / 2);
            smoothScrollTo(destY);
        }
    }

    private class PostSelector implements Runnable {
        int position;

        public PostSelector(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Same formula as the smooth scroll, but applied in one step with no animation.
            verticalOffset = -position * mItemHeight + (lineCount / 2) * mItemHeight;
            invalidate();
        }
    }

    /**
     * Runs once per posted frame, copying the scroller's position into the offset and reposting
     * itself until the scroll ends or it is aborted.
     */
    private class ScrollComputer implements Runnable {
        private boolean isFling;
        private boolean isAbort;

        public void setAbort(boolean abort) {
            isAbort = abort;
        }

        public ScrollComputer(boolean isFling) {
            this.isFling = isFling;
        }

        @Override
        public void run() {
            if (isAbort) {
                return;
            }

            // The scroller returns true while it still has frames to deliver; each one redraws,
            // which also refreshes selectItem.
            if (overScroller.computeScrollOffset()) {
                verticalOffset = overScroller.getCurrY();
                invalidate();
                post(this);
            } else {
                // A finished fling is followed by a short scroll that aligns the selected item
                // with the divider lines.
                if (isFling) {
                    smoothScrollToPosition(selectItem);
                }
            }
            // The listener hears of a selection only once the scroller has stopped and the
            // selected index differs from the last one reported.
            if (onItemSelectListener != null&&lastSelectItem!=selectItem&&overScroller.isFinished()) {
                lastSelectItem=selectItem;
                onItemSelectListener.onItemSelect(wheelAdapter,selectItem);
            }
        }
    }
}
