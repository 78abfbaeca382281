/*
 * Lists prizes, each with a checkbox, and keeps its own list of the checked ones, passing that
 * list to an optional listener on every checkbox change. Tapping a row toggles its checkbox, which
 * runs through the same change listener. When a row is bound, its checked state is recomputed from
 * the chosen list by prize name.
 */
package com.dalmeno.golf.gui.team.reward.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择奖品
 */
public class ChooseRewardAdapter extends CommonAdapter<TeamActivityPrize> {

	public ChooseRewardAdapter(List<TeamActivityPrize> dataList, Context context) {
		super(dataList, context, R.layout.add_reward_item);
		// The chosen list is separate from the data list and starts empty.
		this.chooosedList = new ArrayList<TeamActivityPrize>();
	}

	private List<TeamActivityPrize> chooosedList;

	@Override
	public void convert(final ViewHolder holder, final TeamActivityPrize data) {
		holder.setText(R.id.tv_reward_name, data.name);
		holder.setOnCheckedChangeListener(R.id.cb_whether_add, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The name check keeps the same prize from being added twice.
					if (!isPrizeChoosed(data)) {
						chooosedList.add(data);
					}
				} else {
					chooosedList.remove(data);
				}
				if(onChooseChangeListener != null){
					onChooseChangeListener.onChooseChange(chooosedList);
				}
			}
		});
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.setChecked(R.id.cb_whether_add, !holder.isChecked(R.id.cb_whether_add));
			}
		});
		// Applied after the listener is set, so a recycled checkbox whose state changes here also
		// fires the listener for this row's data and notifies onChooseChangeListener.
		holder.setChecked(R.id.cb_whether_add, isPrizeChoosed(data));
	}

	private boolean isPrizeChoosed(TeamActivityPrize data) {
		for (int i = 0; i < chooosedList.size(); i++) {
			TeamActivityPrize prize = chooosedList.get(i);
			// Matches by name only; a chosen prize with a null name never matches anything.
			if (prize.name != null && prize.name.equals(data.name)) {
				return true;
			}
		}
		return false;
	}

	public List<TeamActivityPrize> getChooosedList() {
		return chooosedList;
	}

	/**
	 * A null or empty argument is ignored, so this cannot clear the selection; ClearAllChoosed
	 * does that.
	 */
	public void setChooosedList(List<TeamActivityPrize> chooosedList) {
		if (chooosedList != null && chooosedList.size()> 0) {
			this.chooosedList.clear();
			this.chooosedList.addAll(chooosedList);
			notifyDataSetChanged();
		}
	}

	public void setAllChoosed() {
		chooosedList.clear();
		// Copies every row into the chosen list, so all rows show as checked after the refresh.
		chooosedList.addAll(getDataList());
		notifyDataSetChanged();
	}

	public void ClearAllChoosed() {
		chooosedList.clear();
		notifyDataSetChanged();
	}

	private OnChooseChangeListener<List<TeamActivityPrize>> onChooseChangeListener;

	public void setOnChooseChangeListener(OnChooseChangeListener<List<TeamActivityPrize>> onChooseChangeListener) {
		this.onChooseChangeListener = onChooseChangeListener;
	}

}
