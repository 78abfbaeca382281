/*
 * Edits a list of activity costs, each a name with an optional amount, and returns the list to the
 * caller. activityKey picks the mode. When it is 0, the list comes from the caller or is seeded
 * with four named defaults. Otherwise the list is fetched from the server through TeamAPI, and the
 * adapter exists only after that call succeeds. The add button appends a cost from the two input
 * fields. The save button also pushes the list to the server when activityKey is non-zero, then
 * returns it under "costDatalist" with RESULT_OK. The list and key are kept in the saved state
 * bundle.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivityCostListResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.ActivityCostSetsAdapter;
import com.dalmeno.golf.view.ExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common, value=R.layout.activity_cost_set)
public class CostSettingsActivity extends BasicActivity{

	/**
	 * Holds the two input fields and the two buttons. Clicks on both buttons are bound to click.
	 */
	class Views{
		@InjectView
		private EditText et_cost_name;

		@InjectView
		private EditText et_costs;

		@InjectBinder(listeners = OnClick.class, method="click")
		private TextView tv_add;

		@InjectBinder(listeners = OnClick.class, method="click")
		private TextView tv_second_menu_right;
		
	}

	@InjectAll
	Views v;

	@InjectView
	private ExpandListView lv_addcost;

	private ActivityCostSetsAdapter activityCostSetsAdapter;
	private List<ActivityCost> defaultCostList;
	/**
	 * 0 means the activity has no server-side record yet, so costs are kept locally and not
	 * fetched or uploaded.
	 */
	private long activityKey;

	public static void start(Activity activity, int requstCode, ArrayList<ActivityCost> defaultCostList, long activityKey){
		Intent intent = new Intent(activity, CostSettingsActivity.class);
		intent.putParcelableArrayListExtra("defaultCostList", defaultCostList);
		intent.putExtra("activityKey", activityKey);
		activity.startActivityForResult(intent, requstCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			defaultCostList = savedInstanceState.getParcelableArrayList("defaultCostList");
			activityKey = savedInstanceState.getLong("activityKey");
		}else {
			defaultCostList = getIntent().getParcelableArrayListExtra("defaultCostList");
			// The current field value, 0, is the default, so a missing extra leaves the screen in
			// local mode.
			activityKey = getIntent().getLongExtra("activityKey", activityKey);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("defaultCostList", (ArrayList<? extends Parcelable>) defaultCostList);
		outState.putLong("activityKey", activityKey);
	}

	@InjectInit
	private void init(){
		initTitle("费用设置");
		initRight("保存");
		// The four default cost names are created only when no list was passed in, so a caller's
		// list, even an empty one, is kept as it is.
		if(activityKey == 0) {
			if (defaultCostList == null) {
				defaultCostList = new ArrayList<>();
				ActivityCost cost1 = new ActivityCost();
				cost1.costName = "球队队员资费";
				ActivityCost cost2 = new ActivityCost();
				cost2.costName = "嘉宾资费";
				ActivityCost cost3 = new ActivityCost();
				cost3.costName = "球场记名会员资费";
				ActivityCost cost4 = new ActivityCost();
				cost4.costName = "球场不记名会员资费";
				defaultCostList.add(cost1);
				defaultCostList.add(cost2);
				defaultCostList.add(cost3);
				defaultCostList.add(cost4);
			}
			activityCostSetsAdapter = new ActivityCostSetsAdapter(defaultCostList, this);
			lv_addcost.setAdapter(activityCostSetsAdapter);
		}else{
			getDate();
		}
	}

	/**
	 * The adapter stays null until the fetch succeeds with a non-null list. Until then, add and
	 * save show a "not loaded" toast instead of acting.
	 */
	private void getDate(){
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getTeamActivityCostList(activityKey, App.app.getUserId_2(), new PrintMessageCallback<ActivityCostListResponse>(this){

			@Override
			public void onSuccess(ActivityCostListResponse result) {
				if (result.isPackSuccess()) {
					if(result.getList() != null){
						// A fresh adapter with no data is filled through addDataListAtFirst,
						// replacing whatever adapter the list had before.
						activityCostSetsAdapter = new ActivityCostSetsAdapter(null, CostSettingsActivity.this);
						activityCostSetsAdapter.addDataListAtFirst(result.getList());
						lv_addcost.setAdapter(activityCostSetsAdapter);
					}
				} else {
					CostSettingsActivity.this.showToast(result.getPackResultMsg());
				}
			}
		});
	}

	public void resetView(){
		v.et_cost_name.setText("");
		v.et_costs.setText("");
	}

	
	public void click(View v){
	 	switch(v.getId()){
			case R.id.tv_add :
				// A name is required and an amount is optional. With an empty amount field,
				// cost.money is left unset.
				if(TextUtils.isEmpty(this.v.et_cost_name.getText().toString())) {
					showToast("请输入资费名称");
				}else{
					ActivityCost cost = new ActivityCost();
					cost.costName = this.v.et_cost_name.getText().toString();
					if (!TextUtils.isEmpty(this.v.et_costs.getText().toString())){
						BigDecimal bigDecimal;
						try {
							// For example, "12.50" parses, while "12a" throws
							// NumberFormatException. The break then leaves the switch without
							// adding the cost or clearing the inputs.
							bigDecimal = new BigDecimal(this.v.et_costs.getText().toString());
						} catch (NumberFormatException e) {
							showToast("请输入正确的资费");
							break;
						}
						cost.money = bigDecimal;
					}
					if (activityCostSetsAdapter == null) {
						showToast("费用列表未加载");
						break;
					}
					// The new cost goes at the end, then the inputs are cleared and the keyboard
					// is hidden for the next entry.
					activityCostSetsAdapter.addDataAtLast(cost);
					resetView();
					hideInput(v);
				}
			break;

			case R.id.tv_second_menu_right:
				if (activityCostSetsAdapter == null) {
					showToast("费用列表未加载");
					break;
				}
				// The server update runs only for an existing activity and is sent without
				// waiting. The screen finishes right away, and the success or error toast arrives
				// later from the callback.
				if(activityCostSetsAdapter.getDataList() != null &&activityKey != 0){
					TeamAPI api = APIFactory.get(TeamAPI.class);
					api.updateTeamActivityCost(App.app.getUserId_2(), activityKey, activityCostSetsAdapter.getDataList(), new PrintMessageCallback<CommonResponse>(this){

						@Override
						public void onSuccess(CommonResponse result) {
							if(result.isPackSuccess()){
								CostSettingsActivity.this.showToast("费用保存成功");
							}else{
								CostSettingsActivity.this.showToast(result.getPackResultMsg());
							}
						}
					});
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The cast expects the adapter's data to be an ArrayList. The caller reads the
				// edited costs from "costDatalist".
				bundle.putParcelableArrayList("costDatalist", (ArrayList<? extends Parcelable>) activityCostSetsAdapter.getDataList());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			break;	
		}
	}
	
}
