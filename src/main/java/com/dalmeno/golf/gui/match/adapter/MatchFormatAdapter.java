/*
 * Lists play formats by name and puts a check icon on the one whose timeKey equals the key passed
 * to the constructor; that key stays fixed for the adapter's lifetime.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.PlayWayWrapper;

import java.util.List;

public class MatchFormatAdapter extends CommonAdapter<PlayWayWrapper.PlayBase> {

    private long chooseFormatKey;

    public MatchFormatAdapter(List<PlayWayWrapper.PlayBase> dataList, Context context, long chooseTimeKey) {
        super(dataList, context, R.layout.item_competition_rule_set);
        this.chooseFormatKey = chooseTimeKey;
    }

    @Override
    public void convert(ViewHolder holder, PlayWayWrapper.PlayBase data) {
        holder.setText(R.id.tv_rule, data.name);
        // Example: with key 3, only rows whose timeKey is 3 show the check; every other row hides
        // it with GONE, so recycled rows never keep an old mark.
        holder.setVisibility(R.id.iv_isChecked, chooseFormatKey == data.timeKey?View.VISIBLE:View.GONE);
    }
}
