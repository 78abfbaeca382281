/*
 * Binds each league card type to one row of the card mall list. The superclass takes the data list
 * and the row layout, and calls convert with each row's holder and item. Convert fills in the
 * name, price, membership years, scheme count and card picture.
 */
package com.dalmeno.golf.gui.cardselling.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.LeagueCardType;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;

import java.util.List;

public class LeagueCardMallAdapter extends CommonAdapter<LeagueCardType>{
    public LeagueCardMallAdapter(List<LeagueCardType> dataList, Context context) {
        super(dataList, context, R.layout.item_league_card_mall);
    }

    @Override
    public void convert(ViewHolder holder, LeagueCardType data) {
        holder.setText(R.id.tv_card_name,data.name);
        // The price is formatted by AppUtils.getMoneyNoDotString and shown after the yuan sign and
        // a space.
        holder.setText(R.id.tv_price,"¥ "+ AppUtils.getMoneyNoDotString(data.price));
        holder.setText(R.id.tv_1,data.expiry+"年会员权益");
        holder.setText(R.id.tv_3,data.schemeMaxCount+"次");
        ImageView cardImage = holder.getView(R.id.card_image);
        ImageLoadUtils.loadGeneralImageWithDefaultResource(cardImage,data.bigPicURL);
    }
}
