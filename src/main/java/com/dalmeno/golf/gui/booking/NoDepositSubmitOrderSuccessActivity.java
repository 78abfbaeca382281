/*
 * Confirmation screen after submitting an order with no deposit, built so the user leaves only
 * through its buttons. The order key comes from start's extra or from saved state and feeds the
 * detail button. The go-back button opens MainActivity and finishes this screen. The title back
 * button is hidden and the hardware back key does nothing.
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
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ActivityUtils;

@InjectLayer(value = R.layout.activity_no_deposit_submit_order_success,parent = R.id.common)
public class NoDepositSubmitOrderSuccessActivity extends BasicActivity implements View.OnClickListener{

    private long mOrderKey;

    public static void start(Context context, long orderKey){
        Intent intent = new Intent(context,NoDepositSubmitOrderSuccessActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            mOrderKey = savedInstanceState.getLong("orderKey");
        }else{
            // Uses -1 when no orderKey extra was supplied.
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
        initTitle("提交成功");
        setRightImageSrc(R.drawable.book_consult);
        // Hiding the title back button, together with the empty onBackPressed, leaves the two text
        // buttons and the hotline image as the only actions.
        setBackButtonVisibility(View.GONE);
        tv_click_detail.setOnClickListener(this);
        tv_click_go_back.setOnClickListener(this);
    }

    /**
     * Handles only the title's right image, dialing the hotline number string through
     * ActivityUtils.deal.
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
            case R.id.tv_click_detail:
                //查看详情
                OrderDetailsActivity.start(this, mOrderKey);
                break;
            case R.id.tv_click_go_back:
                MainActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The empty body swallows the back key; super is not called, so the activity is not finished.
     */
    @Override
    public void onBackPressed() {

    }
}
