/*
 * A lazily loaded page of the community feed that fetches posts for one searchState/moodType pair,
 * always getting a one-shot device location first and then calling OldWebAPI.getUserMode with it.
 * PaginationHelper is built with this fragment as its callback: pull-to-refresh, network recovery
 * and matching RefreshEntity events ask it to refresh, reaching the bottom asks it for the next
 * page, and the fetch methods onLoadData and onLoadMoreData report success or failure back to it.
 * The first automatic load waits until the view is injected and the page is visible. Scroll and
 * comment events are routed to this page by comparing the adapter's toString() with the event tag.
 */
package com.dalmeno.golf.fragments.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.community.CommunityAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.event.ScrollEvent;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.OldWebAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * 社区页面的首页的每一个页卡
 */
public class CommunityItemFragment extends LazyLoadFragment implements PaginationHelper.Callback, MultiRecyclerView.OnRefreshListener, MultiRecyclerView.OnLoadMoreListener{

    private CommunityAdapter adapter;
    /**
     * Defaults replaced in onCreate from the arguments; the RefreshEntity handler only acts on the
     * page whose values equal these, "-1" and "0".
     */
    private String searchState = "-1";
    private String moodType = "0";

    /**
     * Set only after the view is injected, so lazyLoad never touches multi_recycler_view before it
     * exists.
     */
    private boolean isPrepared =false;//视图完成标志
    /**
     * Makes the automatic first load happen once; later loads come only from pulls, load-more and
     * events.
     */
    private boolean hasLoadOnce = false;//只加载一次标志
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    private PaginationHelper paginationHelper=new PaginationHelper(1,this);//分页处理
    private LocationHelper locationHelper;//定位工具类
    /**
     * 创建一个社区首页的每一个页卡
     */
    public static CommunityItemFragment newInstance(int searchState,int moodType){
        CommunityItemFragment itemFragment=new CommunityItemFragment();
        Bundle bundle=new Bundle();
        bundle.putString("searchState",searchState+"");
        bundle.putString("moodType",moodType+"");
        itemFragment.setArguments(bundle);
        return itemFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to be created through newInstance.
        searchState=getArguments().getString("searchState");
        moodType=getArguments().getString("moodType");
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // for its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
        locationHelper=new LocationHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_community_item,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Handler_Inject.injectFragment(this, view);
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        multi_recycler_view.setOnRefreshListener(this);
        multi_recycler_view.setOnLoadMoreListener(this);
        isPrepared=true;
        // Called here as well, so a page that is already visible loads as soon as its view is
        // ready.
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        locationHelper.stop();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared&&!hasLoadOnce&&isVisible) {
            hasLoadOnce=true;
            paginationHelper.refresh();
        }
    }

    /**
     * 点击头部与底部的时候进行滑动
     */
    protected void onEventMainThread(ScrollEvent scrollEvent) {
        // No adapter means no load has finished yet, so there is nothing to scroll or to compare
        // the tag with.
        if(adapter!=null) {
            if (adapter.toString().equals(scrollEvent.getTag())){
                // Scrolls up by the event's offset less 10 pixels, e.g. getScrollY() 500 gives
                // smoothScrollBy(0, -490).
                multi_recycler_view.smoothScrollBy(0, -scrollEvent.getScrollY() + 10);
            }
        }
    }

    /**
     * 网络恢复
     */
    protected void onEventMainThread(Event.OnNetWorkRecoverEvent event){
        paginationHelper.refresh();
    }

    protected void onEventMainThread(RefreshEntity refreshEntity){
        // Only key 1 triggers a reload, so RefreshEntity(2) posted by CommunityMessageActivity is
        // ignored here.
        if(refreshEntity.getKey()==1&&"-1".equals(searchState)&&"0".equals(moodType)) {
            paginationHelper.refresh();
        }
    }

    protected void onEventMainThread(CommentActivity.CommentEvent commentEvent){
        if(adapter!=null) {
            if(adapter.toString().equals(commentEvent.getTag())) {
                // Applies the comment only on the page whose adapter tagged the event, so other
                // pages keep their lists unchanged.
                adapter.doComment(commentEvent.getMoodID(), commentEvent.getContent(), commentEvent.getFromUserID(), commentEvent.getFromUserName(), commentEvent.getDestuserID(), commentEvent.getDestUserName());
            }
        }
    }


    @Override
    public void onLoadData(final int page) {
        // Each load waits for one location fix; if no fix arrives, no request is sent and the
        // refresh indicator is not stopped.
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                OldWebAPI oldWebAPI = APIFactory.get(OldWebAPI.class);
                // Requests 10 rows per page, with page chosen by the pagination helper.
                oldWebAPI.getUserMode(App.app.getUserId_2(), location.getLatitude(), location.getLongitude(), searchState, moodType, "10", page, new PrintMessageCallback<CommonListBean<Community>>(activity) {
                    @Override
                    public void onSuccess(CommonListBean<Community> result) {
                        // The response can arrive after the fragment is detached; without an
                        // activity the adapter cannot be built.
                        if (getActivity() == null)
                            return;
                        // Every refresh response replaces the adapter, even an unsuccessful one
                        // (rows null), so a refresh always starts the list over.
                        adapter = new CommunityAdapter(result == null ? null : result.getRows(), activity, getChildFragmentManager());
                        multi_recycler_view.setAdapter(adapter);
                        if (result != null && result.getSuccess()) {
                            paginationHelper.setRefreshSuccess();
                        } else {
                            paginationHelper.setRefreshFail();
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        // On a network failure an existing non-empty list is kept; only an empty
                        // or missing one is cleared.
                        if (adapter == null || adapter.isEmpty()) {
                            multi_recycler_view.setAdapter(null);
                        }
                        paginationHelper.setRefreshFail();
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMoreData(final int page) {
        locationHelper.getLocationOnce(new LocationListener() {
            @Override
            public void onReceiveLocation(Location location) {
                OldWebAPI oldWebAPI = APIFactory.get(OldWebAPI.class);
                oldWebAPI.getUserMode(App.app.getUserId_2(), location.getLatitude(), location.getLongitude(), searchState, moodType, "10", page, new PrintMessageCallback<CommonListBean<Community>>(activity) {
                    @Override
                    public void onSuccess(CommonListBean<Community> result) {
                        // Load-more relies on the adapter made by an earlier refresh; success is
                        // reported even when rows is null, and only non-null rows are appended.
                        if (result != null && result.getSuccess()) {
                            paginationHelper.setLoadMoreSuccess();
                            if (result.getRows() != null) {
                                adapter.addDataListAtLast(result.getRows());
                            }
                        } else {
                            paginationHelper.setLoadMoreFail();
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        paginationHelper.setLoadMoreFail();
                    }
                });
            }
        });
    }


    @Override
    public void stopLoad(int what) {

    }

    @Override
    public void onRefreshComplete() {
        // Called back by the pagination helper to stop the pull-down indicator.
        multi_recycler_view.refreshComplete();
    }

    @Override
    public void onLoadMoreComplete() {
        // Called back by the pagination helper to stop the load-more footer.
        multi_recycler_view.loadMoreComplete();
    }

    /**
     * 下拉刷新的响应
     */
    @Override
    public void onRefresh(MultiRecyclerView multiRecyclerView) {
        paginationHelper.refresh();
    }

    /**
     * 加载更多的响应
     */
    @Override
    public void onLoadMore(MultiRecyclerView multiRecyclerView) {
        paginationHelper.nextPage();
    }
}
