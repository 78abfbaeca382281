/*
 * Edits the list of named fees for a team event and returns it to the caller. With no event key it
 * works on the list passed in, or, if none was passed, on four default categories without amounts.
 * With a key it loads the event's fees from the server instead. Rows are added from the name and
 * amount fields and removed by long press after confirmation. Saving first posts the list to the
 * server when a key exists. Then, unless the list holds exactly four entries with no amount, it
 * returns the list as "costDatalist" and finishes.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivityCostListResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.team.activity.adapter.ActivityCostSetsAdapter;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.ExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动资费设置
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_cost_set)
public class ActivityCostSetsActivity extends BasicActivity {

	@InjectView
	private ExpandListView lv_addcost;

	/**
	 * Null until init builds it or the server load succeeds; both click branches check for this.
	 */
	private ActivityCostSetsAdapter activityCostSetsAdapter;

	@InjectAll
	Views v;
	/**
	 * Can be null, in which case init creates the default categories, but only when activityKey is
	 * 0.
	 */
	private List<ActivityCost> defaultCostList;
	/**
	 * A value of 0 means no server-side event, so fees are neither loaded nor saved remotely.
	 */
	private long activityKey;

	/**
	 * The caller receives the edited list in onActivityResult under requstCode.
	 */
	public static void start(Activity context, int requstCode,
			ArrayList<ActivityCost> costList, long activityKey) {
		Intent intent = new Intent(context, ActivityCostSetsActivity.class);
		intent.putParcelableArrayListExtra("defaultCostList", costList);
		intent.putExtra("activityKey", activityKey);
		context.startActivityForResult(intent, requstCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			defaultCostList = savedInstanceState
					.getParcelableArrayList("defaultCostList");
			activityKey = savedInstanceState.getLong("activityKey");
		} else {
			defaultCostList = getIntent().getParcelableArrayListExtra(
					"defaultCostList");
			// The fallback is the field's current value, which is still 0 at this point.
			activityKey = getIntent().getLongExtra("activityKey", activityKey);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast holds for lists from getParcelableArrayList and for the ArrayList that init
		// builds.
		outState.putParcelableArrayList("defaultCostList",
				(ArrayList<? extends Parcelable>) defaultCostList);
		outState.putLong("activityKey", activityKey);
	}

	@InjectInit
	private void init() {
		initTitle("资费设置");
		initRight("保存");
		// Local path: the adapter wraps defaultCostList directly, so rows added or removed act on
		// that list.
		if (activityKey == 0) {
			if (defaultCostList == null) {
				defaultCostList = new ArrayList<ActivityCost>();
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
			activityCostSetsAdapter = new ActivityCostSetsAdapter(
					defaultCostList, this);
			lv_addcost.setAdapter(activityCostSetsAdapter);
		} else {
			// Remote path: the list from the intent is not displayed here.
			getDate();
		}

		// Long press asks for confirmation before removing the row at position. Returning false
		// leaves the long click unconsumed.
		lv_addcost
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
												   View view, final int position, long l) {
						DialogUtil.createTipAlertDialog(
								ActivityCostSetsActivity.this, "确定删除该资费",
								new DialogUtil.TipAlertDialogCallBack() {

									@Override
									public void onPositiveButtonClick(
											DialogInterface dialog, int which) {
										activityCostSetsAdapter
												.removeDataAtIndex(position);
										dialog.dismiss();

									}

									@Override
									public void onNegativeButtonClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

									}
								});
						return false;
					}
				});
	}

	private void getDate() {
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getTeamActivityCostList(activityKey, App.app.getUserId_2(),
				new Callback<ActivityCostListResponse>() {

					@Override
					public void onSuccess(ActivityCostListResponse t) {
						if (t.isPackSuccess()) {
							// A null list leaves the adapter null, so add and save report that the
							// list is not loaded.
							if (t.getList() != null) {
								// Built empty and then filled with the server's list.
								activityCostSetsAdapter = new ActivityCostSetsAdapter(
										null, ActivityCostSetsActivity.this);
								activityCostSetsAdapter.addDataListAtFirst(t
										.getList());
								lv_addcost
										.setAdapter(activityCostSetsAdapter);
							}

						} else {

							ToastShow(ActivityCostSetsActivity.this,
									t.getPackResultMsg());
						}
					}

					@Override
					public void onFail() {
						ToastShow(ActivityCostSetsActivity.this, "获取资费失败");
					}
				});
	}

	/**
	 * Clears both inputs after a row is added.
	 */
	public void resetView() {
		v.et_cost_name.setText("");
		v.et_costs.setText("");
	}

	class Views {
		@InjectView
		private EditText et_cost_name, et_costs;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_add,tv_second_menu_right;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_add:
			// A name is required but an amount is optional. A blank amount leaves money null, text
			// such as "12a" rejects the row, and "12.5" becomes BigDecimal 12.5.
			if (TextUtils.isEmpty(this.v.et_cost_name.getText().toString())) {
				ToastShow(this, "请输入资费名称");
				return;
			}
			ActivityCost activityCost = new ActivityCost();
			activityCost.costName = this.v.et_cost_name.getText().toString();
			if (!TextUtils.isEmpty(this.v.et_costs.getText().toString())) {
				BigDecimal money;
				try {
					money = new BigDecimal(this.v.et_costs.getText()
							.toString());
				} catch (NumberFormatException e) {
					ToastShow(this, "请输入正确的资费");
					return;
				}
				activityCost.money = money;
			}
			if (activityCostSetsAdapter == null) {
				ToastShow(this, "费用列表未加载");
				return;
			}
			activityCostSetsAdapter.addDataAtLast(activityCost);
			resetView();
			hideInput(v);
			break;
		case R.id.tv_second_menu_right:
			if (activityCostSetsAdapter == null) {
				ToastShow(this, "费用列表未加载");
				return;
			}
			// The remote save is asynchronous, and the code below does not wait for it, so the
			// screen can finish before the success or failure toast appears.
			if (activityCostSetsAdapter.getDataList() != null && activityKey!=0) {
				TeamAPI teamAPI =APIFactory.get(TeamAPI.class);
				teamAPI.updateTeamActivityCost(App.app.getUserId_2(), activityKey,activityCostSetsAdapter.getDataList(), new Callback<CommonResponse>() {
					
					@Override
					public void onSuccess(CommonResponse t) {
						if(t.isPackSuccess()){
							ToastShow(ActivityCostSetsActivity.this, "费用保存成功");
						}else{
							ToastShow(ActivityCostSetsActivity.this, t.getPackResultMsg());
						}
						
					}
					
					@Override
					public void onFail() {
						ToastShow(ActivityCostSetsActivity.this, "费用保存失败");
						
					}
				});
			
			}
			// Rejects a list of exactly four entries that all lack amounts, such as the untouched
			// defaults. A five-row list, or four rows with any amount set, passes this check.
			if (activityCostSetsAdapter.getDataList().size() == 4
					&& activityCostSetsAdapter.getDataAt(0).money == null
					&& activityCostSetsAdapter.getDataAt(1).money == null
					&& activityCostSetsAdapter.getDataAt(2).money == null
					&& activityCostSetsAdapter.getDataAt(3).money == null) {
				ToastShow(this, "请完善资费信息");
				return;
			}
			// The edited list goes back under "costDatalist" with RESULT_OK.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("costDatalist",
					(ArrayList<? extends Parcelable>) activityCostSetsAdapter
							.getDataList());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();

			break;

		}
	}
}
