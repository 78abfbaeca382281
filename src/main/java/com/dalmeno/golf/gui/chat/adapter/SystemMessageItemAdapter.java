/*
 * Renders system messages with an optional selection checkbox driven by the base adapter's
 * ChooseModeController. The selection lives in the controller, keyed by timeKey; the checkbox only
 * mirrors and edits it. Toggling selection mode or changing the chosen list redraws the whole
 * list, so checkbox visibility and check state stay in step. A second comparator, also by timeKey,
 * is given to the base adapter's own equality check.
 */
package com.dalmeno.golf.gui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Descriptions：系统消息的Adapter
 */
public class SystemMessageItemAdapter extends CommonAdapter<Msg> implements ChooseModeController.OnChooseDataChangeListener<Msg>,ChooseModeController.OnEnableChangeListener {

    public SystemMessageItemAdapter(List<Msg> dataList, Context context) {
        super(dataList, context, R.layout.item_system_message);
        getChooseModeController().addOnChooseDataChangeListener(this);
        getChooseModeController().addOnEnableChangeListener(this);
        getChooseModeController().setComparator(new ChooseModeController.Comparator<Msg>() {
            @Override
            public boolean compare(Msg chooseData, Msg addData) {
                return chooseData.timeKey == addData.timeKey;
            }
        });
        // Base-adapter equality also uses timeKey, so two Msg objects with the same timeKey count
        // as one message there too.
        setComparator(new BaseObjectAdapter.EqualComparator<Msg>() {
            @Override
            public boolean compare(Msg data1, Msg data2) {
                return data1.timeKey == data2.timeKey;
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final Msg data) {
        holder.setText(R.id.msg_title, data.title);
        // The old listener is cleared before setChecked. Otherwise restoring a reused row's state
        // would fire the previous row's listener and add or remove the wrong message.
        holder.setOnCheckedChangeListener(R.id.is_checked, null);
        holder.setChecked(R.id.is_checked, getChooseModeController().isChoose(data));
        // The checkbox is visible only while selection mode is enabled.
        holder.setVisibility(R.id.is_checked, getChooseModeController().isEnable() ? View.VISIBLE : View.GONE);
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
        // createTime is formatted as year-month-day, using a new formatter on every bind.
        holder.setText(R.id.date, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(data.createTime));
        holder.setText(R.id.msg_content, data.content);
        // The more indicator appears only when the message has a link URL.
        holder.setVisibility(R.id.more, TextUtils.isEmpty(data.linkURL) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChooseDataChanged(List<Msg> dataList) {
        notifyDataSetChanged();
    }
    @Override
    public void onEnableChange(boolean isEnable) {
        notifyDataSetChanged();
    }
}
