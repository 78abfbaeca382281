/*
 * Renders a ranking list of ScoreBean rows in list order. Each row shows a rank number, name,
 * total, almost value and net value. The top three rows are tinted green.
 */
package com.dalmeno.golf.gui.team.score.adapter;

import android.content.Context;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ScoreBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class ScoreRankingAdapter extends CommonAdapter<ScoreBean> {

	public ScoreRankingAdapter(List<ScoreBean> dataList, Context context) {
		super(dataList, context, R.layout.scoreranking_item);
	}

	@Override
	public void convert(ViewHolder holder, ScoreBean data) {
		// Positions 0 to 2 get app_green and all later rows get text_black. The colour is set on
		// every bind because rows are recycled.
		holder.setTextColor(R.id.tv_rank, holder.getPosition() <= 2 ? context.getResources().getColor(R.color.app_green): context.getResources().getColor(R.color.text_black));
		// The rank is position plus one, so position 0 shows "1".
		holder.setText(R.id.tv_rank, (holder.getPosition() + 1) + "");
		holder.setText(R.id.tv_name, data.userName);
		holder.setText(R.id.tv_totle, data.poleNumber + "");

		// Uses the same -10000 and null rule as the grade-manage list, with one-decimal truncation
		// toward zero.
		double aa = -10000;
		if (data.almost != null && data.almost.doubleValue() != aa) {
			holder.setText(R.id.tv_almost, data.almost.setScale(1, BigDecimal.ROUND_DOWN) + "");
		} else {
			holder.setText(R.id.tv_almost, "--");
		}
		holder.setText(R.id.tv_jing, data.netbar + "");
	}

}
