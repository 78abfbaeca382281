/*
 * Shows team activity sign-ups as a list sorted and grouped by the pinyin of each person's name,
 * with a check mark on each chosen row. The selection is kept by the ChooseModeController returned
 * from getChooseModeController(), not by the adapter. The adapter registers itself with that
 * controller and redraws on each change it reports. A comparator given to the controller decides
 * when two sign-ups count as the same. The sign-up whose timeKey equals unChangeableSignupKey is
 * always drawn as chosen and cannot be clicked.
 */
package com.dalmeno.golf.gui.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

/**
 * 选择活动报名人的适配器
 * 
 */

public class ChooseTeamActivitySignupPersonAdapter extends PinyinSortAdapter<TeamActivitySignUp> implements
		ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp> {

	/**
	 * 不可改变选择状态的报名标识，始终显示为已选择。
	 * @see TeamActivitySignUp#timeKey
	 */
	private long unChangeableSignupKey;

	public ChooseTeamActivitySignupPersonAdapter(List<TeamActivitySignUp> dataList, Context context, long unChangeableSignupKey) {
		super(dataList, context, R.layout.item_choose_team_activity_signup_person);
		this.unChangeableSignupKey = unChangeableSignupKey;
		// Registering here routes each controller change to onChooseDataChanged, which refreshes
		// the list.
		getChooseModeController().addOnChooseDataChangeListener(this);
		getChooseModeController().setComparator(new ChooseModeController.Comparator<TeamActivitySignUp>() {
			@Override
			public boolean compare(TeamActivitySignUp chooseData, TeamActivitySignUp addData) {
				// Two sign-ups whose userKey values are both 12 match regardless of timeKey. If
				// either userKey is 0 or negative, they match only when their timeKey values are
				// equal.
				if (chooseData.userKey > 0 && addData.userKey > 0)
					return chooseData.userKey == addData.userKey;
				else
					return chooseData.timeKey == addData.timeKey;
			}
		});
	}

	@Override
	protected void convert(final ViewHolder holder, final TeamActivitySignUp data, SortData sortData) {
		holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
		holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
		holder.setText(R.id.user_name, data.name);
		ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.userKey));
		holder.setImageDrawable(R.id.is_checked, getChooseModeController().isChoose(data) ? context.getResources().getDrawable(R.drawable.ic_choosed) : null);
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageView img = (ImageView) holder.getView(R.id.is_checked);
				// Either the visible icon or the controller's state marks the row as chosen, and a
				// click clears both.
				if (img.getDrawable() != null || getChooseModeController().isChoose(data)) {
					getChooseModeController().removeChooseData(data);
					holder.setImageDrawable(R.id.is_checked, null);
				} else {
					// No cap on the number of chosen rows is checked here.
					getChooseModeController().addChooseData(data);
					holder.setImageResource(R.id.is_checked, R.drawable.ic_choosed);
				}
			}
		});
		// This runs after the handler is set, so it replaces it. The row shows the mark even if
		// the controller does not hold it.
		if (unChangeableSignupKey == data.timeKey) {
			holder.getConvertView().setOnClickListener(null);
			holder.setImageResource(R.id.is_checked, R.drawable.ic_choosed);
		}
	}

	/**
	 * Sign-ups are sorted and given letter headers by name.
	 */
	@Override
	protected String getSortString(TeamActivitySignUp data) {
		return data.name;
	}

	@Override
	public void onChooseDataChanged(List<TeamActivitySignUp> dataList) {
		// This rebuilds the pinyin sort data and redraws every row's check mark.
		notifyDataSetChanged();
	}

}
