/*
 * Lists the signed-in user's current coupons with paging, plus links to the history list and a web
 * page. Paging works as in the history screen. PaginationHelper drives onLoadData and
 * onLoadMoreData through the LoadCallback interface, and each call fetches one page of
 * getMyCouponList. Each outcome is reported back through the helper's success and fail setters. A
 * refresh replaces the shared adapter and reattaches this activity as row click listener, while
 * load-more appends to it. Tapping any row opens the booking main screen, whichever coupon it
 * shows.
 */
package com.dalmeno.golf.gui.booking.redpack;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetMyCouponListResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.CouponApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.booking.BallParkBookMainActivity;
import com.dalmeno.golf.gui.booking.adapter.MyRedPackAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.utils.PaginationHelper;

@InjectLayer(parent = R.id.common, value = R.layout.activity_my_red_pack_list)
public class MyRedPackListActivity extends BasicActivity implements PaginationHelper.LoadCallback,OnItemClickListener {
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_scan_history;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_desc;

    private PaginationHelper paginationHelper = new PaginationHelper();
    private MyRedPackAdapter myRedPackAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyRedPackListActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    void init() {
        initTitle("我的红包");
        // The history link's label is set in code rather than taken from the layout as is.
        tv_scan_history.setText("查看历史红包");
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_desc:
                WebViewActivityUtils.toRedPackIdentify(MyRedPackListActivity.this);
                break;
            case R.id.tv_scan_history:
                // Started without a request code, so nothing is handed back to this list when the
                // history screen closes.
                MyHistoryRedPackActivity.start(this);
                break;
        }
    }

    @Override
    public void onLoadData(int page) {
        APIFactory
                .get(CouponApi.class)
                .getMyCouponList(App.app.getUserId_2(),page,
                        new PrintMessageCallback<GetMyCouponListResponse>() {

                            @Override
                            public void onSuccess(GetMyCouponListResponse result) {
                                if (result.isPackSuccess()) {
                                    // Each refresh makes a new adapter, so the row click listener
                                    // is attached here every time rather than once in init().
                                    myRedPackAdapter = new MyRedPackAdapter(result.getCouponList(),MyRedPackListActivity.this);
                                    myRedPackAdapter.setOnItemClickListener(MyRedPackListActivity.this);
                                    multi_recycler_view.setAdapter(myRedPackAdapter);
                                    paginationHelper.setRefreshSuccess();
                                } else {
                                    // Clears the list only when nothing is shown, so a failed
                                    // refresh keeps earlier rows on screen.
                                    if (myRedPackAdapter == null || myRedPackAdapter.isEmpty()) {
                                        multi_recycler_view.setAdapter(null);
                                    }
                                    paginationHelper.setRefreshFail();
                                    // A response with isPackSuccess false is shown as a business
                                    // error; network failures go to onFail instead.
                                    showBusinessError(result);
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                super.onFail(error);
                                if (myRedPackAdapter == null || myRedPackAdapter.isEmpty()) {
                                    multi_recycler_view.setAdapter(null);
                                }
                                // Reporting the failure lets the helper settle its refresh state
                                // even when the list was left as it was.
                                paginationHelper.setRefreshFail();
                            }
                        });
    }

    @Override
    public void onLoadMoreData(int page) {
        APIFactory
                .get(CouponApi.class)
                .getMyCouponList(App.app.getUserId_2(),page,
                        new PrintMessageCallback<GetMyCouponListResponse>() {

                            @Override
                            public void onSuccess(GetMyCouponListResponse result) {
                                if (result.isPackSuccess()) {
                                    // Appends to the adapter from the last successful refresh,
                                    // keeping the pages loaded so far above the new one.
                                    myRedPackAdapter.addDataListAtLast(result.getCouponList());
                                    paginationHelper.setLoadMoreSuccess();
                                } else {
                                    // Rows already shown stay as they are; only the helper learns
                                    // of the failure.
                                    paginationHelper.setLoadMoreFail();
                                    showBusinessError(result);
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                super.onFail(error);
                                paginationHelper.setLoadMoreFail();
                            }
                        });
    }

    @Override
    public void stopLoad(int page) {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Holder and position are ignored: every row leads to the same booking screen.
        BallParkBookMainActivity.start(this);
    }
}
