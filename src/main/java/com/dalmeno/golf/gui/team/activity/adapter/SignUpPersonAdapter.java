/*
 * Lists sign-up people with a money amount and a checkbox, keeping ticked people in choosedList
 * and reporting that list to a listener after every add or remove. The amount shown depends on two
 * flags fixed at construction: cancelled sign-ups and paid activities show payMoney, otherwise
 * money. When paid, the checkbox is hidden.
 */
package com.dalmeno.golf.gui.team.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择球队成员的适配器
 * 
 */

public class SignUpPersonAdapter extends CommonAdapter<TeamActivitySignUp> {

	private boolean isPayed = false;//赛事是否已支付
	/**
	 * Fixed at construction; when true the row shows payMoney regardless of isPayed.
	 */
	private boolean isCancleSignup = false;
	private OnChooseChangeListener<List<TeamActivitySignUp>> onChoosedChangeListener;
	
	/**
	 * Membership is tested with contains and remove, so matching uses the beans' equals;
	 * getChoosedList and the listener receive this same list object.
	 */
	private List<TeamActivitySignUp> choosedList = new ArrayList<TeamActivitySignUp>();
	
	public SignUpPersonAdapter(List<TeamActivitySignUp> dataList,
			Context context, boolean isPayed, boolean isCancleSignup) {
		super(dataList, context, R.layout.item_team_activity_signup_person);
		this.isPayed = isPayed;
		this.isCancleSignup = isCancleSignup;
	}

	@Override
	public void convert(ViewHolder holder, final TeamActivitySignUp data) {

		holder.setText(R.id.name, data.name);
		BigDecimal payMoney = data.payMoney;
		BigDecimal money = data.money;
		// With cancel set, or with isPayed set, payMoney is shown, otherwise money; null shows
		// "0.00" and 200 shows "200.0".
		if (isCancleSignup) {
			String moneyStr = payMoney != null ? ("" + payMoney.doubleValue()) : "0.00";
			holder.setText(R.id.money, moneyStr);
		} else {
			String moneyStr = (isPayed ? (payMoney != null ? ("" + payMoney.doubleValue()) : "0.00")
							: (money !=null ? ("" + money.doubleValue()) : "0.00"));
			holder.setText(R.id.money, moneyStr);
		}
		// INVISIBLE hides the checkbox but keeps its space in the row.
		holder.setVisibility(R.id.is_checked, isPayed ? View.INVISIBLE: View.VISIBLE);
		// Detaching before setChecked keeps the bind from adding or removing through the old
		// callback.
		holder.setOnCheckedChangeListener(R.id.is_checked, null);
		holder.setChecked(R.id.is_checked, choosedList.contains(data) ? true : false);
		holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					choosedList.add(data);
					if(onChoosedChangeListener != null) {
						onChoosedChangeListener.onChooseChange(choosedList);
					}
				} else {
					choosedList.remove(data);
					if(onChoosedChangeListener != null) {
						onChoosedChangeListener.onChooseChange(choosedList);
					}
				}
			}
		});
	}

	public List<TeamActivitySignUp> getChoosedList() {
		return choosedList;
	}
	
	/**
	 * Adds every item and notifies once, but does not redraw; checkboxes show the new choice at
	 * their next bind.
	 */
	public void addChoosedData(List<TeamActivitySignUp> data) {
		choosedList.addAll(data);
		if(onChoosedChangeListener != null) {
			onChoosedChangeListener.onChooseChange(choosedList);
		}
	}
	
	public void setOnChoosedChangeListener(OnChooseChangeListener<List<TeamActivitySignUp>> onChoosedChangeListener) {
		this.onChoosedChangeListener = onChoosedChangeListener;
	}

}
