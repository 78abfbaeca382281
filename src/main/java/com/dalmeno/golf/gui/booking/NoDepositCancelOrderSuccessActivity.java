/*
 * Confirmation screen reached after cancelling an order that carried no deposit. The order key
 * arrives as an intent extra from start and is reread from saved state on recreation. The detail
 * button uses that key to reopen OrderDetailsActivity for the same order. The title's right image
 * dials the hotline and the go-back button returns to MainActivity. Both back paths first close
 * PayOrderSucessActivity and NoDepositSubmitOrderSuccessActivity through AppActivityManager.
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

@InjectLayer(value = R.layout.activity_no_deposit_cancel_order_success,parent = R.id.common)
public class NoDepositCancelOrderSuccessActivity extends BasicActivity implements View.OnClickListener{

    private long mOrderKey;

    public static void start(Context context, long orderKey){
        Intent intent = new Intent(context,NoDepositCancelOrderSuccessActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            mOrderKey = savedInstanceState.getLong("orderKey");
        }else{
            // Falls back to -1 when the launching intent carries no orderKey extra.
            mOrderKey = getIntent().getLongExtra("orderKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey", mOrderKey);
    }

    @InjectView
    private TextView tv_click_detail;
    @InjectView
    private TextView tv_click_go_back;

    @InjectInit
    private void init(){
        initTitle("取消订单");
        setRightImageSrc(R.drawable.book_consult);
        tv_click_detail.setOnClickListener(this);
        tv_click_go_back.setOnClickListener(this);
    }

    /**
     * Not part of OnClickListener; handles only the title bar's right image, passing the hotline
     * string resource to ActivityUtils.deal.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this,getString(R.string.phone_number_400));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the details screen while this one stays on the stack underneath.
            case R.id.tv_click_detail:
                //查看详情
                OrderDetailsActivity.start(this, mOrderKey);
                break;
            case R.id.tv_click_go_back:
                // Starts MainActivity and then finishes this screen, so back does not return here.
                MainActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // onBackPressed and back() do identical cleanup, so the hardware key and the title back
        // button close the same earlier screens.
        AppActivityManager.getInstance().finishActivity(PayOrderSucessActivity.class);
        AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void back() {
        AppActivityManager.getInstance().finishActivity(PayOrderSucessActivity.class);
        AppActivityManager.getInstance().finishActivity(NoDepositSubmitOrderSuccessActivity.class);
        super.back();
    }
}
