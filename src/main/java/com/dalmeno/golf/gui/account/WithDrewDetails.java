/*
 * Shows one withdrawal record that arrives through the launching Intent. start() packs a
 * TransDetails as a parcelable extra under "transDetails". init(), run by the injection framework
 * once the layout and Views are bound, reads the record back and fills in the bank name, amount,
 * state text and serial number. Each of the three timestamps drives one step of a progress
 * display: a set timestamp fills that step's date and time and enables its label, and an unset one
 * disables the label.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TransDetails;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

@InjectLayer(parent = R.id.common,value = R.layout.withdraw_details)
public class WithDrewDetails extends BasicActivity{
    @InjectAll
    Views v;
    private TransDetails details;
    public static void start(Context context,TransDetails transDetails) {
        Intent starter = new Intent(context, WithDrewDetails.class);
        starter.putExtra("transDetails",transDetails);
        context.startActivity(starter);
    }
    @InjectInit
    private void init(){
        initTitle("提现详情");
        // init relies on the extra that start() stores under the same key, and reads the record's
        // fields straight away.
        details = getIntent().getParcelableExtra("transDetails");
        //银行名称
        if(details.name!=null){
            v.tv_bankname.setText(details.name);
        }
        //提现金额
        if(details.amount!=null){
            // String concatenation turns the amount into text with its own toString, with no
            // rounding or grouping.
            v.tv_withdraw_money.setText(""+details.amount);
        }
        //交易状态
        if(details.state==TransDetails.STATE_OK){
            v.tv_deal_state.setText("提现成功");
        }else if(details.state==TransDetails.STATE_ERROR){
            v.tv_deal_state.setText("提现失败");
        }else if(details.state==TransDetails.STATE_PROCESS){
            v.tv_deal_state.setText("银行处理中");
        }else if(details.state==TransDetails.STATE_NOPAY){
            v.tv_deal_state.setText("提现申请中");
        }
        //交易单号
        if(details.serialNumber!=null){
            v.tv_deal_number.setText(details.serialNumber);
        }
        //显示时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        SimpleDateFormat sdfss = new SimpleDateFormat("HH:mm",Locale.CHINA);
        //申请时间
        if(details.exchangeTime!=null&&details.exchangeTime.getTime()>0){
            v.tv_date.setText(sdf.format(details.exchangeTime));
            v.tv_apply_date.setText(sdfs.format(details.exchangeTime));
            v.tv_apply_time.setText(sdfss.format(details.exchangeTime));
            v.state_apply_tv.setEnabled(true);
        }else{
            v.state_apply_tv.setEnabled(false);
        }
        //处理时间
        if(details.handleTime!=null&&details.handleTime.getTime()>0){
            v.tv_deal_date.setText(sdfs.format(details.handleTime));
            v.tv_deal_time.setText(sdfss.format(details.handleTime));
            v.state_process_tv.setEnabled(true);
        }else{
            v.state_process_tv.setEnabled(false);
        }
        //提现成功时间
        if(details.endchangeTime!=null&&details.endchangeTime.getTime()>0){
            v.tv_withdrew_date.setText(sdfs.format(details.endchangeTime));
            v.tv_withdrew_time.setText(sdfss.format(details.endchangeTime));
            v.state_finish_tv.setEnabled(true);
        }else{
            v.state_finish_tv.setEnabled(false);
        }
    }
    class Views{
        @InjectView
        private TextView tv_withdraw_money,tv_bankname,tv_deal_state,tv_deal_number,tv_date,state_finish_tv,tv_create_time,
        state_process_tv,tv_apply_date,state_apply_tv,tv_apply_time,tv_deal_date,tv_deal_time,tv_withdrew_date,tv_withdrew_time;
        @InjectView
        private ImageView iv_bankicon;
    }
}
