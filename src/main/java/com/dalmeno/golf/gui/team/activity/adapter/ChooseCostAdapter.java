/*
 * Single-choice list of costs shown with a checkbox per row. The chosen cost lives in choosedData,
 * which both the checkbox callback and setChoosedItem update; each change can notify the listener
 * and then redraws, so every row recomputes its checked state from equals against choosedData.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;

import java.util.List;

public class ChooseCostAdapter extends CommonAdapter<ActivityCost> {

    /**
     * Current selection, or null when nothing is chosen; rows match it by equals, not by position.
     */
    private ActivityCost choosedData;

    private OnChooseChangeListener<ActivityCost> onChooseChangeListener;

    public ChooseCostAdapter(List<ActivityCost> dataList, Context context) {
        super(dataList, context, R.layout.item_cost_choose);
    }

    @Override
    public void convert(ViewHolder holder, final ActivityCost data) {
        holder.setText(R.id.tv_cost_name, data.costName);
        // A null money shows "0"; otherwise the double form, so 100 shows "100.0".
        holder.setText(R.id.tv_cost_money,data.money==null? "0" : (""+data.money.doubleValue()));
        // Detaching first keeps setChecked from firing the old callback and changing the selection
        // while binding.
        holder.setOnCheckedChangeListener(R.id.checkbox, null);
        holder.setChecked(R.id.checkbox, data.equals(choosedData));
        holder.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    choosedData = null;
                } else {
                    choosedData = data;
                }
                if (onChooseChangeListener != null) {
                    onChooseChangeListener.onChooseChange(choosedData);
                }

                // Redrawing unchecks the previously chosen row, since only the row equal to
                // choosedData binds as checked.
                notifyDataSetChanged();
            }
        });
    }

    public ActivityCost getChoosedData() {
        return choosedData;
    }

    /**
     * A position at or beyond getCount is ignored; the listener is told only when the new cost
     * differs from the current one, but the field and redraw are updated either way.
     */
    public void setChoosedItem(int position) {
        if (getCount() > position) {
            ActivityCost activityCost = getDataAt(position);
            if (onChooseChangeListener != null) {
                if (!activityCost.equals(choosedData)) {
                    onChooseChangeListener.onChooseChange(activityCost);
                }
            }
            choosedData = activityCost;
            notifyDataSetChanged();
        }
    }

    public void setOnChooseChangeListener(OnChooseChangeListener<ActivityCost> onChooseChangeListener) {
        this.onChooseChangeListener = onChooseChangeListener;
    }
}
