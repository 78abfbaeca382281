/*
 * Shows one tab of the user's golf booking orders as a paged list, filtered by the order state its
 * tab position selects. The lazy-load base calls fetchData, which maps the position to a state and
 * requests page 0 with a full-screen loading view. Pull gestures reach call, which moves the
 * shared page index mCurrentIndex and reloads without the loading view. Each reply replaces or
 * appends adapter data, winds back the page index when nothing new arrived, stops both refresh
 * indicators, and passes the per-state totals to an optional listener.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.BookingOrderListResponse;
import com.dalmeno.golf.common.BaseLazyLoadFragment;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BookingOrderApi;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrderListFragment extends BaseLazyLoadFragment {

    public static final String ARGS_PAGE = "argsPosition";
    /**
     * The injection flags enable both refresh directions on this list, which then report back
     * through call.
     */
    @InjectView(down = true, pull = true)
    private ListView listView;
    /**
     * Tab index read from the arguments in onCreate; fetchData turns it into mOrderState.
     */
    private int mPosition;
    /**
     * Zero-based page requested from the server; 0 replaces the list and higher pages append to
     * it.
     */
    private int mCurrentIndex = 0;
    private OrdersListAdapter mAdapter;
    private OnGetOrderCountListener mOnGetOrderCountListener;
    /**
     * 订单状态 ：-1全部，0待确认，1待支付，2已完成
     */
    private int mOrderState = -1;
    /**
     * Cache looked up by tab position in newInstance.
     */
    private static SparseArrayCompat<OrderListFragment> framents;

    /**
     * Returns the cached fragment for this position if there is one, otherwise a new one carrying
     * the position in its arguments.
     */
    public static OrderListFragment newInstance(int position) {
        if (framents == null) {
            framents = new SparseArrayCompat<>();
        }
        OrderListFragment fragment = framents.get(position);
        if (fragment == null) {
            fragment = new OrderListFragment();
            Bundle args = new Bundle();
            args.putInt(ARGS_PAGE, position);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; without them getArguments returns null here.
        mPosition = getArguments().getInt(ARGS_PAGE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields such as listView are only bound after this call, so it must precede any use of
        // them.
        Handler_Inject.injectFragment(this, view);
        mAdapter = new OrdersListAdapter(null, activity);
        listView.setAdapter(mAdapter);
        // The clicked row's index is read from the adapter's data, and that order's timeKey opens
        // the details screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转订单详情
                OrderDetailsActivity.start(getActivity(), mAdapter.getDataAt(position).timeKey);
            }
        });
    }

    @Override
    public void fetchData() {
        // Positions 0 to 3 map to states -1 to 2; any other position keeps the last state, -1 at
        // first.
        if (mPosition == 0) {
            mOrderState = -1;
        }
        if (mPosition == 1) {
            mOrderState = 0;
        }
        if (mPosition == 2) {
            mOrderState = 1;
        }
        if (mPosition == 3) {
            mOrderState = 2;
        }
        // false marks a first load, so the loading layout shows and a failure shows the error
        // layout.
        getDataList(false);
    }

    private void getDataList(final boolean isDownOrPull) {
        // Pull refreshes keep the current list on screen instead of swapping in the loading
        // layout.
        if (!isDownOrPull) {
            showLoading();
        }
        BookingOrderApi bookingOrderApi = APIFactory.get(BookingOrderApi.class);
        bookingOrderApi.getOrderList(mCurrentIndex, App.app.getUserId_2(), mOrderState, new PrintMessageCallback<BookingOrderListResponse>(activity) {
            @Override
            public void onSuccess(BookingOrderListResponse result) {
                // Both indicators are stopped whichever way the pull went, so neither keeps
                // spinning.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
                if (result.isPackSuccess()) {
                    showContent();
                    if (result.getList() != null) {
                        if (mCurrentIndex == 0) {
                            mAdapter.setDataList(result.getList());
                        } else {
                            mAdapter.addDataListAtLast(result.getList());
                        }
                    }
                    // A later page that brings no orders is asked for again on the next pull-up.
                    if (mCurrentIndex > 0 && (result.getList() == null || result.getList().isEmpty())) {
                        mCurrentIndex--;
                    }
                    if (mOnGetOrderCountListener != null) {
                        mOnGetOrderCountListener.onGetOrderCount(
                                result.getCount()
                                , result.getWaitConfirmCount()
                                , result.getWaitPayCount()
                                , result.getFinishedCount());
                    }
                } else {
                    // A rejected request shows the server's message; a pull then keeps the list
                    // and undoes its page step, e.g. index 3 back to 2.
                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    if (!isDownOrPull) {
                        showError();
                    } else {
                        showContent();
                        if (mCurrentIndex > 0) {
                            mCurrentIndex--;
                        }
                    }
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                // A failed pull on page 0 leaves the index at 0, as it cannot go lower.
                if (!isDownOrPull) {
                    showError();
                } else if (mCurrentIndex > 0) {
                    mCurrentIndex--;
                }
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();

            }
        });
    }

    @Override
    protected int getLoadingLayoutId() {
        return R.layout.default_loading_layout;
    }

    @Override
    protected int getErrorLayoutId() {
        return R.layout.default_error_layout;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.simple_listview_no_divider;
    }

    @InjectPullRefresh
    public void call(int type) {
        // Type 1 advances to the next page, for example index 2 to 3; type 2 restarts at page 0 so
        // the reply replaces the list. Other types do nothing.
        switch (type) {
            case 1:
                mCurrentIndex++;
                getDataList(true);
                break;
            case 2:
                mCurrentIndex = 0;
                getDataList(true);
                break;
            default:
                break;
        }
    }

    /**
     * Binds one BookingOrder to each row of item_list_order.
     */
    private static class OrdersListAdapter extends CommonAdapter<BookingOrder> {

        public OrdersListAdapter(List<BookingOrder> dataList, Context context) {
            super(dataList, context, R.layout.item_list_order);
        }

        @Override
        public void convert(ViewHolder holder, BookingOrder data) {
            holder.setText(R.id.tv_ball_park_name, data.ballName);
            // teeTime is formatted as year-month-day hours:minutes with Locale.CHINA.
            holder.setText(R.id.tv_play_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(data.teeTime));
            holder.setText(R.id.tv_player_count, "订单人数：" + data.userSum + "人");
            holder.setText(R.id.tv_order_price, "订单总价：\u00a5" + data.money);
            // payType 0, 1 and 2 read as full prepayment, partial prepayment and pay at the
            // course; any other value leaves the view's text unset.
            if (data.payType == 0) {
                holder.setText(R.id.tv_pay_type, "全额预付");
            } else if (data.payType == 1) {
                holder.setText(R.id.tv_pay_type, "部分预付");
            } else if (data.payType == 2) {
                holder.setText(R.id.tv_pay_type, "球场现付");
            }
            holder.setText(R.id.tv_order_state, data.stateShowString);
        }
    }


    /**
     * Set before data arrives to receive the counts; with none set they are dropped.
     */
    public void setOnGetOrderCountListener(OnGetOrderCountListener onGetOrderCountListener) {
        mOnGetOrderCountListener = onGetOrderCountListener;
    }

    /**
     * Receives the total, awaiting-confirmation, awaiting-payment and finished counts from every
     * successful reply.
     */
    public interface OnGetOrderCountListener {
        void onGetOrderCount(int allOrderCount, int waitConfirmCount, int waitPayCount, int finishedOrderCount);
    }
}
