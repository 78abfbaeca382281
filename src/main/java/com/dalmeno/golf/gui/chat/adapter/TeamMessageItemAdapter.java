/*
 * Renders team messages with the same timeKey-keyed selection scheme as the system message list.
 * The checkbox mirrors the ChooseModeController, and changes to selection or to selection mode
 * redraw every row. Unlike the system list, it shows the sending team's name, collapses an empty
 * title or content, and gives the base adapter no equality comparator of its own.
 */
package com.dalmeno.golf.gui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TeamMessageItemAdapter extends CommonAdapter<Msg> implements ChooseModeController.OnChooseDataChangeListener<Msg> ,ChooseModeController.OnEnableChangeListener {
    public TeamMessageItemAdapter(List<Msg> dataList, Context context) {
        super(dataList, context, R.layout.item_team_message);
        getChooseModeController().addOnChooseDataChangeListener(this);
        getChooseModeController().addOnEnableChangeListener(this);
        getChooseModeController().setComparator(new ChooseModeController.Comparator<Msg>() {
            @Override
            public boolean compare(Msg chooseData, Msg addData) {
                // Chosen messages are matched by timeKey, so a reloaded Msg object keeps its
                // checked state.
                return chooseData.timeKey == addData.timeKey;
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final Msg data) {
        holder.setText(R.id.msg_title, data.title);
        // An empty or null title collapses the title view.
        holder.setVisibility(R.id.msg_title, TextUtils.isEmpty(data.title) ? View.GONE : View.VISIBLE);
        // Clearing the listener first stops setChecked on a recycled row from editing the
        // selection of the previously bound message.
        holder.setOnCheckedChangeListener(R.id.is_checked, null);
        holder.setChecked(R.id.is_checked, getChooseModeController().isChoose(data));
        // The checkbox is shown only in selection mode.
        holder.setVisibility(R.id.is_checked,getChooseModeController().isEnable() ? View.VISIBLE : View.GONE);
        holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    getChooseModeController().addChooseData(data);
                }else{
                    getChooseModeController().removeChooseData(data);
                }
            }
        });
        // createTime is shown as year-month-day.
        holder.setText(R.id.date, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(data.createTime));
        holder.setText(R.id.tv_team_name,data.nSrcName);
        holder.setText(R.id.msg_content, data.content);
        // Empty or null content collapses the content view.
        holder.setVisibility(R.id.msg_content, TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.more, TextUtils.isEmpty(data.linkURL) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChooseDataChanged(List<Msg> dataList) {
        notifyDataSetChanged();
    }
    @Override
    public void onEnableChange(boolean isEnable) {
        // Redraws every row so checkboxes appear or disappear with selection mode.
        notifyDataSetChanged();
    }
}
