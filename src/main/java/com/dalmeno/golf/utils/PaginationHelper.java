/*
 * Tracks paging state for a list that refreshes from its first page and appends later pages.
 * refresh and nextPage ask the Callback to load, and the caller must later report the outcome with
 * the matching setRefresh or setLoadMore success or fail method. page advances only on success,
 * and the two in-flight flags drop repeat requests until that report arrives.
 * setupWithMultiRecyclerView wires a MultiRecyclerView's pull gestures to refresh and nextPage and
 * routes the completion calls back to the view.
 */
package com.dalmeno.golf.utils;

import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;

/**
 * 分页助手
 */

public class PaginationHelper {
    public interface Callback extends LoadCallback{
        /**
         * 刷新完成
         */
        void onRefreshComplete();

        /**
         * 加载更多完成
         */
        void onLoadMoreComplete();

    }

    public interface LoadCallback{
        /**
         * 需要加载第一页的数据
         * @param page 页码（第几页）
         */
        void onLoadData(int page);

        /**
         * 需要加载更多的数据
         * @param page 页码
         */
        void onLoadMoreData(int page);

        /**
         * 停止加载（在某一页的加载状态发生变化时停止前一页的加载）
         * @param page 页码
         */
        void stopLoad(int page);
    }

    /**
     * Last page loaded successfully; it starts at 0 rather than initPageIndex, so with
     * initPageIndex 1, nextPage before any refresh success asks for page 1, and after one it asks
     * for page 2.
     */
    private int page;
    /**
     * Page number a refresh loads and that page is reset to on refresh success.
     */
    private int initPageIndex;
    /**
     * Each flag stays set from the matching request until its success or fail call, even after
     * stopLoad.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private Callback callback;

    public PaginationHelper(){
        this(0);
    }

    public PaginationHelper(Callback callback){
        this(0, callback);
    }

    /**
     * 分页助手，回调对象将会在每次刷新和加载更多完成后，以及开始加载刷新（第一页）和加载更多数据时调用。
     * @param initPageIndex 记录初始页的页码
     */
    public PaginationHelper(int initPageIndex) {
        this(initPageIndex, null);
    }

    /**
     * 分页助手，回调对象将会在每次刷新和加载更多完成后，以及开始加载刷新（第一页）和加载更多数据时调用。
     * @param initPageIndex 记录初始页的页码
     * @param callback 回调
     */
    public PaginationHelper(int initPageIndex, Callback callback){
        this.initPageIndex=initPageIndex;
        this.callback=callback;
    }

    public void setCallback(Callback callback){
        this.callback=callback;
    }

    /**
     * 开始刷新请求。
     */
    public void refresh(){
        // A second refresh while one is running is ignored.
        if(!isRefreshing){
            if(isLoadingMore){
                // The in-flight load-more is stopped, yet isLoadingMore stays true, so nextPage
                // stays blocked until setLoadMoreSuccess or setLoadMoreFail is called.
                if(callback!=null)callback.stopLoad(page);
            }
            isRefreshing=true;
            // With no callback the flag is still set, so setRefreshSuccess or setRefreshFail must
            // still be called before another refresh can start.
            if(callback!=null)callback.onLoadData(initPageIndex);
        }
    }

    /**
     * 开始加载更多数据请求。
     */
    public void nextPage(){
        if(!isLoadingMore){
            if(isRefreshing){
                if(callback!=null)callback.stopLoad(initPageIndex);
            }
            isLoadingMore=true;
            // Requests the page after the last successful one; page itself changes only in
            // setLoadMoreSuccess.
            if(callback!=null)callback.onLoadMoreData(page + 1);
        }
    }

    /**
     * 设置刷新请求已成功，在此调用后，将会调用回调的{@link Callback#onRefreshComplete() onRefreshComplete方法}
     */
    public void setRefreshSuccess(){
        isRefreshing=false;
        // A successful refresh restarts counting from the first page.
        page=initPageIndex;
        if(callback!=null)callback.onRefreshComplete();
    }

    /**
     * 设置刷新请求失败，在此调用后，将会调用回调的{@link Callback#onRefreshComplete() onRefreshComplete方法}
     */
    public void setRefreshFail(){
        isRefreshing=false;
        // A failed refresh leaves page where it was.
        if(callback!=null)callback.onRefreshComplete();
    }

    /**
     * 设置加载更多数据请求成功，在此调用后，将会调用回调的{@link Callback#onLoadMoreComplete() onLoadMoreComplete方法}
     */
    public void setLoadMoreSuccess(){
        isLoadingMore=false;
        // For example page 1 becomes 2 once the second page has loaded.
        page++;
        if(callback!=null)callback.onLoadMoreComplete();
    }

    /**
     * 设置加载更多数据请求失败，在此调用后，将会调用回调的{@link Callback#onLoadMoreComplete() onLoadMoreComplete方法}
     */
    public void setLoadMoreFail(){
        isLoadingMore=false;
        if(callback!=null)callback.onLoadMoreComplete();
    }

    /**
     * 分页助手与多类型加载RecyclerView整合
     * @param paginationHelper 分页助手
     * @param multiRecyclerView 多类型加载RecyclerView控件
     * @param callback 加载数据回调
     */
    public static void setupWithMultiRecyclerView(final PaginationHelper paginationHelper, final MultiRecyclerView multiRecyclerView, LoadCallback callback){
        MultiRecyclerView.OnRefreshListener refreshListener=new MultiRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh(MultiRecyclerView srv) {
                paginationHelper.refresh();
            }
        };
        MultiRecyclerView.OnLoadMoreListener loadMoreListener=new MultiRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore(MultiRecyclerView srv) {
                paginationHelper.nextPage();
            }
        };
        multiRecyclerView.setOnRefreshListener(refreshListener);
        multiRecyclerView.setOnLoadMoreListener(loadMoreListener);
        // Replaces any callback set before; the inner callback sends completions to the view and
        // load requests to callback.
        paginationHelper.setCallback(new InnerCallback(multiRecyclerView, callback));
    }

    private static class InnerCallback implements Callback{
        private MultiRecyclerView multiRecyclerView;
        private LoadCallback loadCallback;

        InnerCallback(MultiRecyclerView multiRecyclerView, LoadCallback callback){
            this.multiRecyclerView=multiRecyclerView;
            this.loadCallback = callback;
        }

        @Override
        public void onRefreshComplete() {
            // Ends the view's refresh state whether the refresh succeeded or failed.
            multiRecyclerView.refreshComplete();
        }

        @Override
        public void onLoadMoreComplete() {
            multiRecyclerView.loadMoreComplete();
        }

        @Override
        public void onLoadData(int page) {
            // A null loadCallback only drops the load request; the helper's in-flight flag is
            // still set.
            if(loadCallback != null)loadCallback.onLoadData(page);
        }

        @Override
        public void onLoadMoreData(int page) {
            if(loadCallback != null)loadCallback.onLoadMoreData(page);
        }

        @Override
        public void stopLoad(int page) {
            if(loadCallback != null)loadCallback.stopLoad(page);
        }
    }
}
