/*
 * Shows the award winners of one team activity and lets the user share them. The activity is
 * chosen by the TeamActivity passed in through start(), and onSaveInstanceState keeps it across
 * recreation. init fills the header from that activity and binds an adapter that starts empty. It
 * then calls initData, whose callback hands the server's prize list to the adapter. The share
 * button in click builds its share link from the same activity's keys.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

@InjectLayer(parent=R.id.common,value = R.layout.activity_publish_reward_list)
public class PublishRewardListActivity extends BasicActivity {
	@InjectView
	private ListView lv_reward_list;
	@InjectView
	private ImageView iv_team_icon;
	@InjectView
	private TextView tv_activity_name, tv_activity_time, tv_activity_location;
	private TeamActivity mTeamActivity;
	private MyAdapter mMyAdapter;

	/**
	 * Puts the activity under the key "mTeamActivity", the same key onCreate reads back and
	 * onSaveInstanceState writes.
	 */
	public static void start(Context context, TeamActivity mTeamActivity) {
		Intent intent = new Intent(context, PublishRewardListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("mTeamActivity", mTeamActivity);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved state takes priority over the launch intent, so a recreated screen keeps the
		// activity it was showing.
		if (savedInstanceState != null){
			mTeamActivity = savedInstanceState.getParcelable("mTeamActivity");
		} else {
			mTeamActivity = getIntent().getParcelableExtra("mTeamActivity");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The null check means nothing is saved when no activity was loaded, and a later restore
		// then yields null.
		if (mTeamActivity != null)
			outState.putParcelable("mTeamActivity", mTeamActivity);
	}

	/**
	 * Every line below dereferences mTeamActivity, so a launch without the extra fails here.
	 */
	@InjectInit
	private void init() {
		// The adapter starts with no data and only gets rows when initData's callback succeeds
		// with a non-empty list.
		mMyAdapter = new MyAdapter(null, this);
		lv_reward_list.setAdapter(mMyAdapter);
		initRight("分享");
		initTitle(mTeamActivity.name + "获奖名单");
		ImageLoadUtils.loadTeamAvatar(iv_team_icon,
				URLUtils.getTeamImageUrl(mTeamActivity.teamKey));
		tv_activity_name.setText(mTeamActivity.name);
		// Only month and day are shown, so a beginDate of 5 March becomes "03月05日" and the year is
		// dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");  
		String startdate = sdf.format(mTeamActivity.beginDate); 
		tv_activity_time.setText(startdate);
		tv_activity_location.setText(mTeamActivity.ballName);
		initData();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_second_menu_right:
			ShareDialog.share(this, getSupportFragmentManager(),
					mTeamActivity.name + "获奖名单",
					mTeamActivity.name + "获奖名单",
					URLUtils.getTeamActivityPrizeShareUrl(mTeamActivity.timeKey,
							mTeamActivity.teamKey,
							App.app.getUserId_2()), URLUtils
							.getTeamImageUrl(mTeamActivity.teamKey),
					new ShareUtils.LogListener(this));
			break;

		default:
			break;
		}
	}

	private void initData() {
		// Long.parseLong throws if the stored userId is null or not numeric, so the request needs
		// a logged-in user.
		TeamFunc.getAwardedInfo(mTeamActivity.timeKey,
				Long.parseLong(App.app.getData("userId")),
				new com.dalmeno.golf.function.Callback<TeamActivityPrizeResponse>() {

					@Override
					public void onSuccess(TeamActivityPrizeResponse result) {
						if (result.isPackSuccess()) {
							// A null or empty list leaves the adapter as it was, so a winner-less
							// activity shows an empty list with no message.
							if (result.getTeamActivityPrizeList() != null
									&& result.getTeamActivityPrizeList().size() > 0)
								mMyAdapter.setDataList(result
										.getTeamActivityPrizeList());
						} else
							Toast.makeText(PublishRewardListActivity.this,
									result.getPackResultMsg(),
									Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFail() {
						Toast.makeText(PublishRewardListActivity.this,
								"获取奖项列表失败", Toast.LENGTH_SHORT).show();
					}

				});

	}

	private class MyAdapter extends
			BaseObjectAdapter<TeamActivityPrize> {

		public MyAdapter(List dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public android.view.View getView(int position,
				android.view.View convertView, android.view.ViewGroup parent) {
			View view;
			ViewHolder vh;
			// Rows are recycled, so the holder built here is found again through the view tag
			// instead of repeating findViewById.
			if (convertView == null) {
				view = getLayoutInflater()
						.inflate(R.layout.list_item_publish_reward_list, parent,
								false);
				vh = new ViewHolder();
				vh.tv_award_name = (TextView) view.findViewById(R.id.tv_award_name);
				vh.tv_award_people = (TextView) view.findViewById(R.id.tv_award_people);
				vh.iv_cup = (ImageView) view.findViewById(R.id.iv_cup);
				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag();
			}
			TeamActivityPrize prize = getDataAt(position);
			vh.tv_award_name.setText(prize.name);
			// The fixed run of leading spaces indents the winner text inside the row.
			vh.tv_award_people.setText("                  "+prize.userInfo);
			return view;
		}

	}

	class ViewHolder {
		public TextView tv_award_name, tv_award_people;
		public ImageView iv_cup;
	}
}
