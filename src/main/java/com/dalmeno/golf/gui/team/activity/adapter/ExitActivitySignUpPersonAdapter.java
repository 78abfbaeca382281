/*
 * Multi-select list of sign-ups for withdrawing from an activity. Selection is held by the base
 * adapter's ChooseModeController: ticking a row adds or removes that sign-up, and the listener
 * registered in the constructor redraws the list on each change so every checkbox matches the
 * controller.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

/**
 * 退赛报名人员Adapter
 *
 */

public class ExitActivitySignUpPersonAdapter extends CommonAdapter<TeamActivitySignUp> {


	public ExitActivitySignUpPersonAdapter(List<TeamActivitySignUp> dataList,
									   Context context) {
		super(dataList, context, R.layout.item_exit_activity_sign_up);
		
		// Registered once per adapter; any change in the chosen set triggers a full redraw.
		getChooseModeController().addOnChooseDataChangeListener(new ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp>() {
			
			@Override
			public void onChooseDataChanged(List<TeamActivitySignUp> newChoosedData) {
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void convert(ViewHolder holder, final TeamActivitySignUp data) {

		holder.setText(R.id.user_name, data.name);
		// Detaching before setChecked keeps the bind from adding or removing data through the old
		// callback.
		holder.setOnCheckedChangeListener(R.id.is_checked, null);
		holder.setChecked(R.id.is_checked, getChooseModeController().isChoose(data));
		holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					getChooseModeController().addChooseData(data);
				} else {
					getChooseModeController().removeChooseData(data);
				}
			}
		});
	}


}
