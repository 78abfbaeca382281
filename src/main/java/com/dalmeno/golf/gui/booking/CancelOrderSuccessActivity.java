/*
 * Confirmation screen shown after an order has been cancelled. It keeps the order key from start()
 * or from saved state so the user can open that order's details or go to the main screen. Both the
 * system back key and the title back action close any open PayOrderSucessActivity and
 * NoDepositSubmitOrderSuccessActivity screens first.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;

/**
 * 取消订单成功
 */
@InjectLayer(value = R.layout.activity_cancel_order_success, parent = R.id.common)
public class CancelOrderSuccessActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Holds -1 when the screen was launched without an orderKey extra.
     */
    private long mOrderKey;

    @InjectView
    private TextView tv_click_detail;  //查看取消订单详情
    @InjectView
    private TextView tv_click_go_back;  //点击返回首页


    public static void start(Context inActivity, long orderKey) {
        Intent intent = new Intent(inActivity, CancelOrderSuccessActivity.class);
        intent.putExtra("orderKey",orderKey);
        inActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes priority over the launch intent, so a recreated screen keeps the
        // same key.
        if (savedInstanceState != null) {
            mOrderKey = savedInstanceState.getLong("orderKey");
        } else {
            mOrderKey = getIntent().getLongExtra("orderKey",-1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey",mOrderKey);
    }

    @InjectInit
    private void init() {
        initTitle("取消订单");
        // The right title-bar icon is handled by click() below.
        setRightImageSrc(R.drawable.book_consult);
        tv_click_detail.setOnClickListener(this);
        tv_click_go_back.setOnClickListener(this);
    }

    /**
     * For the right title-bar icon, passes this activity and the phone_number_400 string to
     * ActivityUtils.deal.
     */
    public void click(View v) {
        switch (v.getId()){
            case  R.id.iv_second_menu_right:
                ActivityUtils.deal(CancelOrderSuccessActivity.this,getString(R.string.phone_number_400));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_detail:
                // Opens the details of the cancelled order using the stored key, which may be -1
                // as noted above.
                OrderDetailsActivity.start(CancelOrderSuccessActivity.this, mOrderKey);
                break;
            case R.id.tv_click_go_back:
                // The main screen is started first and then this screen finishes, so the user does
                // not come back here.
                MainActivity.start(CancelOrderSuccessActivity.this);
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Closes the two earlier success screens before the normal back handling, so going back
        // does not land on one of them.
        AppActivityManager.getInstance().finishActivity(PayOrderSucessActivity.class);
        AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void back() {
        // The title-bar back action closes the same two screens as onBackPressed, so both ways out
        // behave alike.
        AppActivityManager.getInstance().finishActivity(PayOrderSucessActivity.class);
        AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
        super.back();
    }
}
