/*
 * Shows the screen reached after an order is submitted and offers two ways on: opening that
 * order's details or returning to the main screen. The order key arrives in the "orderKey" intent
 * extra and is saved into the instance state bundle. It is read back from that bundle on
 * recreation, so it survives the activity being rebuilt. The system back press is swallowed, so
 * the go-back text is the way out.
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

/**
 * 订单提交成功页面
 */
@InjectLayer(value = R.layout.activity_submit_order_success,parent = R.id.common)
public class SubmitOrderSuccessActivity extends BasicActivity implements View.OnClickListener{
    @InjectView
    private TextView tv_click_detail,tv_click_go_back;
    /**
     * Key of the submitted order. It is -1 when the launching intent carried no "orderKey" extra.
     */
    private long mOrderKey;

    /**
     * 启动订单提交成功页面
     *
     * @param context
     * @param orderKey 订单编号
     */
    public static void start(Context context, long orderKey) {
        Intent intent = new Intent(context, SubmitOrderSuccessActivity.class);
        intent.putExtra("orderKey", orderKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the key saved by
        // onSaveInstanceState is used instead of the intent's.
        if(savedInstanceState != null){
            mOrderKey = savedInstanceState.getLong("orderKey");
        } else {
            mOrderKey = getIntent().getLongExtra("orderKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("orderKey",mOrderKey);
    }

    @InjectInit
    private void init() {
        initTitle("提交成功");
        setRightImageSrc(R.drawable.book_consult);
        setBackButtonVisibility(View.GONE);
        tv_click_detail.setOnClickListener(this);
        tv_click_go_back.setOnClickListener(this);
    }

    /**
     * Reacts only to the right title image id, passing the phone_number_400 string to
     * ActivityUtils.deal; any other id does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                ActivityUtils.deal(this, getString(R.string.phone_number_400));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_detail:
                OrderDetailsActivity.start(this,mOrderKey);
                break;
            case R.id.tv_click_go_back:
                MainActivity.start(this);
                // Finishing removes this page from the back stack, so backing out of the main
                // screen does not land here again.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed(){
    }
}
