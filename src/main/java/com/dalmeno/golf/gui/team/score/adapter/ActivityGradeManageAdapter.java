/*
 * Shows a checkable list of activity scores, one row per ScoreBean, and keeps the checked rows in
 * a list that is reported to the listener. The constructor pre-checks every bean whose publish
 * equals 1. After that, the list changes through three paths: checkbox toggles in convert,
 * setAllChoosed and ClearAllChoosed. Each path hands the same list instance to onChooseChange.
 */
package com.dalmeno.golf.gui.team.score.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.ScoreBean;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityGradeManageAdapter extends CommonAdapter<ScoreBean> {

	/**
	 * Holds the checked beans. Membership is tested with contains and removed with remove, so
	 * matching depends on ScoreBean equality. The list is handed out directly, never copied.
	 */
	private List<ScoreBean> chooosedList = new ArrayList<ScoreBean>();
	private OnChooseChangeListener<List<ScoreBean>> onChooseChangeListener;

	public ActivityGradeManageAdapter(List<ScoreBean> dataList, Context context,
			OnChooseChangeListener<List<ScoreBean>> onChooseChangeListener) {
		super(dataList, context, R.layout.grade_manage_item);
		this.onChooseChangeListener = onChooseChangeListener;
		if(dataList != null){
			for(int i = 0;i < dataList.size();i++){
				ScoreBean scoreBean = dataList.get(i);
				if(scoreBean.publish==1){
					chooosedList.add(scoreBean);	
				}
			}
			// Reports the initial selection once. When dataList is null, nothing is reported.
			if(onChooseChangeListener!=null)
				onChooseChangeListener.onChooseChange(chooosedList);
		}
	}

	@Override
	public void convert(ViewHolder holder, final ScoreBean data) {
		holder.setText(R.id.tv_name, data.userName);
		holder.setText(R.id.tv_totle, data.poleNumber + "");
		// An almost value equal to -10000 is shown as "--", the same as null. Other values are cut
		// to one decimal toward zero, for example 12.37 becomes "12.3" and -3.46 becomes "-3.4".
		double aa = -10000;
		if (data.almost != null && data.almost.doubleValue() != aa) {

			holder.setText(R.id.tv_almost, data.almost.setScale(1, BigDecimal.ROUND_DOWN)+"");
		} else {
			holder.setText(R.id.tv_almost, "--");
		}
		holder.setText(R.id.tv_jing, data.netbar+"");
		// A recycled row's old listener captured another row's bean, so without this step
		// setChecked would add or remove that other bean.
		holder.setOnCheckedChangeListener(R.id.cb_ischecked, null);// 先清空监听，避免setChecked触发旧的回调
		holder.setChecked(R.id.cb_ischecked, chooosedList.contains(data));

		// Fires only on changes after binding. It adds or removes this row's bean and then reports
		// the whole list.
		holder.setOnCheckedChangeListener(R.id.cb_ischecked, new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					chooosedList.add(data);
				} else {
					chooosedList.remove(data);
				}
				if (onChooseChangeListener != null) {
					onChooseChangeListener.onChooseChange(chooosedList);
				}
			}
		});
	}

	/**
	 * 获取选中的List
	 */
	public List<ScoreBean> getChooosedList() {
		// Returns the live list, so any change a caller makes alters the adapter's selection.
		return chooosedList;
	}

	/**
	 * 全选
	 */
	public void setAllChoosed() {
		// Clearing first keeps each data item in the list only once. notifyDataSetChanged rebinds
		// the rows so their checkboxes reflect the new selection.
		chooosedList.clear();
		chooosedList.addAll(getDataList());
		notifyDataSetChanged();
		if (onChooseChangeListener != null)
			onChooseChangeListener.onChooseChange(chooosedList);

	}

	/**
	 * 清除全选
	 */
	public void ClearAllChoosed() {
		chooosedList.clear();
		notifyDataSetChanged();
		if (onChooseChangeListener != null)
			onChooseChangeListener.onChooseChange(chooosedList);
	}

}
