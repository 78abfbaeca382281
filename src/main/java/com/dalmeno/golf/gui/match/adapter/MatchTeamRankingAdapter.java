/*
 * Lists team rankings one per row with rank, team name, poles and score.
 */
package com.dalmeno.golf.gui.match.adapter;

import android.content.Context;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.MatchTeamRankingBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

public class MatchTeamRankingAdapter extends CommonAdapter<MatchTeamRankingBean> {

    public MatchTeamRankingAdapter(List<MatchTeamRankingBean> data, Context context) {
        super(data, context, R.layout.match_rank_item);
    }

    /**
     * Rank is the row position plus one, so it follows list order and the list must arrive already
     * sorted. A null poles or score shows "--" instead of the text "null".
     */
    @Override
    public void convert(ViewHolder holder, final MatchTeamRankingBean data) {
        //position
        holder.setText(R.id.tv_rank_number, "" + (holder.getPosition() + 1));
        //队伍名称
        holder.setText(R.id.tv_team_name, data.teamName);
        //杆数
        holder.setText(R.id.tv_match_pole, data.poles != null ? "" + data.poles : "--");
        //获得几分
        holder.setText(R.id.tv_match_score, data.score != null ? "" + data.score : "--");
    }
}
