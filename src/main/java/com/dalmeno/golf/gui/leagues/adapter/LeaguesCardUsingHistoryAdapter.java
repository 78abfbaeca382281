/*
 * Binds each card-usage log entry to a list row showing the formatted use date, the card-type
 * image from smallPicURL and the ballName text. view1 is made invisible on the first row and view2
 * is removed on the last row; every row in between shows both.
 */
package com.dalmeno.golf.gui.leagues.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.LeagueUserCardLog;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;

import java.util.List;

public class LeaguesCardUsingHistoryAdapter extends CommonAdapter<LeagueUserCardLog> {

    public LeaguesCardUsingHistoryAdapter(List<LeagueUserCardLog> mDatas, Context context) {
        super(mDatas, context, R.layout.item_leagues_card_using_history);
    }

    @Override
    public void convert(ViewHolder holder, LeagueUserCardLog item) {
        holder.setText(R.id.tv_date, DateUtils.format("yyyy.MM.dd", item.usedDate));
        // Each branch sets visibility explicitly, so a reused row does not keep the setting of a
        // previous position. With a single entry, position 0 is both first and last, so view1 is
        // invisible and view2 is gone.
        if(holder.getPosition()==0){
            holder.setVisibility(R.id.view1,View.INVISIBLE);
        }else{
            holder.setVisibility(R.id.view1,View.VISIBLE);
        }
        if(holder.getPosition()==getCount()-1){
            holder.setVisibility(R.id.view2,View.GONE);
        }else{
            holder.setVisibility(R.id.view2,View.VISIBLE);
        }
        ImageLoadUtils.loadGeneralImage((ImageView) holder.getView(R.id.iv_card_type), item.smallPicURL);
        holder.setText(R.id.tv_info, item.ballName);
    }


}
