/*
 * Shows each cost's name beside an edit box and writes what is typed straight back into that
 * MatchCost's money field, so the adapter's list holds the entered amounts. Each edit box keeps
 * its current watcher in the R.id.id_tag tag, so the watcher can be swapped when the row is bound
 * to another cost.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchCost;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class MatchCostSetAdapter extends CommonAdapter<MatchCost> {
    public MatchCostSetAdapter(List<MatchCost> dataList, Context context) {
        super(dataList, context, R.layout.cost_set_item);
    }

    @Override
    public void convert(ViewHolder holder, final MatchCost data) {
        holder.setText(R.id.tv_cost_name, data.costName);
        // Rows are recycled, so the watcher left by the previous binding is removed first;
        // otherwise the setText below would overwrite the money of the cost the row showed before.
        holder.removeTextChangedListener(R.id.et_cost, (TextWatcher) holder.getView(R.id.et_cost).getTag(R.id.id_tag));
        // A null amount shows an empty box with a hint; otherwise the box shows BigDecimal's
        // string form.
        if (data.money != null) {
            holder.setText(R.id.et_cost, data.money + "");
        } else {
            holder.setHint(R.id.et_cost, "请输入金额");
            holder.setText(R.id.et_cost, "");
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric input clears money. The typed text goes to BigDecimal
                // directly, so "0.1" is stored exactly as 0.1.
                try {
                    data.money = new BigDecimal(s.toString().trim());
                } catch (Throwable ignored){
                    data.money = null;
                }
            }
        };
        // Added only after the text is set, so filling the box does not fire this cost's watcher;
        // the tag stores it for removal on the next bind.
        holder.addTextChangedListener(R.id.et_cost, textWatcher);
        holder.getView(R.id.et_cost).setTag(R.id.id_tag, textWatcher);
    }
}
