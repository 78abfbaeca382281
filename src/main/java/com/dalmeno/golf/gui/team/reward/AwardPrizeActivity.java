/*
 * Shows a team activity's prizes and their winners, with extra controls for activity managers. The
 * TeamActivity parcelable and the manager flag come from start's extras or the saved bundle. init
 * fills the header from that activity and loads prizes through one of two TeamFunc calls, chosen
 * by the flag. Both loads fill the shared MyAdapter and set teamName, which the share button
 * needs. Managers also get add-prize and publish buttons, plus a per-row button that opens winner
 * selection. The chosen winners come back through onActivityResult and are written into the row's
 * prize, and PublishPrize sends the adapter's list as it stands.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_award_prize)
public class AwardPrizeActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private TextView tv_second_menu_right;
	@InjectView
	private RelativeLayout rl_activity_reward;
	@InjectView
	private ImageView iv_team_icon;
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_activity_time;
	@InjectView
	private TextView tv_activity_location;
	@InjectView
	private TextView tv_reward_count;
	@InjectView
	private TextView tv_click_reward_set;
	@InjectView
	private ListView lv_reward_list;
	@InjectView
	private LinearLayout ll_release;
	@InjectView
	private LinearLayout ll_no_reward;
	@InjectView
	private TextView tv_release_rewardlist;

	/**
	 * Must be non-null by init, since the header, share and both loads read its fields.
	 */
	private TeamActivity mTeamActivity;
	private boolean isTeamActivityManager;
	private MyAdapter mMyAdapter;
	/**
	 * Taken from the prize-list response; share does nothing until it holds text.
	 */
	private String teamName;

	public static void start(Context context, TeamActivity mTeamActivity, boolean isTeamActivityManager) {
		Intent it = new Intent(context, AwardPrizeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("mTeamActivity", mTeamActivity);
		it.putExtras(bundle);
		it.putExtra("isTeamActivityManager", isTeamActivityManager);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mTeamActivity = savedInstanceState.getParcelable("mTeamActivity");
			isTeamActivityManager = savedInstanceState.getBoolean("isTeamActivityManager");
		} else {
			mTeamActivity = getIntent().getParcelableExtra("mTeamActivity");
			isTeamActivityManager = getIntent().getBooleanExtra("isTeamActivityManager", false);
		}
		// Lets onEventMainThread receive RefreshEntity; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Left out of the bundle when null, so a recreated activity then reads null back.
		if (mTeamActivity != null) {
			outState.putParcelable("mTeamActivity", mTeamActivity);
		}
		outState.putBoolean("isTeamActivityManager", isTeamActivityManager);
	}

	@InjectInit
	private void init() {
		initTitle("颁奖");
		initRight("分享");
		// Starts with no data and is attached at once, so the asynchronous loads only need to set
		// its list.
		mMyAdapter = new MyAdapter(null, this);
		lv_reward_list.setAdapter(mMyAdapter);
		// The manager flag decides both which controls show and which endpoint supplies the
		// prizes.
		if (isTeamActivityManager) {
			tv_click_reward_set.setVisibility(View.VISIBLE);
			ll_release.setVisibility(View.VISIBLE);
			tv_click_reward_set.setOnClickListener(this);
			tv_release_rewardlist.setOnClickListener(this);
			getManageList();
		} else {
			tv_click_reward_set.setVisibility(View.GONE);
			ll_release.setVisibility(View.GONE);
			getCommonMemberList();
		}
		tv_second_menu_right.setOnClickListener(this);
		ImageLoadUtils.loadTeamAvatar(iv_team_icon, URLUtils.getTeamImageUrl(mTeamActivity.teamKey));

		tv_activity_name.setText(mTeamActivity.name);
		// Shows only month and day, e.g. a begin date of March 5 renders as "03月05日"; the time and
		// year are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		String startdate = sdf.format(mTeamActivity.beginDate);
		tv_activity_time.setText(startdate);
		tv_activity_location.setText(mTeamActivity.ballName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Events with key 14 reload the prize list using the same role-based call as init.
	 */
	public void onEventMainThread(RefreshEntity entity) {
		if (entity.getKey() == 14) {
			// 重新加载奖项列表
			if(isTeamActivityManager){
				getManageList();
			}else{
				getCommonMemberList();
			}
		}
	}

	/**
	 * Cached on each row's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView tv_award_name;
		public TextView tv_prize;
		public TextView tv_award_count;
		public TextView tv_award_people;
		public TextView tv_choose_reward_person;
		public ImageView iv_cup;
	}

	private class MyAdapter extends BaseObjectAdapter<TeamActivityPrize> {

		public MyAdapter(List dataList, Context context) {
			super(dataList, context);
		}

		/**
		 * Reuses convertView when given. The listener is reattached on every bind, so a recycled
		 * row opens winner selection for its current prize and position, not a stale one.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = AwardPrizeActivity.this.getLayoutInflater().inflate(R.layout.list_item_award_prize, parent, false);
				vh = new ViewHolder();
				vh.tv_award_name = (TextView) convertView.findViewById(R.id.tv_award_name);
				vh.tv_prize = (TextView) convertView.findViewById(R.id.tv_prize);
				vh.tv_award_count = (TextView) convertView.findViewById(R.id.tv_award_count);
				vh.tv_award_people = (TextView) convertView.findViewById(R.id.tv_award_people);
				vh.tv_choose_reward_person = (TextView) convertView.findViewById(R.id.tv_choose_reward_person);
				vh.iv_cup = (ImageView) convertView.findViewById(R.id.iv_cup);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (isTeamActivityManager) {
				vh.tv_choose_reward_person.setVisibility(View.VISIBLE);
			} else {
				vh.tv_choose_reward_person.setVisibility(View.GONE);
			}
			final TeamActivityPrize prize = getDataAt(position);
			vh.tv_award_name.setText(prize.name);
			vh.tv_prize.setText(prize.prizeName);
			// Concatenating with an empty string turns prizeSize into display text.
			vh.tv_award_count.setText("" + prize.prizeSize);
			vh.tv_award_people.setText(prize.userInfo);
			vh.tv_choose_reward_person.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 88 is the same value onActivityResult matches as its resultCode. That
					// handler reads a "position" extra to find the row to update.
					ChooseAwardPeopleActivity.start(AwardPrizeActivity.this, 88, prize, position);
				}
			});
			return convertView;
		}

	}

	/**
	 * Publishes the prize list held by the adapter, including winner names and keys set in
	 * onActivityResult, for this activity and the current user.
	 */
	private void PublishPrize() {
		TeamFunc.doPublishPrizeInfo(mTeamActivity.timeKey, Long.parseLong(App.app.getData("userId")), mMyAdapter.getDataList(),
				new Callback<CommonResponse>() {

					@Override
					public void onSuccess(CommonResponse result) {
						if (result.isPackSuccess()) {
							Toast.makeText(AwardPrizeActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(AwardPrizeActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
						Toast.makeText(AwardPrizeActivity.this, "颁奖失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取团队活动奖项列表（管理者）
	 */
	private void getManageList() {
		// The manager variant sends the user id, team key and activity key; the member variant
		// below sends only the activity key and user id.
		TeamFunc.getTeamActivityPrizeAllList(App.app.getUserId_2(), mTeamActivity.teamKey, mTeamActivity.timeKey,
				new Callback<TeamActivityPrizeResponse>() {

					@Override
					public void onSuccess(TeamActivityPrizeResponse result) {
						if (result.isPackSuccess()) {
							// A null or empty list clears the adapter and shows the no-prize panel
							// with a count of 0. Otherwise the count shows the list size, e.g.
							// three prizes give "活动奖项（3）". teamName is stored in both cases.
							if (result.getTeamActivityPrizeList() != null && result.getTeamActivityPrizeList().size() > 0) {
								mMyAdapter.setDataList(result.getTeamActivityPrizeList());
								tv_reward_count.setText("活动奖项（" + result.getTeamActivityPrizeList().size() + "）");
								ll_no_reward.setVisibility(View.GONE);
								lv_reward_list.setVisibility(View.VISIBLE);
							} else {
								mMyAdapter.removeAll();
								tv_reward_count.setText("活动奖项（0）");
								ll_no_reward.setVisibility(View.VISIBLE);
								lv_reward_list.setVisibility(View.GONE);
							}
							teamName = result.getTeamName();
						} else {
							Toast.makeText(AwardPrizeActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
						Toast.makeText(AwardPrizeActivity.this, "获取奖项列表失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取团队活动奖项列表（普通成员）
	 */
	private void getCommonMemberList() {
		TeamFunc.getAwardedInfo(mTeamActivity.timeKey, Long.parseLong(App.app.getData("userId")),
				new Callback<TeamActivityPrizeResponse>() {

					@Override
					public void onSuccess(TeamActivityPrizeResponse result) {
						if (result.isPackSuccess()) {
							// Same display handling as the manager load, so both paths leave the
							// screen in the same state.
							if (result.getTeamActivityPrizeList() != null && result.getTeamActivityPrizeList().size() > 0) {
								mMyAdapter.setDataList(result.getTeamActivityPrizeList());
								tv_reward_count.setText("活动奖项（" + result.getTeamActivityPrizeList().size() + "）");
								ll_no_reward.setVisibility(View.GONE);
								lv_reward_list.setVisibility(View.VISIBLE);
							} else {
								mMyAdapter.removeAll();
								tv_reward_count.setText("活动奖项（0）");
								ll_no_reward.setVisibility(View.VISIBLE);
								lv_reward_list.setVisibility(View.GONE);
							}
							teamName = result.getTeamName();
						} else {
							Toast.makeText(AwardPrizeActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail() {
						Toast.makeText(AwardPrizeActivity.this, "获取奖项列表失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// One handler serves the add-prize, publish and share views, told apart by view id.
		switch (v.getId()) {
		case R.id.tv_click_reward_set:// 添加奖项
			RewardAddAwardActivity.start(this, mTeamActivity);
			break;
		case R.id.tv_release_rewardlist:// 发布领奖表
			// Publishing runs only after the confirm dialog's positive button; negative just
			// closes the dialog.
			DialogUtil.createTipAlertDialog(this, "确定发布？", new DialogUtil.TipAlertDialogCallBack() {

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PublishPrize();
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.tv_second_menu_right:// 分享
			// Sharing is skipped until a load has set teamName. The title is the activity name
			// plus a suffix, and the description adds the team name in front. The link is built
			// from the activity, team and user keys, and the image is the team picture at 150 by
			// 150.
			if (!TextUtils.isEmpty(teamName)) {
				ShareDialog.share(this, getSupportFragmentManager(), mTeamActivity.name + "奖品/获奖名单", teamName + mTeamActivity.name + "奖品/获奖名单", 
						URLUtils.getTeamActivityPrizeShareUrl(mTeamActivity.timeKey, mTeamActivity.teamKey,
								App.app.getUserId_2()), URLUtils.getTeamImageUrl(mTeamActivity.teamKey, 150, 150),
						new ShareUtils.LogListener(this));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode; only 88 is handled.
		switch (resultCode) {
		case 88:// 领奖人
			ArrayList<TeamActivitySignUp> userList = data.getParcelableArrayListExtra("userList");
			int position = data.getIntExtra("position", -1);
			// Names are joined with "/" and keys with ",", with separators only between entries.
			// Example: users A (timeKey 11) and B (timeKey 22) give userInfo "A/B" and
			// signupKeyInfo "11,22". A null or empty list clears both fields to "".
			if (userList != null && userList.size() > 0) {
				String keyStr = "";
				String nameStr = "";
				for (TeamActivitySignUp user : userList) {
					if ("".equals(nameStr)) {
						nameStr = nameStr + user.name;
					} else {
						nameStr = nameStr + "/" + user.name;
					}
					if ("".equals(keyStr)) {
						keyStr = keyStr + user.timeKey;
					} else {
						keyStr = keyStr + "," + user.timeKey;
					}
				}
				mMyAdapter.getDataAt(position).userInfo = nameStr;
				mMyAdapter.getDataAt(position).signupKeyInfo = keyStr;
				// Refreshes the list so the edited row shows its new winners.
				mMyAdapter.notifyDataSetChanged();
			} else {
				mMyAdapter.getDataAt(position).userInfo = "";
				mMyAdapter.getDataAt(position).signupKeyInfo = "";
				mMyAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
