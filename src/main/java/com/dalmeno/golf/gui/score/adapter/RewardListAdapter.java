/*
 * Renders income records into deal_record_item rows, showing each record's name, exchange time and
 * amount.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TransDetail;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 收支列表
 */
public class RewardListAdapter extends CommonAdapter<TransDetail> {

    public RewardListAdapter(List dataList, Context context) {
        super(dataList, context, R.layout.deal_record_item);
    }

    @Override
    public void convert(ViewHolder holder, TransDetail data) {
        holder.setText(R.id.tv_bankname, data.name);
        // A new formatter is built for every row, with minute precision and the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.setText(R.id.tv_date, sdf.format(data.exchangeTime));
        // The amount is always shown with a leading plus sign.
        holder.setText(R.id.tv_money, "+" + data.amount);
    }
}
