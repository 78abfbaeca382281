/*
 * Wraps a RecyclerView inside a pull-to-refresh frame and three lazily inflated placeholders
 * (empty, progress and load-more), all configured from XML attributes in init. The progress
 * placeholder is shown from construction until an adapter is set or the adapter reports any
 * change. After that, an AdapterDataObserver shows the empty placeholder whenever the adapter has
 * no items. A downward scroll that brings the last item fully into view sets isLoadingMore, shows
 * the load-more placeholder and calls OnLoadMoreListener; the caller must then call
 * loadMoreComplete before another page can be requested. Pull-to-refresh calls OnRefreshListener
 * and is ended with refreshComplete, and while the progress placeholder is up, downward drags are
 * withheld from children.
 */
package com.dalmeno.golf.gui.common.recyclerview.multi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewDivider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 功能描述： RecyclerView的优化封装类
 */

public class MultiRecyclerView extends FrameLayout {

    //分割线高度
    private int mDividerHeight;
    //分割线颜色
    private int mDividerColor;
    //布局边距
    private int mPaddingRight, mPaddingLeft, mPaddingTop, mPaddingBottom;
    //分割线边距
    private int mDividerPaddingLeft, mDividerPaddingRight, mDividerPaddingTop, mDividerPaddingBottom;

    //空布局占位布局id
    private ViewStub emptyStub;
    /**
     * Layout resources for the three stubs; when the view is built without attributes they stay 0
     * and the inflate helpers below skip inflation.
     */
    private int emptyLayoutId;
    //加载布局占位符id
    private ViewStub progressStub;
    private int progressLayoutId;
    //加载更多布局占位符id
    private ViewStub loadMoreStub;
    private int loadMoreLayoutId;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * When positive, mPadding replaces all four per-side paddings in init.
     */
    private int mPadding;
    private boolean mClipToPadding;
    /**
     * Set in dispatchTouchEvent while loading: true once a MOVE lies below the DOWN point, which
     * makes the event be withheld from children.
     */
    private boolean isPullDown;

    /**
     * mDownY holds the Y of the last ACTION_DOWN seen while loading and is the reference for
     * deciding a downward drag.
     */
    private float mLastMotionY, mDownY;


    /**
     * Cached results of each stub's single inflation; null until the matching inflate helper runs
     * with a non-zero layout id.
     */
    private View emptyView, progressView, loadMoreView;


    //可加载更多
    private boolean isLoadMoreEnable;
    //上次添加的分割线
    private RecyclerViewDivider oldDivider;
    //记录真是的Adapter
    private RecyclerView.Adapter adapter;

    //是否可下拉更新
    private boolean isPullToRefreshEnable;

    /**
     * Guards against repeated onLoadMore calls: set when a load is triggered and cleared only by
     * loadMoreComplete.
     */
    private  boolean isLoadingMore = false;
    /**
     * Starts true and tracks the progress placeholder: showProgress sets it, hideProgress clears
     * it, and dispatchTouchEvent filters touches only while it is true.
     */
    private  boolean isLoading = true;

