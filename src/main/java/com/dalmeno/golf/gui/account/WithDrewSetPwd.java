/*
 * Withdrawal screen that shows the requested amount and offers a row leading to SetPayPwdActivity.
 * Tapping the row opens that screen and finishes this one.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.text.DecimalFormat;

@InjectLayer(parent = R.id.common,value = R.layout.withdrew_setpwd)
public class WithDrewSetPwd extends BasicActivity{
    @InjectAll
    Views v;

    private Double withDrawMoney;

    @InjectInit
    private void init(){
        initTitle("提现");
        // start() stores the amount under "money". If it is absent, the default 0 makes the screen
        // show "0.00".
        withDrawMoney = getIntent().getDoubleExtra("money", 0.0f);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        v.tv_withdraw_money.setText(decimalFormat.format(withDrawMoney));
    }
    public static void start(Context context, Double money) {
        Intent starter = new Intent(context, WithDrewSetPwd.class);
        starter.putExtra("money",money);
        context.startActivity(starter);
    }
    class Views{
        @InjectView
        private TextView tv_withdraw_money;
        @InjectBinder(listeners = OnClick.class,method = "click")
        private RelativeLayout rl_set_paypassword;
    }
    private void click(View v){
        switch(v.getId()){
            // Finishing after the launch removes this screen, so going back from the password
            // setup does not return here.
            case R.id.rl_set_paypassword:SetPayPwdActivity.start(this);finish();break;
        }
    }

}
