/*
 * Shows the signed-in user's league membership card orders as a paged list. PaginationHelper
 * drives the loading: it calls onLoadData for a refresh and onLoadMoreData for later pages, and
 * each callback reports back through its refresh or load-more success and fail methods. A refresh
 * builds a new OrderListAdapter, while later pages are appended to that adapter, so a successful
 * refresh must come before any load-more. Order-cancel events and pay results of 0 from the
 * EventBus trigger a refresh, and tapping a row opens that order's details.
 */
package com.dalmeno.golf.gui.cardselling;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetLeagueCardOrderListResponse;
import com.dalmeno.golf.bean.LeagueCardOrder;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.cardselling.adapter.OrderListAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.PaginationHelper;

@InjectLayer(parent=R.id.common,value=R.layout.activity_leagues_card_order_list)
public class OrderListActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener{

    @InjectView
    private MultiRecyclerView multi_recycler_view;

    private OrderListAdapter orderListAdapter;
    /**
     * Shared by init, both load callbacks and the event handlers; it holds the paging state and is
     * wired to the recycler view in init.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();

    public static void start(Context context){
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }


    /**
     * Reloads from the first page so a cancelled order shows its new state.
     */
    protected void onEventMainThread(Event.OnOrderCancelEvent event){
        paginationHelper.refresh();
    }

    private void onEventMainThread(Event.PayResultEvent event){
        // Only a result of 0 refreshes the list; any other result leaves the list as it is.
        if(event.getResult() == 0){
            paginationHelper.refresh();
        }
    }

    @InjectInit
    void init(){
        // Registered here and unregistered in onDestroy, so events reach the activity only while
        // it exists.
        EventBus.getDefault().register(this);
        initTitle("联盟会籍订单");
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Must run before refresh so that the helper's requests reach this activity's onLoadData
        // and onLoadMoreData.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper,multi_recycler_view,this);
        paginationHelper.refresh();

    }


    @Override
    public void onLoadData(int page) {
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);

        leaguesAPI.getSystemCardOrderList(App.app.getUserId_2(), page, new PrintMessageCallback<GetLeagueCardOrderListResponse>(this) {

            @Override
            public void onSuccess(GetLeagueCardOrderListResponse result) {
                if(result.isPackSuccess()){
                    paginationHelper.setRefreshSuccess();
                    // Replacing the adapter discards any earlier pages, so the click listener has
                    // to be set again on each new adapter.
                    orderListAdapter = new OrderListAdapter(result.getOrderList(), OrderListActivity.this);
                    orderListAdapter.setOnItemClickListener(OrderListActivity.this);
                    multi_recycler_view.setAdapter(orderListAdapter);
                }else {
                    paginationHelper.setRefreshFail();
                    showBusinessError(result);
                    // Clearing the adapter empties the list on failure instead of keeping orders
                    // from an earlier load.
                    multi_recycler_view.setAdapter(null);
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
                multi_recycler_view.setAdapter(null);
            }

        });
    }

    @Override
    public void onLoadMoreData(int page) {
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);

        leaguesAPI.getSystemCardOrderList(App.app.getUserId_2(), page, new PrintMessageCallback<GetLeagueCardOrderListResponse>(this) {

            @Override
            public void onSuccess(GetLeagueCardOrderListResponse result) {
                if(result.isPackSuccess()){
                    paginationHelper.setLoadMoreSuccess();
                    // Relies on the adapter created by a successful onLoadData, and appends the
                    // new page after the rows already shown.
                    orderListAdapter.addDataListAtLast(result.getOrderList());
                }else{
                    paginationHelper.setLoadMoreFail();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                paginationHelper.setLoadMoreFail();
            }
        });
    }

    @Override
    public void stopLoad(int page) {
        // Cancels requests in flight when the helper stops loading, so late responses do not
        // update the list.
        stopNetRequest();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes all pages the adapter holds, and the order's timeKey identifies it
        // to the details screen.
        LeagueCardOrder leagueCardOrder = orderListAdapter.getDataAt(position);
        LeagueCardOrderDetailsActivity.start(this, leagueCardOrder.timeKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
