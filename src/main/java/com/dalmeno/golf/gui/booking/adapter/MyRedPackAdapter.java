/*
 * Lists coupons and, in choose mode, lets the user pick at most one of them. Choose mode turns on
 * a header row. It also registers this adapter with the base class's ChooseModeController and sets
 * a comparator. Each selection change then triggers a full redraw, so every row checkbox and the
 * header follow the controller. Each row's colours and reminder come from the coupon's state text
 * and remaining days.
 */
package com.dalmeno.golf.gui.booking.adapter;

import android.content.Context;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.view.BoundViewLayout;

import java.util.List;

public class MyRedPackAdapter extends CommonRecyclerAdapter<Coupon> implements ChooseModeController.OnChooseDataChangeListener<Coupon> {

    /**
     * Fixed at construction. It decides both whether the header exists and how each row's
     * BoundViewLayout is set.
     */
    private boolean isChooseMode;

    public MyRedPackAdapter(List<Coupon> dataList, Context context) {
        // Without the flag the adapter is a plain list, with no header, no selection listener and
        // no choose limit.
        this(dataList,context,false);
    }

    public MyRedPackAdapter(List<Coupon> dataList, Context context,boolean isChooseMode) {
        super(dataList, context, R.layout.item_red_pack,R.layout.item_red_pack_unchoose,0);
        this.isChooseMode = isChooseMode;
        setHeaderEnable(isChooseMode);
        if(isChooseMode){
            // This listener lets onChooseDataChanged redraw the list whenever the selection
            // changes.
            getChooseModeController().addOnChooseDataChangeListener(this);
            getChooseModeController().setMaxChoose(1);
            getChooseModeController().setComparator(new ChooseModeController.Comparator<Coupon>() {
                @Override
                public boolean compare(Coupon chooseData, Coupon addData) {
                    // Whether a chosen coupon and a candidate count as the same is decided by
                    // their timeKey fields alone.
                    return chooseData.timeKey == addData.timeKey;
                }
            });
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
            Coupon coupon = getDataAt(position);
            holder.setText(R.id.tv_red_pack_money, AppUtils.getMoneyNoDotString(coupon.money));
            holder.setText(R.id.tv_red_pack_limit,"满"+ AppUtils.getMoneyNoDotString(coupon.minSellMoney)+"可用");
            holder.setText(R.id.tv_red_pack_name,coupon.name);
            holder.setText(R.id.tv_red_pack_use_range,coupon.showUseRange);
            holder.setText(R.id.tv_red_pack_valid_date,"有效期至"+DateUtils.format("yyyy.MM.dd",coupon.expiryEnd));
            // Each check calls equals on the literal, so a null state text raises nothing and
            // falls through to the usable styling.
            if("已使用".equals(coupon.stateButtonString)){
                holder.setBackgroundResource(R.id.flag,R.drawable.ic_red_pack_left_gray);
                holder.setBackgroundResource(R.id.flag2,R.drawable.ic_red_pack_right_has_use);
                holder.setBackgroundResource(R.id.flag3,R.drawable.bg_circle_solid_gray2);
                // Every branch sets all three backgrounds and the reminder visibility, so a
                // recycled row never keeps another coupon's look.
                holder.setVisibility(R.id.tv_red_pack_over_time_remind,View.GONE);
           }else if("已失效".equals(coupon.stateButtonString)){
                holder.setBackgroundResource(R.id.flag,R.drawable.ic_red_pack_left_gray);
                holder.setBackgroundResource(R.id.flag2,R.drawable.ic_red_pack_right_invalid);
                holder.setBackgroundResource(R.id.flag3,R.drawable.bg_circle_solid_gray2);
                holder.setVisibility(R.id.tv_red_pack_over_time_remind,View.GONE);
           }else if("已过期".equals((coupon.stateButtonString))){
                holder.setBackgroundResource(R.id.flag,R.drawable.ic_red_pack_left_gray);
                holder.setBackgroundResource(R.id.flag2,R.drawable.ic_red_pack_right_over_date);
                holder.setBackgroundResource(R.id.flag3,R.drawable.bg_circle_solid_gray2);
                holder.setVisibility(R.id.tv_red_pack_over_time_remind,View.GONE);
            }else{
                holder.setBackgroundResource(R.id.flag,R.drawable.ic_red_pack_left);
                holder.setBackgroundResource(R.id.flag2,R.drawable.ic_red_pack_right);
                holder.setBackgroundResource(R.id.flag3,R.drawable.bg_circle_solid_yellow);
                // Three days or fewer left shows the reminder, while 4 or more hides it. For
                // example, remainingtime 2 gives " (还剩2天)".
                if(coupon.remainingtime<=3){
                    holder.setVisibility(R.id.tv_red_pack_over_time_remind,View.VISIBLE);
                    holder.setText(R.id.tv_red_pack_over_time_remind," (还剩"+coupon.remainingtime+"天)");
                }else{
                    holder.setVisibility(R.id.tv_red_pack_over_time_remind,View.GONE);
                }
            }
            BoundViewLayout boundViewLayout = (BoundViewLayout) holder.getView(R.id.bound_view_layout);
            // In choose mode the left view is shown and the checkbox mirrors whether the
            // controller holds this coupon. Outside choose mode the layout is reset.
            if(isChooseMode){
                boundViewLayout.showLeftView();
                holder.setChecked(R.id.cb_ischecked,getChooseModeController().isChoose(coupon));
            }else{
                boundViewLayout.reset();
            }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // The header stands for choosing no coupon, so its box is checked exactly when the
        // selection is empty.
        holder.setChecked(R.id.cb_ischecked,getChooseModeController().isEmpty());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the header empties the selection.
                getChooseModeController().clear();
            }
        });
    }

    @Override
    public void onChooseDataChanged(List<Coupon> dataList) {
        // A full refresh is needed because a single-choice change can uncheck one row, check
        // another and flip the header.
        notifyDataSetChanged();
    }
}
