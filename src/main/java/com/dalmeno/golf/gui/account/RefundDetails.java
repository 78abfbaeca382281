/*
 * Shows a refund's details. The injection library inflates refund_details into the common parent
 * layout and fills the Views holder with the matching widgets, then runs init, which only sets the
 * title. Nothing here writes into those widgets, so they show whatever the layout gives them.
 */
package com.dalmeno.golf.gui.account;

import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.view.CircularImage;

/**
 * 退款详情
 */
@InjectLayer(parent = R.id.common, value = R.layout.refund_details)
public class RefundDetails extends BasicActivity {


    @InjectAll
    Views views;

    @InjectInit
    private void init(){
        initTitle("退款详情");
    }


    class Views {
        @InjectView
        private CircularImage iv_icon;

        @InjectView // 交易状态
        private TextView tv_deal_state;
        @InjectView
        private TextView tv_withdrew_type;
        @InjectView
        private TextView tv_withdraw_money;
        @InjectView // 申请日期
        private TextView tv_apply_date;
        @InjectView // 申请时间
        private TextView tv_apply_time;
        @InjectView
        private TextView tv_withdrew_date;
        @InjectView
        private TextView tv_withdrew_time;
        @InjectView // 交易编号
        private TextView tv_deal_number;
        @InjectView
        private TextView tv_withdrew_reason;


    }
}
