/*
 * Binds each ActivityCost to a row with its name and an editable amount field, and writes every
 * edit straight back into that bean's money. Rows are recycled, so each bind first detaches the
 * TextWatcher kept in the field's tag, then sets the text, then attaches a new watcher for the
 * current item and stores it in the tag for the next bind to find.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * 赛事成本设置-适配器
 */


public class ActivityCostSetsAdapter extends CommonAdapter<ActivityCost> {

    public ActivityCostSetsAdapter(List<ActivityCost> dataList, Context context) {
        super(dataList, context, R.layout.cost_set_item);
    }

    @Override
    public void convert(ViewHolder holder, final ActivityCost data) {
        holder.setText(R.id.tv_cost_name, data.costName);
        // The old watcher must go before the setText calls below, or loading this item's amount
        // would be written into the item the recycled view showed before.
        holder.removeTextChangedListener(R.id.et_cost, (TextWatcher) holder.getView(R.id.et_cost).getTag(R.id.id_tag));
        if (data.money != null) {
            holder.setText(R.id.et_cost, "" + data.money);
        } else {
            holder.setHint(R.id.et_cost, "请输入金额");
            holder.setText(R.id.et_cost, "");
        }
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (TextUtils.isEmpty(s)) {
                        data.money = null;
                    } else {
                        data.money = new BigDecimal(s.toString());
                    }
                } catch (Throwable e) {
                }
            }
        };

        holder.addTextChangedListener(R.id.et_cost, textWatcher);
        // The tag is the only link to this watcher, which lets the next bind of this view remove
        // it.
        holder.getView(R.id.et_cost).setTag(R.id.id_tag, textWatcher);
    }
}
