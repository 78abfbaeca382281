/*
 * Hosts one body child at its padded origin and at most one child on each of the four sides, and
 * reveals a side child by scrolling its own content. After inflation, each child is sorted into a
 * slot by the location in its LayoutParams. onMeasure sizes the layout from the body alone, and
 * onLayout places each side child just outside the layout's bounds, centred on the other axis.
 * When scrollable is set, onInterceptTouchEvent and onTouchEvent share the down point, last point
 * and axis flags to lock a drag to one axis. On release the layout snaps open or back to the
 * origin through an OverScroller that computeScroll drives frame by frame.
 */
package com.dalmeno.golf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.dalmeno.golf.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BoundViewLayout extends ViewGroup{
    /**
     * Divisor applied to a drag step once the scroll has passed a side child's full extent, so a
     * 10 px finger move there scrolls only 5 px.
     */
    private final static float FRI = 2.0f;
    /**
     * Each of these five slots is filled at most once in onFinishInflate and stays null when no
     * child declares that location.
     */
    private View viewLeft;
    private View viewRight;
    private View viewTop;
    private View viewBottom;
    private View bodyView;
    /**
     * Point of the last ACTION_DOWN, recorded in onInterceptTouchEvent and used to measure total
     * travel when deciding the drag axis.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Point from which the next scroll step is measured; it is updated after every applied step
     * and shifted by the touch slop when an axis locks.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    /**
     * Axis lock for the current gesture: only one of the two is set per gesture, and both are
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isScrollHorizontal;
    private boolean isScrollVertical;
    private OverScroller mOverScroller;
    /**
     * False by default, so the layout ignores drags until setScrollable(true) is called.
     */
    private  boolean scrollable;

    public BoundViewLayout(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public BoundViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public BoundViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The attribute set is not read here; only the scroller and the platform touch slop used for
     * axis detection are prepared.
     */
    private void init(Context context,AttributeSet attrs){
        mOverScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The cast requires every child to carry this class's LayoutParams, which generateLayoutParams
     * supplies for inflated children. A second child declaring an already filled location throws.
     * A child with a location outside the five constants is kept as a child but stored in no slot.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            View child = getChildAt(i);

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            int location = layoutParams.getLocation();
            if(location == LayoutParams.LOCATION_LEFT){
                if(viewLeft != null){
                    throw new IllegalArgumentException("can only has one left child");
                }else{
                    viewLeft = child;
                }
            }else if(location == LayoutParams.LOCATION_RIGHT){
                if(viewRight != null){
                    throw new IllegalArgumentException("can only has one right child");
                }else{
                    viewRight = child;
                }

            }else if(location == LayoutParams.LOCATION_TOP){
                if(viewTop != null){
                    throw new IllegalArgumentException("can only has one top child");
                }else{
                    viewTop = child;
                }

            }else if(location == LayoutParams.LOCATION_BOTTOM){
                if(viewBottom != null){
                    throw new IllegalArgumentException("can only has one bottom child");
                }else{
                    viewBottom = child;
                }

            }else if(location == LayoutParams.LOCATION_CENTER){
                if(bodyView != null){
                    throw new IllegalArgumentException("can only has one body child");
                }else{
                    bodyView = child;
                }
            }
        }
    }

    /**
     * The l, t, r, b arguments are reused as scratch variables. Side children sit outside
     * 0..measured size, so they only appear once the layout is scrolled. Example: a left child 80
     * wide with rightMargin 10 gets l=-90, r=-10. In a 100 tall layout without padding, a 40 tall
     * left child gets t=30.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       if(viewLeft != null){
           LayoutParams layoutParams = (LayoutParams) viewLeft.getLayoutParams();
           l =  - viewLeft.getMeasuredWidth() - layoutParams.rightMargin;
           t = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - viewLeft.getMeasuredHeight()) / 2 + getPaddingTop();
           r = l + viewLeft.getMeasuredWidth();
           b = t + viewLeft.getMeasuredHeight();
           viewLeft.layout(l,t,r,b);
       }
        if(viewTop != null){
            LayoutParams layoutParams = (LayoutParams) viewTop.getLayoutParams();
            l =  (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - viewTop.getMeasuredWidth()) / 2 + getPaddingLeft();
            // The top child ends bottomMargin above y=0, mirroring the left child on the vertical
            // axis.
            t = - viewTop.getMeasuredHeight() - layoutParams.bottomMargin;
            r = l + viewTop.getMeasuredWidth();
            b = t + viewTop.getMeasuredHeight();
            viewTop.layout(l,t,r,b);
        }
        if(viewRight != null){
            LayoutParams layoutParams = (LayoutParams) viewRight.getLayoutParams();
            // The right child starts leftMargin past the layout's right edge, and the bottom child
            // starts topMargin below its bottom edge.
            l =  getMeasuredWidth() + layoutParams.leftMargin;
            t = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - viewRight.getMeasuredHeight()) / 2 + getPaddingTop();
            r = l + viewRight.getMeasuredWidth();
            b = t + viewRight.getMeasuredHeight();
            viewRight.layout(l,t,r,b);
        }
        if(viewBottom != null){
            LayoutParams layoutParams = (LayoutParams) viewBottom.getLayoutParams();
            l =  (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - viewBottom.getMeasuredWidth()) / 2 + getPaddingLeft();
            t = getMeasuredHeight()  + layoutParams.topMargin;
            r = l + viewBottom.getMeasuredWidth();
            b = t + viewBottom.getMeasuredHeight();
            viewBottom.layout(l,t,r,b);
        }
        if(bodyView != null){
            LayoutParams layoutParams = (LayoutParams) bodyView.getLayoutParams();
            // Only the body is placed inside the bounds, offset by padding plus its own margins
            // and sized from its measured dimensions.
            l = layoutParams.leftMargin + getPaddingLeft();
            t = layoutParams.topMargin + getPaddingTop();
            r = l + bodyView.getMeasuredWidth();
            b = t + bodyView.getMeasuredHeight();
            bodyView.layout(l,t,r,b);
        }
    }

    /**
     * Returns true once a drag has locked to an axis, which takes the rest of the gesture away
     * from the touched child and routes it to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        if(scrollable){
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mDownX = x;
                    mLastMotionY = y;
                    mDownY = y;
                    // A touch during a running snap animation stops the animation where it is, so
                    // the new drag continues from the current scroll.
                    if (!mOverScroller.isFinished()) {
                        mOverScroller.abortAnimation();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(!isScrollHorizontal){
                        if(!isScrollVertical){
                            float distanceX = mDownX - x;
                            float distanceY = mDownY - y;
                            // An axis locks only when travel on it exceeds the slop and also
                            // exceeds travel on the other axis, so small or diagonal jitter keeps
                            // the gesture with the child.
                            if(Math.abs(distanceX) > mTouchSlop && Math.abs(distanceX) > Math.abs(distanceY)){
                                isScrollHorizontal = true;
                                if(distanceX>0){
                                    // Shifting the last point by the slop makes the first scroll
                                    // step cover only the travel beyond the slop. Example: down at
                                    // 200, slop 8, move to 180 gives a last point of 192, so the
                                    // first step in onTouchEvent is 12 px, not 20.
                                    mLastMotionX -= mTouchSlop;

                                }else{
                                    mLastMotionX += mTouchSlop;
                                }
                            }else if(Math.abs(distanceY) > mTouchSlop && Math.abs(distanceY) > Math.abs(distanceX)){
                                isScrollVertical = true;
                                if(distanceY>0){
                                    mLastMotionY -= mTouchSlop;

                                }else{
                                    mLastMotionY += mTouchSlop;
                                }
                            }
                        }
                    }
                    break;
            }
            intercept = isScrollVertical || isScrollHorizontal;
        }
        return intercept;
    }

    /**
     * Always reports the event consumed when scrollable, so later events of a gesture that no
     * child took still arrive here. When not scrollable, the default View handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = true;
        if(!scrollable){
            consume = super.onTouchEvent(event);
        }else{
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE:
                    // dx and dy are positive when the finger moves left or up, which scrolls the
                    // content that way and reveals the right or bottom child.
                    float dx = mLastMotionX - x;
                    float dy = mLastMotionY - y;
                    if(!isScrollHorizontal){
                        if(!isScrollVertical){
                            // An axis can lock here only while the other axis is at scroll 0. This
                            // keeps the content from being dragged diagonally into a corner when a
                            // new gesture starts with the layout already open on the other axis.
                            if(Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && getScrollY() == 0){
                                isScrollHorizontal = true;
                                if(dx>0){
                                    dx -= mTouchSlop;

                                }else{
                                    dx += mTouchSlop;
                                }
                            }else if(Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && getScrollX() == 0){
                                isScrollVertical = true;
                                if(dy>0){
                                    dy -= mTouchSlop;

                                }else{
                                    dy += mTouchSlop;
                                }
                            }
                        }
                    }
                    if(isScrollHorizontal){
                        int moveScrollX = getScrollX();
                        // Extents come from getBoundViewWidth, which is 0 for an absent child, so
                        // dragging toward a side with no child is damped from the first pixel.
                        // Example: with a left extent of 90 and scrollX -100, a step of -10
                        // becomes -5.
                        if((moveScrollX < 0 && Math.abs(moveScrollX) > getBoundViewWidth(viewLeft)) || (moveScrollX > 0 && moveScrollX > getBoundViewWidth(viewRight))){
                            dx /= FRI;
                        }
                        // The cast truncates fractional steps toward zero; the last point is still
                        // moved to the full finger position, so the truncated part is dropped, not
                        // carried.
                        scrollBy((int) dx ,0);
                        mLastMotionX = x;
                    }else if(isScrollVertical){
                        int moveScrollY = getScrollY();
                        if((moveScrollY < 0 && Math.abs(moveScrollY) > getBoundViewHeight(viewTop)) || (moveScrollY > 0 && moveScrollY > getBoundViewHeight(viewBottom))){
                            dy /= FRI;
                        }
                        scrollBy(0 , (int) dy);
                        mLastMotionY = y;
                    }
                    if(isScrollHorizontal || isScrollVertical){
                        // While dragging, ancestors are told not to intercept, so a scrolling
                        // parent cannot steal the gesture; the request is released on up or
                        // cancel.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // More than half of a side child's extent revealed snaps to the full extent.
                    // Example: a right extent of 90 and scrollX 50 exceed 45 (integer half), so
                    // the content animates to (90, 0). At scrollX 40 it returns to the origin
                    // instead.
                    boolean scrolled = false;
                    if(getScrollX() > 0 && viewRight != null){
                        if(Math.abs(getScrollX()) > getBoundViewWidth(viewRight)/2){
                            smoothScrollTo(getBoundViewWidth(viewRight),0);
                            scrolled = true;
                        }
                    }else if(getScrollX() < 0 && viewLeft != null){
                        if(Math.abs(getScrollX()) > getBoundViewWidth(viewLeft)/2){
                            smoothScrollTo(-getBoundViewWidth(viewLeft),0);
                            scrolled = true;
                        }
                    }

                    // The vertical check runs independently of the horizontal one, and its snap
                    // target always has x 0.
                    if(getScrollY() < 0 && viewTop != null){
                        if(Math.abs(getScrollY()) > getBoundViewHeight(viewTop)/2){
                            smoothScrollTo(0,-getBoundViewHeight(viewTop));
                            scrolled = true;
                        }
                    }else if(getScrollY() > 0 && viewBottom != null){
                        if(Math.abs(getScrollY()) > getBoundViewHeight(viewBottom)/2){
                            smoothScrollTo(0, getBoundViewHeight(viewBottom));
                            scrolled = true;
                        }
                    }

                    // With no side snap chosen, including when the drag went toward an absent
                    // child, the content animates back to (0, 0).
                    if(!scrolled){
                        smoothScrollTo(0,0);
                    }
                    isScrollHorizontal = false;
                    isScrollVertical = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return consume;
    }

    /**
     * super.onMeasure first records a default size. Every child is then measured against the
     * incoming specs, but only the body adds to the wrap size. Example: a 200x100 body with 10 px
     * padding on every side and no margins gives 220x120 unless a spec is EXACTLY.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = getPaddingLeft() + getPaddingRight();
        int heightSize = getPaddingTop() + getPaddingBottom();
        final int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            View child= getChildAt(i);
            measureChildWithMargins(child,widthMeasureSpec ,0,heightMeasureSpec,0);
            if(child == bodyView){
                LayoutParams layoutParams = (LayoutParams) bodyView.getLayoutParams();
                widthSize += bodyView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                heightSize += bodyView.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            }
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        switch (widthMode){
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            default:
                width = widthSize;
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        switch (heightMode){
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            default:
                height = heightSize;
                break;
        }
        setMeasuredDimension(width,height);

        // Side children are measured again only after this layout's own size is fixed, so a
        // MATCH_PARENT dimension can resolve against that final size.
        if(viewLeft != null){
            reMeasureView(width,height,widthMeasureSpec,heightMeasureSpec,viewLeft);
        }
        if(viewTop != null){
            reMeasureView(width,height,widthMeasureSpec,heightMeasureSpec,viewTop);
        }
        if(viewRight != null){
            reMeasureView(width,height,widthMeasureSpec,heightMeasureSpec,viewRight);
        }
        if(viewBottom != null){
            reMeasureView(width,height,widthMeasureSpec,heightMeasureSpec,viewBottom);
        }
    }

    /**
     * Does nothing unless the child uses MATCH_PARENT in at least one dimension. A MATCH_PARENT
     * dimension gets this layout's full measured size exactly, padding included. The other
     * dimension is re-derived from the parent spec less padding and margins.
     */
    private void reMeasureView(int width,int height,int widthMeasureSpec ,int heightMeasureSpec ,View child){
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        if(layoutParams.width == LayoutParams.MATCH_PARENT || layoutParams.height == LayoutParams.MATCH_PARENT){
            int childWidthMeasureSpec;
            if(layoutParams.width == LayoutParams.MATCH_PARENT){
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width ,MeasureSpec.EXACTLY);
            }else{
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + layoutParams.leftMargin + layoutParams.rightMargin,
                        layoutParams.width);
            }
            int childHeightMeasureSpec;
            if(layoutParams.height == LayoutParams.MATCH_PARENT){
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height ,MeasureSpec.EXACTLY);
            }else{
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + layoutParams.topMargin + layoutParams.bottomMargin,
                        layoutParams.height);
            }
            child.measure(childWidthMeasureSpec,childHeightMeasureSpec);
        }
    }

    /**
     * Wrapped params keep their size and any margins, and their location falls back to
     * LOCATION_CENTER.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get a 0x0 size and are treated as the body.
        return new LayoutParams(0,0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(),attrs);
    }

    /**
     * Posting to the next animation frame lets the measured sizes be read after a pending layout.
     * The content jumps without animation to scrollX -(width + margins + left padding), with
     * scrollY back to 0.
     */
    public void showLeftView(){
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if(viewLeft != null){
                    LayoutParams layoutparams = (LayoutParams) viewLeft.getLayoutParams();
                    int deltaY = 0 - getScrollY();
                    int deltaX = -(viewLeft.getMeasuredWidth() + layoutparams.leftMargin + layoutparams.rightMargin+ getPaddingLeft()) - getScrollX();
                    scrollBy(deltaX,deltaY);
                }
            }
        });
    }

    /**
     * Same as showLeftView on the vertical axis, using the laid-out height, so the content lands
     * at scrollY -(height + margins + top padding).
     */
    public void showTopView(){
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if(viewTop != null){
                    LayoutParams layoutparams = (LayoutParams) viewTop.getLayoutParams();
                    int deltaY = -(viewTop.getHeight() + layoutparams.topMargin + layoutparams.bottomMargin+ getPaddingTop()) - getScrollY();
                    int deltaX = 0 - getScrollX();
                    scrollBy(deltaX,deltaY);
                }
            }
        });
    }
    /**
     * Jumps without animation to scrollX equal to the right child's laid-out width plus its
     * margins and right padding, with scrollY reset to 0.
     */
    public void showRightView(){
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if(viewRight != null){
                    LayoutParams layoutparams = (LayoutParams) viewRight.getLayoutParams();
                    int deltaY = 0 - getScrollY();
                    int deltaX = viewRight.getWidth() + layoutparams.leftMargin + layoutparams.rightMargin + getPaddingRight() - getScrollX();
                    scrollBy(deltaX,deltaY);
                }
            }
        });
    }
    /**
     * Jumps without animation to scrollY equal to the bottom child's laid-out height plus its
     * margins and bottom padding, with scrollX reset to 0.
     */
    public void showBottomView(){
        ViewCompat.postOnAnimation(this, new Runnable() {
            @Override
            public void run() {
                if(viewBottom != null){
                    LayoutParams layoutparams = (LayoutParams) viewBottom.getLayoutParams();

                    int deltaY = viewBottom.getHeight() + layoutparams.topMargin + layoutparams.bottomMargin + getPaddingBottom()- getScrollY();
                    int deltaX = 0 - getScrollX();
                    scrollBy(deltaX,deltaY);
                }
            }
        });
    }

    /**
     * Returns to the origin immediately, without going through the scroller.
     */
    public void reset(){
        scrollTo(0,0);
    }


    /**
     * Called while drawing. Each frame takes the scroller's next position and invalidates again,
     * so the chain started by smoothScrollTo stops when computeScrollOffset reports the animation
     * done.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mOverScroller.computeScrollOffset()) {
            scrollTo(mOverScroller.getCurrX(), mOverScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Duration in milliseconds equals the straight-line distance in pixels. Example: an offset of
     * (30, 40) animates over 50 ms and an offset of (90, 0) over 90 ms. A zero offset gives a zero
     * duration.
     */
    public void smoothScrollTo(int destX, int destY) {
        int offsetX = destX - getScrollX();
        int offsetY = destY - getScrollY();
        int duration = (int)Math.sqrt((offsetX*offsetX + offsetY*offsetY));

        // invalidate schedules a draw, which calls computeScroll and starts the animation.
        mOverScroller.startScroll(getScrollX(), getScrollY(), offsetX, offsetY, duration);
        invalidate();
    }

    /**
     * Converts a relative offset into an absolute target from the current scroll position.
     */
    public void smoothScrollBy(int dx, int dy) {
        smoothScrollTo(getScrollX() + dx, getScrollY() + dy);
    }

    /**
     * Extent of a side child along x, meaning its laid-out width plus both horizontal margins. It
     * is 0 for a null view, and also 0 before the first layout because getWidth is used.
     */
    private static int getBoundViewWidth(View view){
        int width = 0;
        if(view != null){
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            width = view.getWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        }
        return width ;
    }

    /**
     * Vertical counterpart of getBoundViewWidth, built from the laid-out height plus the top and
     * bottom margins.
     */
    private static int getBoundViewHeight(View view){
        int height = 0;
        if(view != null){
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            height = view.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        }
        return height ;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


    /**
     * Margin params that also carry which slot the child fills; a child declares no more than one
     * location.
     */
    public static class LayoutParams extends MarginLayoutParams{
        public static final int LOCATION_LEFT = 0;
        public static final int LOCATION_TOP = 1;
        public static final int LOCATION_RIGHT = 2;
        public static final int LOCATION_BOTTOM = 3;
        public static final int LOCATION_CENTER = 4;

        /**
         * A child with no location attribute becomes the body.
         */
        int location = LOCATION_CENTER;

        public LayoutParams(@Px int width, @Px int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads the first attribute of the BoundViewLayout styleable as the location and
            // recycles the TypedArray afterwards, as obtainStyledAttributes requires.
            TypedArray a = c.obtainStyledAttributes(attrs,R.styleable.BoundViewLayout);
            if(a!=null){
                location = a.getInt(0, LOCATION_CENTER);
                a.recycle();
            }
        }

        /**
         * Copy constructors keep the source's size and margins but not a location, which stays
         * LOCATION_CENTER.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public int getLocation() {
            return location;
        }

        /**
         * Slots are assigned only in onFinishInflate, so changing the location of an already
         * inflated child does not move it to another slot.
         */
        public void setLocation(int location) {
            this.location = location;
        }
    }

    private static void checkUltraPtr(ViewParent parentView){
        if(parentView!=null){
            try {
                Class ultraPtrLayout = Class.forName("in.srain.cube.views.ptr.PtrFrameLayout");
                if(ultraPtrLayout!=null){
                    if(ultraPtrLayout.isAssignableFrom(parentView.getClass())){
                        Method disableMethod  = ultraPtrLayout.getMethod("disableWhenHorizontalMove", boolean.class);
                        disableMethod.invoke(parentView,true);
                    }else{
                        ViewParent pParent = parentView.getParent();
                        if(pParent!=null){
                            checkUltraPtr(pParent);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
