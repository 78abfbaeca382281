/*
 * Pins flagged children of its single content layout while scrolling and stretches other flagged
 * children when the content is pulled down at the top. onFinishInflate sorts the children of the
 * required StickyScrollViewChildLayout into a sticky list and a pull-to-zoom list by their layout
 * params. On each scroll change, a sticky child that would rise above the pin line is translated
 * down to that line, and later sticky children stack beneath it. Every touch first passes through
 * the inner zoom listener, and while it is zooming the ScrollView does not see the event. On
 * release, ViewRecovery animates each stretched view back to its recorded height.
 */
package com.dalmeno.golf.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头部粘性滚动布局
 */
public class StickyScrollView extends ScrollView {

    private List<View> stickyViews = new ArrayList<View>();
    private List<View> pullToZoomViews = new ArrayList<View>();
    private int stickyOffset = 0;
    /**
     * Marks views that currently carry a sticky translation, so each is reset to zero only once
     * when it leaves the pinned zone.
     */
    private HashMap<View, Boolean> lastStickyViews = new HashMap<View, Boolean>();
    private View offsetView;
    private OnScrollingListener onScrollingListener;
    private PullToZoomTouchListener pullToZoomTouchListener;
    /**
     * Set on the first zoom and never cleared in this class, so rawHeights keeps the heights seen
     * at that first zoom.
     */
    private boolean heightSaved;//是否保存了高度
    /**
     * The ID of the pointer being tracked.
     */
    private int mActivePointerId;


    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no child, no lists are filled and no touch listener is created, so
        // dispatchTouchEvent falls straight through to the ScrollView.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view instanceof StickyScrollViewChildLayout) {
                StickyScrollViewChildLayout stickyScrollViewChildLayout = (StickyScrollViewChildLayout) view;
                int childCount = stickyScrollViewChildLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = stickyScrollViewChildLayout.getChildAt(i);
                    // This cast depends on StickyScrollViewChildLayout.generateLayoutParams having
                    // built its own LayoutParams during inflation.
                    StickyScrollViewChildLayout.LayoutParams layoutParams = (StickyScrollViewChildLayout.LayoutParams) childAt.getLayoutParams();
                    if (layoutParams.sticky) {
                        stickyViews.add(childAt);
                    }
                    if (layoutParams.pullToZoom) {
                        pullToZoomViews.add(childAt);
                    }

                }
                pullToZoomTouchListener = new PullToZoomTouchListener();
            } else {
                throw new IllegalArgumentException("child view must be instance of StickyScrollViewChildLayout");
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollingListener != null) {
            onScrollingListener.onScrolling(getScrollY());
        }
        // The pin line starts at stickyOffset plus the offset view's height. For example, with 0
        // and 100 px, a view with top 500 at scrollY 450 gives delta 50, below 100. It is moved
        // down 50 px to sit at 100 in the viewport, and the line grows by its height.
        int stickOffset = 0;
        stickOffset += stickyOffset;
        if (offsetView != null) {
            stickOffset += offsetView.getHeight();
        }

        for (int i = 0; i < stickyViews.size(); i++) {
            View view = stickyViews.get(i);
            Boolean lastSticky = lastStickyViews.get(view);
            // getTop ignores translation, so delta always uses the view's laid-out position.
            int delta = view.getTop() - getScrollY();
            if (delta < stickOffset) {
                if (lastSticky == null || !lastSticky) {
                    lastStickyViews.put(view, true);
                }
                view.setTranslationY(stickOffset - delta);
                stickOffset += view.getHeight();
            } else {
                if (lastSticky != null && lastSticky) {
                    lastStickyViews.remove(view);
                    view.setTranslationY(0);
                }
            }
        }
    }

    public void setOnScrollingListener(OnScrollingListener onScrollingListener) {
        this.onScrollingListener = onScrollingListener;
    }

    public interface OnScrollingListener {
        void onScrolling(int scrolloffset);
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    public void setStickyOffset(int stickyOffset) {
        this.stickyOffset = stickyOffset;
    }

    public void setOffsetView(View offsetView) {
        this.offsetView = offsetView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Short-circuits: when the zoom listener returns true, the ScrollView never receives the
        // event and so does not scroll.
        return (pullToZoomTouchListener != null && pullToZoomTouchListener.onTouch(null,ev)) || super.dispatchTouchEvent(ev);
    }

    private class PullToZoomTouchListener implements OnTouchListener {
        private boolean isBeingDragged;
        private boolean isScaling;
        private float mDownY;
        private float mLastMotionY;
        private float lastScale;
        /**
         * Natural heights that stretching is scaled from and that recovery returns to.
         */
        private HashMap<View, Integer> rawHeights = new HashMap<View, Integer>();//保存即将被压缩的view原始高度

        /**
         * The latest recovery animation per view, kept so a new touch can stop it and continue
         * from its current height.
         */
        private HashMap<View, ViewRecovery> recoveryHashMap = new HashMap<View, ViewRecovery>();//保存即将被压缩的view归位动画

        /**
         * Default Touch Slop
         */
        private final int mTouchSlop;

        public PullToZoomTouchListener() {
            mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            final int action = ev.getAction();


            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {

                    final int pointerIndex = ev
                            .findPointerIndex(mActivePointerId);
                    if (pointerIndex == -1) {
                        return false;
                    }

                    final float y = ev.getY(pointerIndex);
                    // Positive means the finger moved up, and negative means it pulled down.
                    float deltaY = mDownY - y;

                    if (!isBeingDragged) {
                        if (Math.abs(deltaY) > mTouchSlop) {
                            // 滑动距离大于最小移动距离，认为是move事件
                            isBeingDragged = true;
                            // Removes the slop so the drag measures from the slop boundary instead
                            // of jumping by the slop.
                            if (deltaY > 0) {
                                deltaY -= mTouchSlop;
                            } else {
                                deltaY += mTouchSlop;
                            }
                        }
                    }
                    // Zoom starts only at the very top with a downward drag. mDownY is rebased to
                    // the current y so the scale starts at zero.
                    if (!isScaling && getScrollY() == 0 && deltaY < 0 && isBeingDragged) {
                        deltaY = 0;
                        mDownY = y;
                        isScaling = true;
                        if (!heightSaved) {
                            for (int i = 0; i < pullToZoomViews.size(); i++) {
                                View v1 = pullToZoomViews.get(i);
                                rawHeights.put(v1, v1.getHeight());
                            }
                            heightSaved = true;
                        }
                    }

                    if (isScaling) {

                        mLastMotionY = y;


                        // Calculate the scale and the new height
                        float scale = -deltaY / getHeight();

                        View view;
                        ViewGroup.LayoutParams lp;
                        // The finger is back above the zoom start. If the last frame was
                        // stretched, natural heights are restored once, and returning false lets
                        // the ScrollView scroll normally.
                        if (scale < 0) {
                            if (lastScale > 0) {
                                for (int i = 0; i < pullToZoomViews.size(); i++) {
                                    view = pullToZoomViews.get(i);
                                    int originalHeight = rawHeights.get(view);
                                    lp = view.getLayoutParams();
                                    lp.height = originalHeight;
                                    view.setLayoutParams(lp);
                                }
                            }

                            lastScale = scale;
                            return false;
                        }
                        for (int i = 0; i < pullToZoomViews.size(); i++) {
                            view = pullToZoomViews.get(i);
                            //判断所欲即将被压缩的view是否存在动画
                            int increase=0;
                            ViewRecovery viewRecovery = recoveryHashMap.get(view);
                            if(viewRecovery!=null){
                                // Signed gap left by a stopped recovery. For example, a recovery
                                // stopped at 400 px on its way to 300 px gives 100, so scale 0
                                // keeps the view at 400 instead of snapping to 300.
                                increase=viewRecovery.offset;
                            }
                            lp = view.getLayoutParams();
                            lp.height = (int) (rawHeights.get(view) * (1 + scale))+increase;
                            view.setLayoutParams(lp);
                        }
                        lastScale = scale;
                    }
                    break;
                }

                case MotionEvent.ACTION_DOWN: {
                    isBeingDragged = false;
                    isScaling = false;
                    mDownY = ev.getY();

                    // Halts running recoveries so they don't fight the new gesture; stop records
                    // each view's leftover offset.
                    for (Map.Entry<View, ViewRecovery> entry : recoveryHashMap.entrySet()) {
                        ViewRecovery viewRecovery = entry.getValue();
                        viewRecovery.stop();
                    }
                    mActivePointerId = ev.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActivePointerId = -1;
                    // Non-empty once any zoom has started. From then on, every release animates
                    // each zoom view from its current height back to its recorded height.
                    if (!rawHeights.isEmpty()) {
                        for (int i = 0; i < pullToZoomViews.size(); i++) {
                            View view = pullToZoomViews.get(i);
                            int originalHeight = rawHeights.get(view);
                            int height = view.getHeight();
                            ViewRecovery viewRecovery = new ViewRecovery(view);
                            viewRecovery.reset(height, originalHeight, 300);
                            // Replaces any earlier recovery for the view, so only the newest is
                            // stopped on the next down.
                            recoveryHashMap.put(view, viewRecovery);
                        }
                    }

                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = ev.getActionIndex();
                    final float y = ev.getY(index);
                    // Tracking switches to the new pointer, and mDownY shifts so deltaY stays
                    // continuous. For example, last y 500 and new y 300 lower mDownY by 200, so
                    // mDownY minus 300 equals the old mDownY minus 500.
                    mDownY -= mLastMotionY - y;

                    mActivePointerId = ev.getPointerId(index);

                    break;
                }

            }
            // True only while zooming, which makes dispatchTouchEvent consume the event.
            return isScaling;
        }
    }

    /**
     * Animates one view's height using the scroller's x value as the height, posting itself each
     * frame until the scroller finishes.
     */
    private class ViewRecovery implements Runnable {
        private View view;
        private OverScroller scroller;
        private int offset;

        ViewRecovery(View v) {
            view = v;
            scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        }

        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = scroller.getCurrX();
                view.setLayoutParams(lp);
                StickyScrollView.this.post(this);
            }
        }

        void reset(int start, int end, int duration) {
            // A fresh animation starts with no leftover offset.
            offset = 0;
            scroller.startScroll(start, 0, end - start, 0, duration);
            StickyScrollView.this.post(this);
        }

        void stop() {
            if (!scroller.isFinished()) {
                // Current minus final height, recorded before aborting so the next zoom frame adds
                // it back.
                offset = scroller.getCurrX() - scroller.getFinalX();
                scroller.abortAnimation();
            }

        }


    }

    /**
     * Fades the view's background from transparent to opaque over the first view-height pixels of
     * scroll. It replaces any scrolling listener already set.
     */
    public void attachToTitleBar(final View view) {
        Drawable backDrawable = getCopyDrawable(view);
        if (backDrawable != null) {
            backDrawable.setAlpha(0);
            setOnScrollingListener(new OnScrollingListener() {
                int lastScrollY;
                Interpolator interpolator = new AccelerateInterpolator();

                @Override
                public void onScrolling(int scrolloffset) {
                    int height = view.getHeight();
                    if (scrolloffset <= height) {
                        // With height 200 and scroll 100, la is 0.5. The default
                        // AccelerateInterpolator squares this to 0.25, giving alpha 63.
                        float la = scrolloffset / (float) height;
                        int alpha = (int) (0xff * interpolator.getInterpolation(la));
                        alpha = Math.max(alpha, 0);
                        backDrawable.setAlpha(alpha);
                    } else {
                        // Covers a scroll that jumps past the height in one step, which skips the
                        // fractional branch, by forcing full opacity.
                        if (lastScrollY < height && scrolloffset > height) {
                            backDrawable.setAlpha(0xff);
                        }
                    }
                    lastScrollY = scrolloffset;
                }
            });
        }
    }

    private Drawable getCopyDrawable(View view) {
        Drawable rawBackDrawable = view.getBackground();
        Drawable destDrawable;
        if (rawBackDrawable != null) {
            // mutate gives this view its own drawable state, so alpha changes don't affect other
            // users of the same background.
            destDrawable = rawBackDrawable.mutate();
        } else {
            return null;
        }
        return destDrawable;
    }


}
