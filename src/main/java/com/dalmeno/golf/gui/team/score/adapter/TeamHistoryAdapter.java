/*
 * Fills a card list of a team's past activities with the begin date, score count, competition name
 * and ball name. Two decorative views, view1 and view2, are hidden on the first and last rows by
 * position.
 */
package com.dalmeno.golf.gui.team.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivityHistory;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.DateUtils;

import java.util.List;

/**
 * 球队记分信息卡的adapter
 *
 */
public class TeamHistoryAdapter extends CommonAdapter<TeamActivityHistory>{

	public TeamHistoryAdapter(List<TeamActivityHistory> dataList,
			Context context) {
		super(dataList, context, R.layout.teamhistorycard_item);
	}

	@Override
	public void convert(ViewHolder holder, TeamActivityHistory data) {
			// beginDate is formatted like "2015.03.08".
			holder.setText(R.id.tv_date, DateUtils.format("yyyy.MM.dd", data.beginDate));
			// A null or empty scoreSum shows "0" instead of blank text.
			if(!TextUtils.isEmpty(data.scoreSum)){
				holder.setText(R.id.tv_score_number, "" + data.scoreSum);
			}else {
				holder.setText(R.id.tv_score_number, "" + 0);
			}
			holder.setText(R.id.tv_competition_name, data.name);
			holder.setText(R.id.tv_count_name, data.ballName);
			// On the first row, view1 is invisible but keeps its space. On the last row, view2 is
			// GONE and takes no space. Every other row shows both.
			holder.setVisibility(R.id.view1, holder.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
			holder.setVisibility(R.id.view2, holder.getPosition() == getCount() - 1 ? View.GONE : View.VISIBLE);


	}

}
