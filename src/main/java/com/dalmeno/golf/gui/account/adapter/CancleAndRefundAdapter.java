/*
 * Adapter listing activity sign-ups with each person's name and paid amount. An amount whose text
 * is exactly "0.00" is shown as an unpaid label in black instead.
 */
package com.dalmeno.golf.gui.account.adapter;

import android.content.Context;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

public class CancleAndRefundAdapter extends CommonAdapter<TeamActivitySignUp> {
    public CancleAndRefundAdapter(List<TeamActivitySignUp> dataList, Context context) {
        super(dataList, context, R.layout.only_signup_item);
    }

    @Override
    public void convert(ViewHolder holder, TeamActivitySignUp data) {
        holder.setText(R.id.tv_name,data.name);
        // The check compares text, so a zero that prints as "0" or "0.0" goes to the else branch
        // and is shown as the number.
        if((""+data.payMoney).equals("0.00")){
            holder.setText(R.id.tv_money,"未付费");
            holder.setTextColorRes(R.id.tv_money,R.color.text_black);
        }else{
            // Nonzero amounts are shown as their plain string form.
            holder.setText(R.id.tv_money,""+data.payMoney);
        }

    }
}
