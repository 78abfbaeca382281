/*
 * Single-choice list of banks loaded from AppConfigs.getBankInfo, each row showing the bank's icon
 * and name. checkInfo holds the chosen BankInfo, starts as the first entry, and is read through
 * getCheckInfo. Checking a row's box stores that row's BankInfo and calls notifyDataSetChanged, so
 * rows redraw with only the match checked. Tapping anywhere on a row checks its box, which goes
 * through the same listener.
 */
package com.dalmeno.golf.gui.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ViewUtils;

public class BankListAdapter extends CommonAdapter<BankInfo>{
    private BankInfo checkInfo;
    public BankListAdapter(Context context) {
        super(AppConfigs.getBankInfo(context), context, R.layout.item_bank);
        // With an empty list nothing is chosen, and getCheckInfo returns null.
        if(!getDataList().isEmpty())checkInfo = getDataAt(0);
    }

    @Override
    public void convert(final ViewHolder holder, final BankInfo data) {
        // The icon is looked up by its resource name and drawn to the left of the bank name.
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.bank_name,ViewUtils.getDrawableByName(context,data.getResourceName()),null,null,null);
        holder.setText(R.id.bank_name,data.getName());
        holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking is ignored, so checkInfo changes only when some row becomes checked.
                if(isChecked){
                    checkInfo = data;
                    notifyDataSetChanged();
                }
            }
        });

        // The checked state comes from equals against checkInfo, not from what the recycled view
        // last showed.
        holder.setChecked(R.id.is_checked,data.equals(checkInfo));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a row that is already checked does nothing, so the current choice
                // cannot be cleared by tapping it.
                if(!holder.isChecked(R.id.is_checked)){
                    holder.setChecked(R.id.is_checked,true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    public BankInfo getCheckInfo() {
        return checkInfo;
    }
}