    /**
     * Both listeners are optional; each callback site checks for null.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private OnRefreshListener onRefreshListener;
    //AdapterDataObserver是RecyclerView.Adapter里的一个内部类
    //当Adapter中被回调notifyDataSetChanged()方法以而刷新整个列表时，其会回调AdapterDataObserver的onChanged()方法
    //当Adapter中被回调notifyItemRemoved(int position)而刷新列表中某一项时，其会回调AdapterDataObserver的onItemRangeRemoved()方法
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {

        // Every observer callback funnels into update, so any notification, even a change to one
        // item, hides the progress view and re-evaluates the empty state.
        @Override
        public void onChanged() {
            super.onChanged();
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            update();
        }
    };




    /**
     * Registered on the inner RecyclerView in init; callers' own listeners are added alongside it
     * through addOnScrollListener.
     */
    private RecyclerView.OnScrollListener internalScrollerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        //重写滚动事件，实现预加载一页数据
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // isLoadingMore :   正在加载更多
            if(!isLoadingMore && isLoadMoreEnable && dy > 0){
                // Only downward scrolls (dy > 0) with load-more enabled and no load in flight
                // reach here.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //获取最后显示的一个学索引
                int lastVisibleItem = findLastVisibleItem(layoutManager);
                //获取总条目数
                int totalItemCount = layoutManager.getItemCount();
                //获取显示条目数
                int visibleItemCount = layoutManager.getChildCount();


                // Goes on only when the last visible position is the final item and the list holds
                // more items than are attached. Example: 20 items, last visible 19 and 8 children
                // give 20 - 19 = 1 and 20 > 8, so it continues; with last visible 18 it stops.
                if((totalItemCount - lastVisibleItem == 1) && (totalItemCount > visibleItemCount)){
                    //获取最后一个条目项
                    View childView = recyclerView.getChildAt(visibleItemCount - 1);
                    // The bottom margin is added so the last item counts as visible only when its
                    // margin also fits above the list's bottom padding.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    //如果底部x不在可见区域内，就不执行加载更多
                    if(childView.getBottom() + params.bottomMargin > recyclerView.getBottom() - recyclerView.getPaddingBottom()){
                        // isLoadingMore stays false here, so a later scroll can try again once the
                        // item is fully in view.
                        return;
                    }
                    // The flag is set before the listener runs, so scroll events during the
                    // callback fail the first check and cannot fire onLoadMore a second time.
                    isLoadingMore = true;
                    showLoadMore();
                    if(onLoadMoreListener != null){
                        onLoadMoreListener.onLoadMore(MultiRecyclerView.this);
                    }

                }
            }

        }
    };

    public MultiRecyclerView(Context context) {
        super(context);
        // Without attributes no styled values are read, so layout ids, paddings and divider height
        // stay 0 and both feature flags stay false.
        init(context, null);
    }

    public MultiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }



    private void init(Context context, AttributeSet attrs){
        //一定要加这句，否则xml中的布局无法正常加载出来
        LayoutInflater.from(context).inflate(R.layout.multi_recycler_view,this);
        // These ids come from multi_recycler_view, which must already be inflated into this frame
        // for the lookups to succeed.
        emptyStub = (ViewStub) findViewById(R.id.layout_empty);
        progressStub = (ViewStub) findViewById(R.id.layout_progress);
        loadMoreStub = (ViewStub) findViewById(R.id.layout_load_more);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame_layout);
        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiRecyclerView);
            // Indices are positions in the MultiRecyclerView styleable array; each getter returns
            // the given default when the attribute is not set, so the stubs fall back to the
            // multi_default layouts.
            emptyLayoutId = typedArray.getResourceId(0, R.layout.multi_default_empty);
            progressLayoutId = typedArray.getResourceId(1,R.layout.multi_default_progress);
            loadMoreLayoutId = typedArray.getResourceId(2,
                    R.layout.multi_default_load_more);
            isLoadMoreEnable = typedArray.getBoolean(4,false);
            isPullToRefreshEnable = typedArray.getBoolean(3, false);
            mClipToPadding = typedArray.getBoolean(10, false);
            mPaddingTop = typedArray.getDimensionPixelSize(6, 0);
            mPaddingLeft = typedArray.getDimensionPixelSize(7, 0);
            mPaddingRight = typedArray.getDimensionPixelSize(8, 0);
            mPaddingBottom = typedArray.getDimensionPixelSize(9, 0);
            mPadding = typedArray.getDimensionPixelSize(11, 0);
            mDividerHeight = typedArray.getDimensionPixelSize(12,0);
            mDividerColor = typedArray.getColor(13, Color.GRAY);
            mDividerPaddingTop = typedArray.getDimensionPixelSize(16, 0);
            mDividerPaddingLeft = typedArray.getDimensionPixelSize(14, 0);
            mDividerPaddingRight = typedArray.getDimensionPixelSize(15, 0);
            mDividerPaddingBottom = typedArray.getDimensionPixelSize(17, 0);
            // An optional style resource for the refresh header; only a positive id is read,
            // through the library's PtrFrameLayout styleable, with resistance defaulting to 1.7
            // and header keeping to true.
            int pullToFreshHeaderStyle = typedArray.getResourceId(5, 0);
            if(pullToFreshHeaderStyle > 0){
                TypedArray t = context.obtainStyledAttributes(pullToFreshHeaderStyle, in.srain.cube.views.ptr.R.styleable.PtrFrameLayout);
                //下拉阻力
                ptrClassicFrameLayout.setResistance(t.getFloat(2,1.7f));
                //刷新时是否保持头部
                ptrClassicFrameLayout.setKeepHeaderWhenRefresh(t.getBoolean(7, true));
                // Each TypedArray is recycled once read and must not be used afterwards.
                t.recycle();
            }
            //回收typeArray
            typedArray.recycle();
        }



        //默认显示加载中布局
        showProgress();
        //接下来等价于在RecyclerView的构造方法里面执行代码
        recyclerView.setClipToPadding(mClipToPadding);
        // Example: mPadding 8 gives 8 on every side and ignores the per-side values, while
        // mPadding 0 applies left, top, right and bottom as read.
        if(mPadding > 0){
            recyclerView.setPadding(mPadding,mPadding,mPadding,mPadding);
        }else{
            recyclerView.setPadding(mPaddingLeft,mPaddingTop,mPaddingRight,mPaddingBottom);
        }
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are turned off only when the current animator is a SimpleItemAnimator,
        // so notifyItemChanged redraws items in place instead of cross-fading.
        if(animator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        recyclerView.addOnScrollListener(internalScrollerListener);
        // The pull gesture follows the XML flag; without attributes it is disabled.
        ptrClassicFrameLayout.setEnabled(isPullToRefreshEnable);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(onRefreshListener != null){
                    onRefreshListener.onRefresh(MultiRecyclerView.this);
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the RecyclerView as the content to test, so a pull may start only when
                // the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,recyclerView,header);
            }
        });

    }

    //设置适配器
    public void setAdapter(RecyclerView.Adapter adapter){
        // Setting any adapter, even null or empty, ends the progress state first.
        hideProgress();
        // Unregistering before the swap keeps the old adapter's notifications from calling update
        // for a list that is no longer shown.
        if(this.adapter != null){
            //注销原来的观察者数据刷新机制
            this.adapter.unregisterAdapterDataObserver(observer);
        }

        this.adapter = adapter;
        recyclerView.setAdapter(adapter);

        if(adapter != null){
            //注册监听数据刷新的数据
            adapter.registerAdapterDataObserver(observer);
        }

        //如果设置新的adapter的时候此adapter中已经有数据的话就隐藏emptview，否则就显示emptview
        if(adapter == null || adapter.getItemCount() <= 0){
            // A null adapter counts as empty.
            showEmpty();
        }else {
            hideEmpty();
        }

    }

    //观察数据变化，更新界面显示
    private void update(){
        // Runs on every adapter notification, so the first notify after loading also removes the
        // progress view.
        hideProgress();
        if(adapter == null || adapter.getItemCount() <= 0){
            showEmpty();
        }else{
            hideEmpty();
        }
    }



    //下拉刷新结束
    public void refreshComplete(){
        // Ends the header refresh started by the pull; code handling onRefresh should call this
        // when its work is done.
        ptrClassicFrameLayout.refreshComplete();
    }

    //加载更多结束
    public void loadMoreComplete(){
        // Must be called after each onLoadMore; until then isLoadingMore stays true and no further
        // page is requested.
        isLoadingMore = false;
        hideLoadMore();
    }


    //获取真是的Adapter
    public RecyclerView.Adapter getAdapter(){
        return adapter;
    }

    public void smoothScrollBy(int dx, int dy){
        recyclerView.smoothScrollBy(dx , dy);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener){
        recyclerView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position){
        recyclerView.scrollToPosition(position);
    }

    public RecyclerView getRecyclerView(){
        return  recyclerView;
    }

    //recyclerview可见区域内第一个索引
    public int findFirstVisiblePosition(){
        return findFirstVisibleItem(recyclerView.getLayoutManager());
    }

    public int findLastVisiblePosition(){
        return findLastVisibleItem(recyclerView.getLayoutManager());
    }

    /**
     * Handles LinearLayoutManager and its subclasses plus StaggeredGridLayoutManager; any other
     * manager, or none, throws IllegalArgumentException, and that includes calls made from the
     * scroll listener.
     */
    private int findLastVisibleItem(RecyclerView.LayoutManager layoutManager){
        if(layoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each staggered span reports its own last position, and the largest one wins.
            // Example: spans reporting 17, 19 and 18 give 19.
            int[] info = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(info);
            return findMax(info);
        } else {
            throw new IllegalArgumentException("unSupport layoutManager : " + layoutManager);
        }
    }

    private int findFirstVisibleItem(RecyclerView.LayoutManager layoutManager){
        if(layoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            // The first visible position is the smallest per-span value; for example, 3, 1 and 2
            // give 1.
            int[] info = new int[((StaggeredGridLayoutManager)layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(info);
            return findMin(info);
        }else{
            throw new IllegalArgumentException("unSupport layoutManager : " + layoutManager);
        }

    }


    private int findMax(int[] info) {
        // Starts at Integer.MIN_VALUE, so an empty array yields that value.
        int v = Integer.MIN_VALUE;
        for(int i: info){
            if(i > v) v = i;
        }
        return v;
    }

    private int findMin(int[] info) {
        // Starts at Integer.MAX_VALUE, so an empty array yields that value.
        int v = Integer.MAX_VALUE;
        for(int i: info){
            if(i < v) v = i;
        }
        return v;
    }


    /**
     * A divider is added only when a divider height was given and the manager is a
     * LinearLayoutManager or subclass; otherwise only the manager is set and any earlier divider
     * stays.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layout){
        if(mDividerHeight > 0 && layout instanceof LinearLayoutManager){
            // Removing the previous divider keeps repeated calls from stacking decorations.
            if(oldDivider != null){
                recyclerView.removeItemDecoration(oldDivider);
            }
            //横向列表用1，纵向列表用0
            RecyclerViewDivider divider = new RecyclerViewDivider(
                    ((LinearLayoutManager)layout).getOrientation() == LinearLayoutManager.HORIZONTAL ?
                    1 : 0,
                    mDividerHeight,mDividerColor);
            // Divider insets come from the divider padding attributes and default to 0.
            divider.setPaddingLeft(mDividerPaddingLeft);
            divider.setPaddingRight(mDividerPaddingRight);
            divider.setPaddingTop(mDividerPaddingTop);
            divider.setPaddingBottom(mDividerPaddingBottom);
            recyclerView.addItemDecoration(divider);
            oldDivider = divider;
        }
        recyclerView.setLayoutManager(layout);
    }


    public void addItemDecoration(RecyclerView.ItemDecoration decoration){
        recyclerView.addItemDecoration(decoration);
    }


    /**
     * Inflates the empty layout on first use; later calls only toggle visibility, which a ViewStub
     * forwards to its inflated view.
     */
    public void showEmpty(){
        inflateEmptyView();
        emptyStub.setVisibility(VISIBLE);
    }


    public void hideEmpty(){
        emptyStub.setVisibility(GONE);
    }

    /**
     * Setting isLoading also turns on touch filtering in dispatchTouchEvent.
     */
    public void showProgress(){
        inflateProgressView();
        progressStub.setVisibility(VISIBLE);
        isLoading = true;
    }

    public void hideProgress(){
        progressStub.setVisibility(GONE);
        isLoading = false;
    }

    /**
     * Shown by the scroll listener when a load starts and hidden again by loadMoreComplete.
     */
    public void showLoadMore(){
        inflateLoadMoreView();
        loadMoreStub.setVisibility(VISIBLE);

    }

    public void hideLoadMore(){
        loadMoreStub.setVisibility(GONE);
    }


    //上拉加载更多的接口
    public interface OnLoadMoreListener{
        void onLoadMore(MultiRecyclerView view);
    }

    //下拉刷新的接口
    public interface OnRefreshListener{
        void onRefresh(MultiRecyclerView view);
    }

    public  void setOnLoadMoreListener(OnLoadMoreListener listener){
        this.onLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.onRefreshListener = listener;
    }

    public View getRecyclerViewChildAt(int childAt){
        return recyclerView.getChildAt(childAt);
    }


    /**
     * Inflates the stub if needed so a caller can customise the view before it is shown; this
     * getter and the two below return null when their layout id is 0.
     */
    public View getProgressView() {
        inflateProgressView();
        return progressView;
    }

    public View getEmptyView() {
        inflateEmptyView();
        return emptyView;
    }

    public View getLoadMoreView(){
        inflateLoadMoreView();
        return loadMoreView;
    }

    //分发事件之前先判断 是不是加载布局 是就不传递事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are inspected only while the progress view is up; otherwise events pass straight
        // through.
        if(isLoading){
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = y;
                    mDownY = y;
                    isPullDown = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    // A finger below its DOWN point counts as a downward drag. Example: DOWN at
                    // y=100 and MOVE to y=130 give 100 - 130 = -30, so the event is withheld; a
                    // MOVE back to y=90 gives 10 and dispatch resumes.
                    if ((mDownY - y) < 0){
                        isPullDown = true;
                    } else {
                        isPullDown = false;
                    }
                break;
            }

            // DOWN events and moves that are not below the DOWN point are dispatched normally;
            // other actions such as UP reuse the last isPullDown value, and returning false
            // withholds the event from children.
            if(!isPullDown){
                return super.dispatchTouchEvent(ev);
            }
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void inflateEmptyView(){
        // A ViewStub can be inflated only once, so caching the result in emptyView and checking it
        // here keeps repeated showEmpty calls from inflating again.
        if(emptyLayoutId > 0 && emptyView == null){
            emptyStub.setLayoutResource(emptyLayoutId);
            emptyView = emptyStub.inflate();
        }
    }

    private void inflateProgressView(){
        // Same single-inflation guard as the empty view, applied to the progress stub.
        if(progressLayoutId > 0 && progressView == null){
            progressStub.setLayoutResource(progressLayoutId);
            progressView = progressStub.inflate();
        }
    }

    private void inflateLoadMoreView(){
        // Same single-inflation guard, applied to the load-more stub.
        if(loadMoreLayoutId > 0 && loadMoreView == null){
            loadMoreStub.setLayoutResource(loadMoreLayoutId);
            loadMoreView = loadMoreStub.inflate();
        }
    }
}
