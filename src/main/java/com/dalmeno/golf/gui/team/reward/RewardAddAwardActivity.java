/*
 * Lists the prize settings of one team activity and lets the user add, edit, delete and publish
 * them. init fills the header and loads the prizes through getAwardList. Adding, editing and
 * deleting go through other screens or requests, and each ends in a fresh getAwardList, either
 * directly or through a RefreshEntity event with key 13. The server's publishPrize flag decides
 * whether the bottom button publishes the prizes or only saves and leaves. Leaving the screen by
 * back or by saving posts a RefreshEntity with key 14.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.reward_add_award)
public class RewardAddAwardActivity extends BasicActivity {

	/**
	 * Holds the header, the empty-state and bottom-bar layouts, and the clickable views, all bound
	 * by the injection library.
	 */
	@InjectAll
	Views v;

	private TeamActivity teamActivity;
	private MyAwardAdapter myAwardAdapter;
	@InjectView
	private ListView lv_reward;

	/**
	 * Holds the server flag read in getAwardList: 0 means the prizes are not yet published and 1
	 * means they are. Before the first response it is 0, so an early tap on the button takes the
	 * publish path.
	 */
	private int publishPrize;

	public static void start(Context context, TeamActivity teamActivity) {
		Intent intent = new Intent(context, RewardAddAwardActivity.class);
		intent.putExtra("teamActivity", teamActivity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			teamActivity=savedInstanceState.getParcelable("teamActivity");
		}else{
			teamActivity = getIntent().getParcelableExtra("teamActivity");
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved without a null check, unlike the winners screen, so a restore always gets back
		// whatever was here.
		outState.putParcelable("teamActivity", teamActivity);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	@InjectInit
	private void init() {
		initTitle("奖项设置");
		// Registration here is paired with the unregister in onDestroy, so onEventMainThread only
		// receives events while this screen exists.
		EventBus.getDefault().register(this);
		v.tv_reward_team_name.setText(teamActivity.name);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");  
		v.tv_reward_time.setText(sdf.format(teamActivity.beginDate));
		v.tv_reward_count.setText(teamActivity.ballName);
		ImageLoadUtils.loadTeamAvatar(v.iv_reward_icon,
				URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey));
		
		// The adapter starts empty. getAwardList either fills it or clears it and switches to the
		// empty-state layout.
		myAwardAdapter = new MyAwardAdapter(null, this);
		lv_reward.setAdapter(myAwardAdapter);
		getAwardList();
	}

	private void getAwardList() {
		TeamFunc.getTeamActivityPrizeAllList(App.app.getUserId_2(),
				teamActivity.teamKey, teamActivity.timeKey,
				new com.dalmeno.golf.function.Callback<TeamActivityPrizeResponse>() {
					@Override
					public void onSuccess(TeamActivityPrizeResponse result) {
						if (result.isPackSuccess()) {
							// A null list swaps the list and bottom bar for the no-prize layout. A
							// non-null list, even an empty one, shows the list.
							if (result.getTeamActivityPrizeList() != null) {
								myAwardAdapter.setDataList(result
										.getTeamActivityPrizeList());
								v.ll_no_reward.setVisibility(View.GONE);
								lv_reward.setVisibility(View.VISIBLE);
								v.ll_release.setVisibility(View.VISIBLE);
							} else {
								myAwardAdapter.removeAll();
								v.ll_no_reward.setVisibility(View.VISIBLE);
								lv_reward.setVisibility(View.GONE);
								v.ll_release.setVisibility(View.GONE);
							}
							// The button label follows the flag. Any value other than 0 or 1
							// leaves the previous label in place.
							publishPrize = result.getPublishPrize();
							if (publishPrize == 0) {
								v.tv_release_reward.setText("发布奖项");
							} else if (publishPrize == 1) {
								v.tv_release_reward.setText("保存奖项");
							}
						} else {
							ToastShow(RewardAddAwardActivity.this,
									result.getPackResultMsg());
						}
					}

					// Network failure is silent and the screen keeps whatever it showed before.
					@Override
					public void onFail() {
					}
				});
	}

	/**
	 * Key 13 is the only key that reloads. The key 14 this screen posts itself is ignored here.
	 */
	public void onEventMainThread(RefreshEntity entity) {
		if (entity.getKey() == 13) {
			getAwardList();
		}
	}

	/**
	 * On success it opens AwardPrizeActivity with true and stays open underneath. It does not
	 * reload, so publishPrize keeps its old value until the next getAwardList.
	 */
	private void ReleaseAward() {
		TeamFunc.doPublishPrize(teamActivity.timeKey,
				Long.parseLong(App.app.getData("userId")),
				new com.dalmeno.golf.function.Callback<CommonResponse>() {
					@Override
					public void onSuccess(CommonResponse result) {
						if (result.isPackSuccess()) {
							ToastShow(RewardAddAwardActivity.this,"发布成功");
							AwardPrizeActivity.start(RewardAddAwardActivity.this,teamActivity,true);
						} else
							ToastShow(RewardAddAwardActivity.this,result.getPackResultMsg());
					}
					@Override
					public void onFail() {
					}
				});
	}

	/**
	 * Both exit paths post key 14 so that listeners can refresh after this screen closes.
	 */
	@Override
	protected void back(){
		super.back();
		EventBus.getDefault().post(new RefreshEntity(14));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK)
			EventBus.getDefault().post(new RefreshEntity(14));
		return super.onKeyDown(keyCode, event);
	}

	public void click(View view) {
		switch (view.getId()) {
		// 点击添加奖项
		case R.id.rl_add_userdefined:
			// The cast needs getDataList to return an ArrayList or null, otherwise it throws
			// ClassCastException. The current prizes are passed so the chooser can see what
			// already exists.
			RewardChooseActivity.start(this, (ArrayList) myAwardAdapter.getDataList(),
					teamActivity);
			break;
		case R.id.tv_release_reward:
			// With 0 the prizes are sent to the server. With 1 nothing is sent: the screen
			// notifies listeners with key 14 and closes. Any other value does nothing.
			if (publishPrize == 0) // 发布奖项
				ReleaseAward();
			else if (publishPrize == 1) {
				ToastShow(this,"保存成功");
				EventBus.getDefault().post(new RefreshEntity(14));
				finish();
			}
			break;
		// The header text views are also bound to click, but taps on them land here and are
		// ignored.
		default:
			break;
		}
	}

	private class MyAwardAdapter extends BaseObjectAdapter<TeamActivityPrize> {

		public MyAwardAdapter(List<TeamActivityPrize> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder vh;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.add_award_item,
						null);
				vh = new ViewHolder();
				vh.tv_reward_name = (TextView) view
						.findViewById(R.id.tv_reward_name);
				vh.tv_award_name = (TextView) view
						.findViewById(R.id.tv_award_name);
				vh.tv_award_number = (TextView) view
						.findViewById(R.id.tv_award_number);
				vh.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
				vh.iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			// The listeners are set again on each bind, and they close over this row's prize, so a
			// recycled row always acts on the prize currently shown.
			final TeamActivityPrize teamprice = getDataAt(position);
			vh.tv_reward_name.setText(teamprice.name);
			vh.tv_award_name.setText(teamprice.prizeName);
			vh.tv_award_number.setText(teamprice.prizeSize + "");
			vh.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.createTipAlertDialog(RewardAddAwardActivity.this, "您确定删除该奖项吗",
							new DialogUtil.TipAlertDialogCallBack() {
								@Override
								public void onPositiveButtonClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
									// Deletion is keyed by the prize's own timeKey, not the
									// activity's. A successful delete reloads the whole list
									// instead of removing the row in place.
									TeamFunc.doDeleteCustomPrize(App.app.getUserId_2(), teamprice.timeKey,new com.dalmeno.golf.function.Callback<CommonResponse>() {
										@Override
										public void onSuccess(CommonResponse result) {
											if(result.isPackSuccess()){
												ToastShow(RewardAddAwardActivity.this,"删除成功");
												getAwardList();
											}else{
												ToastShow(RewardAddAwardActivity.this,result.getPackResultMsg()); 
											}
										}
										@Override
										public void onFail() {
											ToastShow(RewardAddAwardActivity.this,"删除失败");
										}
									});
								}
								@Override
								public void onNegativeButtonClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
				}
			});
			vh.iv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the prize together with its timeKey and the parent activity. The list
					// is refreshed later through the key 13 event, not here.
					RewardEditActivity.start(RewardAddAwardActivity.this,teamprice, teamActivity,teamprice.timeKey);
				}
			});
			return view;
		}

	}

	class ViewHolder {
		public TextView tv_reward_name;
		public TextView tv_award_name;
		public TextView tv_award_number;
		public ImageView iv_delete, iv_edit;
	}

	/**
	 * Field names must match the view ids in the layout, because the injection library binds them
	 * by name.
	 */
	class Views {

		@InjectView
		private LinearLayout ll_no_reward;
		@InjectView
		private LinearLayout ll_release;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private TextView tv_reward_team_name, tv_reward_time, tv_reward_count,
				tv_release_reward;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private View rl_add_userdefined;
		@InjectView
		private RoundImage iv_reward_icon;
	}

}
