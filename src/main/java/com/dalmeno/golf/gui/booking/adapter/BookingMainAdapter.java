/*
 * Binds each ball park into a recycler row. The row shows a logo loaded from the park's time key,
 * its name, type, hole count, address and distance, a league badge and a price area. The price
 * area has three outcomes, chosen from the park's reception state and its deduction amount.
 */
package com.dalmeno.golf.gui.booking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.math.BigDecimal;
import java.util.List;

public class BookingMainAdapter extends CommonRecyclerAdapter<BallPark> {

    public BookingMainAdapter(List<BallPark> dataList, Context context) {
        super(dataList, context, R.layout.item_list_ball_park_book_main);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        BallPark ballPark = getDataAt(position);
        ImageView ivBallParkLogo = (ImageView) holder.getView(R.id.iv_ball_park_logo);
        ImageLoadUtils.loadBallParKRoundCornerAvatar(ivBallParkLogo, URLUtils.getBallParkMainImgUrl(ballPark.timeKey));
        holder.setText(R.id.tv_ball_park_name, ballPark.bookName);
        holder.setText(R.id.tv_ball_type, ballPark.type);
        holder.setText(R.id.tv_hole_count, ballPark.holesSum + "洞");
        holder.setText(R.id.tv_ball_park_loaction, ballPark.address);
        holder.setText(R.id.tv_distance, ballPark.distance + "km");
        // Only the value 1 shows the league badge. Any other value hides it, which also clears a
        // badge left on a recycled row.
        if (ballPark.isLeague == 1) {
            holder.setVisibility(R.id.iv_league, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_league, View.GONE);
        }
        // A closed park shows the closure text in place of any price and hides the deduction
        // block.
        if (ballPark.instapaper == BallPark.INSTAPAPER_CLOSURE) {//不接待
            holder.setText(R.id.tv_price, "已封场");
            holder.setVisibility(R.id.ll_deduction_container,View.GONE);
        } else {
            // A null or zero deduction counts as none. Otherwise the shown price is unit price
            // plus deduction, formatted by getMoneyNoDotString. For example, unit price 300 with
            // deduction 50 shows ¥ 350, with ¥ 50 in the deduction block.
            if(ballPark.deductionMoney != null && ballPark.deductionMoney.compareTo(BigDecimal.ZERO) != 0){
                holder.setText(R.id.tv_price, "¥ " + AppUtils.getMoneyNoDotString(ballPark.unitPrice.add(ballPark.deductionMoney)));
                holder.setVisibility(R.id.ll_deduction_container,View.VISIBLE);
                holder.setText(R.id.tv_deduction, "¥ " + AppUtils.getMoneyNoDotString(ballPark.deductionMoney));
            }else{
                holder.setText(R.id.tv_price, "¥ " + AppUtils.getMoneyNoDotString(ballPark.unitPrice));
                holder.setVisibility(R.id.ll_deduction_container,View.GONE);
            }
        }
    }
}
