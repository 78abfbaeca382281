/*
 * Shows the signed-in user's past coupons in a paged list. PaginationHelper is bound to the
 * recycler view with this activity as its LoadCallback, and refresh() begins loading. onLoadData
 * and onLoadMoreData each fetch one page from getMyHistoryCouponList for the current user. Every
 * outcome is reported back to the helper through its success or fail setters. The shared
 * myRedPackAdapter holds the rows: it is replaced on refresh and appended to on load-more.
 */
package com.dalmeno.golf.gui.booking.redpack;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dalmeno.golf.gui.booking.adapter.MyRedPackAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * 进入
 * 我的红包->查看历史红包
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_my_history_red_pack_lsit)
public class MyHistoryRedPackActivity extends BasicActivity implements PaginationHelper.LoadCallback {
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_scan_history;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_desc;
    /**
     * Every load path below ends in exactly one of this helper's success or fail setters, which is
     * how it learns a request has finished.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();
    /**
     * Null until the first successful refresh; each later successful refresh replaces it with a
     * new adapter over that page.
     */
    private MyRedPackAdapter myRedPackAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyHistoryRedPackActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    void init() {
        initTitle("查看历史红包");
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Binds the helper to the list and to this activity; refresh() then starts the first load.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        paginationHelper.refresh();
    }

    @Override
    public void onLoadData(int page) {
        APIFactory
                .get(CouponApi.class)
                .getMyHistoryCouponList(App.app.getUserId_2(), page,
                        new PrintMessageCallback<GetMyCouponListResponse>() {

                            @Override
                            public void onSuccess(GetMyCouponListResponse result) {
                                if (result.isPackSuccess()) {
                                    // A refresh builds a new adapter instead of clearing the old
                                    // one, so the list shows only this page. No item click
                                    // listener is set here, unlike on the current-coupon list.
                                    myRedPackAdapter = new MyRedPackAdapter(result.getCouponList(), MyHistoryRedPackActivity.this);
                                    multi_recycler_view.setAdapter(myRedPackAdapter);
                                    paginationHelper.setRefreshSuccess();
                                } else {
                                    // The list is cleared only when nothing was shown. If page 1
                                    // showed 10 coupons and a later refresh fails, those 10 stay
                                    // visible.
                                    if (myRedPackAdapter == null || myRedPackAdapter.isEmpty()) {
                                        multi_recycler_view.setAdapter(null);
                                    }
                                    paginationHelper.setRefreshFail();
                                    // isPackSuccess false is a business-level failure shown
                                    // through showBusinessError; transport failures arrive in
                                    // onFail instead.
                                    showBusinessError(result);
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                // Keeps the base callback's handling of the error before updating
                                // the list and the helper.
                                super.onFail(error);
                                if (myRedPackAdapter == null || myRedPackAdapter.isEmpty()) {
                                    multi_recycler_view.setAdapter(null);
                                }
                                paginationHelper.setRefreshFail();
                            }
                        });
    }

    @Override
    public void onLoadMoreData(int page) {
        APIFactory
                .get(CouponApi.class)
                .getMyHistoryCouponList(App.app.getUserId_2(), page,
                        new PrintMessageCallback<GetMyCouponListResponse>() {

                            @Override
                            public void onSuccess(GetMyCouponListResponse result) {
                                if (result.isPackSuccess()) {
                                    // Appends the page to the adapter made by the last successful
                                    // refresh, so earlier pages stay above it.
                                    myRedPackAdapter.addDataListAtLast(result.getCouponList());
                                    paginationHelper.setLoadMoreSuccess();
                                } else {
                                    // A failed load-more leaves the rows already shown untouched
                                    // and only tells the helper.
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
}
