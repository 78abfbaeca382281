/*
 * Shows the user's booking orders in a pull-to-refresh list under four filter tabs: all, awaiting
 * payment, awaiting confirmation and finished. Tab taps, pull gestures and bus events each set
 * mCurrentPage and mTabPosition and then call getDataList, which requests one page for the current
 * tab from BookingOrderApi. Page 0 replaces the list and rebuilds the tabs with fresh counts,
 * while later pages append. The activity registers on the EventBus in onCreate and unregisters in
 * onDestroy; an order cancellation or a pay result of 0 reloads page 0.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.BookingOrderListResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;

import java.util.List;

@InjectLayer(value = R.layout.activity_all_orders, parent = R.id.common)
public class AllOrdersActivity extends BasicActivity {
    private OrderListAdapter mAdapter;
    @InjectView
    private TabLayout tablayout;
    /**
     * Zero-based page index of the last request. It is raised before a pull-up request and lowered
     * again when that page fails or comes back empty.
     */
    private int mCurrentPage = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, AllOrdersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Any cancelled order changes both the list and the tab counts, so the first page of the
     * current tab is reloaded.
     */
    protected void onEventMainThread(Event.OnOrderCancelEvent event) {
        mCurrentPage = 0;
        getDataList(false);
    }

    /**
     * Only a pay result of 0 triggers the reload; other results leave the list as it is.
     */
    private void onEventMainThread(Event.PayResultEvent event) {
        if (event.getResult() == 0) {
            mCurrentPage = 0;
            getDataList(false);
        }
    }

    @InjectInit
    private void init() {
        initTitle("我的订单");
        // The adapter starts with no data and is filled by the first getDataList response.
        mAdapter = new OrderListAdapter(null, AllOrdersActivity.this);
        listView.setAdapter(mAdapter);
        getDataList(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order's timeKey is what the details screen receives to identify the order.
                OrderDetailsActivity.start(AllOrdersActivity.this, mAdapter.getDataAt(position).timeKey);
            }
        });
    }

    /**
     * isDownOrPull is true when a pull gesture started the load, so no progress dialog is shown.
     * The pull widget's own indicators are ended in both callbacks.
     */
    private void getDataList(boolean isDownOrPull) {
        // Maps the tab index to the list type the API expects. For example, tab 2 (awaiting
        // confirmation) sends 0, tab 1 (awaiting payment) sends 1, tab 3 sends 2 and tab 0 sends
        // -1.
        int orderListType = -1;
        if (mTabPosition == 0)
            orderListType = -1;
        if (mTabPosition == 1)
            orderListType = 1;
        if (mTabPosition == 2)
            orderListType = 0;
        if (mTabPosition == 3)
            orderListType = 2;
        if (!isDownOrPull) {
            // Cancelling the dialog calls stopNetRequest.
            showProgressDialog(null, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
        }
        APIFactory.get(BookingOrderApi.class).getOrderList(mCurrentPage, App.app.getUserId_2(), orderListType, new PrintMessageCallback<BookingOrderListResponse>(this) {
            @Override
            public void onSuccess(BookingOrderListResponse result) {
                dismissProgressDialog();
                // Header and footer are both completed because the callback cannot tell which
                // gesture, if any, started the request.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
                if (result.isPackSuccess()) {
                    if (result.getList() != null) {
                        if (mCurrentPage == 0) {
                            mAdapter.removeAll();
                            mAdapter.setDataList(result.getList());
                            // After a first page replaces the data, the list scrolls back to the
                            // top.
                            listView.smoothScrollToPosition(0);
                        } else
                            mAdapter.addDataListAtLast(result.getList());
                    } else {
                        if(mCurrentPage == 0){
                            mAdapter.removeAll();
                        }
                    }
                    // The tab counts come with page 0 only. The tabs are rebuilt on every
                    // first-page load, including tab switches and pull-down refresh. A later page
                    // that brings no orders is asked for again on the next pull-up.
                    if (mCurrentPage == 0) {
                        // mTabPosition is passed on so the rebuilt tabs keep the indicator on the
                        // tab the user chose.
                        setUpTabLayout(result.getCount(), result.getWaitConfirmCount(), result.getWaitPayCount(), result.getFinishedCount(), mTabPosition);
                    } else if (result.getList() == null || result.getList().isEmpty()) {
                        mCurrentPage--;
                    }
                } else {
                    // When the server reports a failure, its message is shown and the page is
                    // rolled back. For example, a failed pull-up for page 3 leaves mCurrentPage at
                    // 2, so the next pull-up asks for page 3 again.
                    Toast.makeText(AllOrdersActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    if (mCurrentPage > 0)
                        mCurrentPage--;
                }
            }
            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                // A network failure rolls the page back in the same way; page 0 is never
                // decremented below zero.
                if (mCurrentPage > 0)
                    mCurrentPage--;
                dismissProgressDialog();
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }
        });
    }

    private void setUpTabLayout(int totalCount, int waitConfirmCOunt, int waitPayCount, int finishedCount, int position) {
        // The listener is cleared before tabs are re-added. addTab selects the first tab added,
        // and with a listener attached that selection would call getDataList again. Every page-0
        // success then rebuilds the tabs, so this would loop.
        tablayout.removeAllTabs();
        tablayout.setOnTabSelectedListener(null);
        // The tab order here must match the index mapping in getDataList. Tab 1 gets the
        // awaiting-payment count even though that argument comes third.
        View itemView0 = getTabItemView(totalCount, "全部");
        View itemView1 = getTabItemView(waitPayCount, "待付款");
        View itemView2 = getTabItemView(waitConfirmCOunt, "待确认");
        View itemView3 = getTabItemView(finishedCount, "已完成");
        tablayout.addTab(tablayout.newTab().setCustomView(itemView0));
        tablayout.addTab(tablayout.newTab().setCustomView(itemView1));
        tablayout.addTab(tablayout.newTab().setCustomView(itemView2));
        tablayout.addTab(tablayout.newTab().setCustomView(itemView3));
        // setScrollPosition only moves the indicator, so the tab selected by addTab stays
        // selected. A tap on that tab arrives at onTabReselected, which reloads in the same way.
        tablayout.setScrollPosition(position, 0, true);
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mCurrentPage = 0;
                mTabPosition = tab.getPosition();
                getDataList(false);
                //设置选项卡被选中和不被选中
                for (int i = 0; i < tablayout.getTabCount(); i++) {
                    TextView tvCount = tablayout.getTabAt(i).getCustomView().findViewById(R.id.tv_count);
                    if (i == tab.getPosition()) {
                        tvCount.setSelected(true);
                    } else {
                        tvCount.setSelected(false);
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mCurrentPage = 0;
                mTabPosition = tab.getPosition();
                getDataList(false);
            }
        });
    }

    private View getTabItemView(int count, String title) {
        View tabItem = View.inflate(this, R.layout.my_order_tab, null);
        TextView tv_count = tabItem.findViewById(R.id.tv_count);
        // The count and title share one view on two lines, as in "5\n全部".
        tv_count.setText(count + "\n" + title);
        return tabItem;
    }

    @InjectPullRefresh
    public void call(int type) {
        // Only types 1 and 2 start a load; any other value is ignored.
        switch (type) {
            // 上拉加载更多
            case 1:
                // The next page is requested; the callbacks undo this increment if that page fails
                // or is empty.
                mCurrentPage++;
                getDataList(true);
                break;
            // 下拉刷新
            case 2:
                mCurrentPage = 0;
                getDataList(true);
                break;
        }
    }

    /**
     * Defaults to 0, the all-orders tab, for the first load.
     */
    private int mTabPosition;
    @InjectView(pull = true, down = true)
    private ListView listView;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each BookingOrder to one item_list_order row.
     */
    private static class OrderListAdapter extends CommonAdapter<BookingOrder> {

        public OrderListAdapter(List<BookingOrder> dataList, Context context) {
            super(dataList, context, R.layout.item_list_order);
        }

        @Override
        public void convert(ViewHolder holder, BookingOrder data) {
            // 球场名称
            holder.setText(R.id.tv_ball_park_name, data.ballName);
            // 预定时间
            holder.setText(R.id.tv_play_time, new StringBuffer()
                    .append(DateUtils.format("yyyy.MM.dd  ", data.teeTime))
                    .append(DateUtils.getWeekOfDate(data.teeTime))
                    .append(DateUtils.format("  HH:mm", data.teeTime)).toString());
            // 人数
            holder.setText(R.id.tv_player_count, "订单人数：" + data.userSum + "人");
            // 订单总金额
            holder.setText(R.id.tv_order_price, "订单总价：¥ " + AppUtils.getMoneyNoDotString(data.totalMoney));
            // 联赛
            if (data.userCardKey > 0)
                holder.setVisibility(R.id.iv_league, View.VISIBLE);
            else
                holder.setVisibility(R.id.iv_league, View.GONE);

            // 支付方式
            if (data.payType == 0)
                holder.setText(R.id.tv_pay_type, "全额预付");
            else if (data.payType == 1)
                holder.setText(R.id.tv_pay_type, "部分预付");
            else if (data.payType == 2)
                holder.setText(R.id.tv_pay_type, "球场现付");
            // The label shows stateShowString, but its colour depends on stateButtonString. Text
            // containing 已取消, 已完成 or 订单失效 turns gray; all other states are orange.
            holder.setText(R.id.tv_order_state, data.stateShowString);
            if (data.stateButtonString.contains("已取消") || data.stateButtonString.contains("已完成") || data.stateButtonString.contains("订单失效"))
                holder.setTextColorRes(R.id.tv_order_state, R.color.common_text_gray);
            else
                holder.setTextColorRes(R.id.tv_order_state, R.color.orange2);

        }
    }


}
