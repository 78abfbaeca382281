/*
 * Fills one row of a RecyclerView list of league card orders. CommonRecyclerAdapter holds the
 * order list and calls onBindContentViewHolder with a position. That position is mapped to an
 * order through getDataAt. The order's time, state, picture, card name, unit and total prices, and
 * quantity are then written into the row's views.
 */
package com.dalmeno.golf.gui.cardselling.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.LeagueCardOrder;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;

import java.util.List;

public class OrderListAdapter extends CommonRecyclerAdapter<LeagueCardOrder>{

    public OrderListAdapter(List<LeagueCardOrder> dataList, Context context) {
        super(dataList, context, R.layout.item_leagues_card_order);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        LeagueCardOrder leagueCardOrder = getDataAt(position);
        // The creation time is formatted as year.month.day hour:minute and placed after a fixed
        // label; createTime goes to DateUtils.format unchanged.
        holder.setText(R.id.tv_order_time,"下单时间： "+ DateUtils.format("yyyy.MM.dd HH:mm",leagueCardOrder.createTime));
        holder.setText(R.id.tv_order_state, leagueCardOrder.stateShowString);
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.iv_league), leagueCardOrder.bigPicURL);
        holder.setText(R.id.tv_order_title,leagueCardOrder.cardName);
        holder.setText(R.id.tv_order_price, AppUtils.getMoneyNoDotString(leagueCardOrder.unitPrice));
        // Appending an empty string turns the count into text, and the same buyNumber is shown in
        // both tv_order_goods_count and tv_card_number.
        holder.setText(R.id.tv_order_goods_count,leagueCardOrder.buyNumber+"");
        holder.setText(R.id.tv_card_number, leagueCardOrder.buyNumber+"");
        holder.setText(R.id.tv_order_total_price,AppUtils.getMoneyNoDotString(leagueCardOrder.totalMoney));
    }
}
