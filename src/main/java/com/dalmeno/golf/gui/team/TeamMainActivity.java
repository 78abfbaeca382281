/*
 * Shows the team home screen: entry rows for my teams, team activities, the team hall, guest code
 * entry and team creation, above one list whose content depends on the user. init wires the clicks
 * and calls getMyTeamInfo, which asks whether the user belongs to any team. initData then fills
 * the list either with activities of the user's teams through ActivityAdapter or with recommended
 * teams through MyAdapter. The list item click checks which adapter is installed to decide where
 * to go. establishTeam offers to resume a cached team draft before opening CreateTeamActivity.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.bean.MyTeamListResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.ImageAutoScrollFragment;
import com.dalmeno.golf.gui.match.MatchDetialsFromActivityActivity;
import com.dalmeno.golf.gui.team.activity.ActivitiesDetails;
import com.dalmeno.golf.gui.team.activity.guest.GuestInputCodeActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.ExpandListView;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.StickyScrollView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 球队主界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team)
public class TeamMainActivity extends BasicActivity implements View.OnClickListener {
	@InjectView
	private RelativeLayout rl_team_hall, rl_team_activities, rl_my_team;
	@InjectView
	private TextView tv_click_guest_way, establish_team;
	
	@InjectView
	private TextView tv_team_or_activity;
	@InjectView
	private ImageView iv_back;
	@InjectView
	private StickyScrollView sv_team_main;
	private List<Advertisement> scrollImages; // 轮播图片对象的集合
	private ImageAutoScrollFragment scrollFragment; // 自定义图片轮播控件
	/** 近期活动或推荐球队列表 */
	@InjectView
	private ExpandListView team_mian_list;
	private MyAdapter mAdapter;
	/**
	 * Current user id parsed from the stored userId string; Long.parseLong throws
	 * NumberFormatException when that string is null or not numeric, which stops init.
	 */
	private long myUserKey;

	private ActivityAdapter aAdapter;

	@InjectInit
	private void init() {
		myUserKey = Long.parseLong(App.app.getData("userId"));
		setMenuVisible(false);
		// Posted so the scroll runs after the first layout pass, leaving the view at its top.
		sv_team_main.post(new Runnable() {
			@Override
			public void run() {
				sv_team_main.scrollTo(0, 0);
			}
		});
		sv_team_main.attachToTitleBar(findViewById(R.id.titleBar));
		iv_back.setOnClickListener(this);
		establish_team.setOnClickListener(this);
		rl_my_team.setOnClickListener(this);
		rl_team_activities.setOnClickListener(this);
		rl_team_hall.setOnClickListener(this);
		tv_click_guest_way.setOnClickListener(this);
		
		// The list shows either activities or teams, so the installed adapter type decides which
		// detail screen opens, and the matching field (mAdapter or aAdapter) supplies the row.
		team_mian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (team_mian_list.getAdapter() instanceof MyAdapter) {
					TeamDetailsActivity.start(TeamMainActivity.this,
							mAdapter.getDataAt(position).timeKey);
				} else if (team_mian_list.getAdapter() instanceof ActivityAdapter) {
					TeamActivity activity = aAdapter.getDataAt(position);
					// Activities linked to a match (matchKey above 0) open the match detail with
					// both keys; others open ActivitiesDetails, passing 1 as its second argument.
					if (activity.matchKey > 0){
						MatchDetialsFromActivityActivity.start(TeamMainActivity.this,activity.matchKey,activity.timeKey);
					}else {
						ActivitiesDetails.start(TeamMainActivity.this, activity.timeKey,
								1);
					}
				}
			}
		});
		initScrollImage();
		getMyTeamInfo();
	}

	private TeamMember memberInfo; // 当前用户在某球队中的球员信息对象
	private Team teamInfo;

	private void initScrollImage() {
	}

	/**
	 * true lists recent activities of the user's teams; false lists recommended teams. The
	 * activity adapter is installed empty at once and appended to on success. The team adapter is
	 * created and installed only when a team list arrives, so on failure the list keeps whatever
	 * adapter it had.
	 */
	private void initData(boolean isLoad) {
		if (isLoad) {
			tv_team_or_activity.setText("近期活动");
			aAdapter = new ActivityAdapter(null, this);
			team_mian_list.setDividerHeight(0);
			team_mian_list.setAdapter(aAdapter);
			TeamFunc.getActivityListOfMyTeams(myUserKey, 0,
					new Callback<TeamActivityResponse>() {

						@Override
						public void onSuccess(TeamActivityResponse result) {
							if (result.isPackSuccess()) {
								if (result.getActivityList() != null) {
									aAdapter.addDataListAtLast(result
											.getActivityList());
								}
							} else {
								Toast.makeText(TeamMainActivity.this,
										result.getPackResultMsg(),
										Toast.LENGTH_SHORT).show();

							}

						}

						@Override
						public void onFail() {
							Toast.makeText(TeamMainActivity.this, "请检查网络",
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			tv_team_or_activity.setText("推荐球队");
			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			teamAPI.getBallTeamList(null, null, null, 0, 0, 0,
					new Callback<TeamResponse>() {
						@Override
						public void onSuccess(TeamResponse result) {
							if (result.isPackSuccess()) {
								if (result.getTeamList() != null) {
									mAdapter = new MyAdapter(null,
											TeamMainActivity.this);
									mAdapter.addDataListAtFirst(result
											.getTeamList());
									team_mian_list.setAdapter(mAdapter);
								}
							} else {
								Toast.makeText(TeamMainActivity.this,
										result.getPackResultMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFail() {
							Toast.makeText(TeamMainActivity.this, "请检查网络",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Chooses the list mode from membership. Any non-null team list, even an empty one, leads to
	 * activities. A null list or a server error falls back to recommended teams. A network failure
	 * only shows a toast, so the list stays empty.
	 */
	private void getMyTeamInfo() {
		TeamFunc.getMyTeamList(
				Long.parseLong(App.app.getData("userId")), 0,
				new Callback<MyTeamListResponse>() {

					@Override
					public void onSuccess(MyTeamListResponse result) {
						if (result.isPackSuccess()) {
							if (result.getTeamList() != null) {
								initData(true);
							} else {
								initData(false);
							}
						} else {
							Toast.makeText(TeamMainActivity.this,
									result.getPackResultMsg(),
									Toast.LENGTH_SHORT).show();
							initData(false);
						}
					}

					@Override
					public void onFail() {
						Toast.makeText(TeamMainActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Row views for ActivityAdapter, stored in each row's tag so recycled rows skip findViewById.
	 */
	class Holder {
		private RoundImage iv_team_icon;
		private TextView team_name;
		private TextView startendtime;
		private TextView apply_people;
		private TextView ball_parkname;
		private ImageView iv_state;
	}

	private class ActivityAdapter extends BaseObjectAdapter<TeamActivity> {

		public ActivityAdapter(List<TeamActivity> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(TeamMainActivity.this,
						R.layout.item_teamactivities, null);
				holder.startendtime = (TextView) convertView
						.findViewById(R.id.tv_startendtime);
				holder.apply_people = (TextView) convertView
						.findViewById(R.id.tv_apply_people);
				holder.ball_parkname = (TextView) convertView
						.findViewById(R.id.tv_ball_parkname);
				holder.iv_team_icon = (RoundImage) convertView
						.findViewById(R.id.iv_team_icons);
				holder.iv_state = (ImageView) convertView
						.findViewById(R.id.iv_state);
				holder.team_name = (TextView) convertView
						.findViewById(R.id.team_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			TeamActivity team_activitys = getDataAt(position);
			holder.iv_team_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadUtils.loadTeamAvatar(holder.iv_team_icon,
					URLUtils.getActivityBackgroundImageUrl(team_activitys.timeKey));
			holder.team_name.setText(team_activitys.name);
			holder.ball_parkname.setText(team_activitys.ballName);
			// Shows sign-ups against the cap, e.g. "8/20" for sumCount 8 and maxCount 20.
			holder.apply_people.setText(team_activitys.sumCount + "/"
					+ team_activitys.maxCount);
			// 当前时间早于报名截止时间时显示状态图标

			if (getTime().before(team_activitys.signUpEndTime)) {
				holder.iv_state.setVisibility(View.VISIBLE);
			} else {
				holder.iv_state.setVisibility(View.GONE);
			}
			// Only the start date is shown, as a two-digit month followed by 月 and a two-digit day
			// followed by 日, in the default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
			String startdate = sdf.format(team_activitys.beginDate);
			holder.startendtime.setText(startdate);
			return convertView;
		}
	}

	/**
	 * Adapter for the recommended-team list; each row shows the team image, the name with member
	 * count, the city and the description.
	 */
	private class MyAdapter extends BaseObjectAdapter<Team> {

		public MyAdapter(List<Team> dataList, Context context) {
			super(dataList, context);
		}

		/**
		 * 返回球队列表中每一项的View
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.list_item_golf_team, null);
				vh = new ViewHolder();
				vh.tv_team_name_and_num = (TextView) view
						.findViewById(R.id.tv_team_name_and_num);
				vh.tv_team_city_name = (TextView) view
						.findViewById(R.id.tv_team_city_name);
				vh.tv_team_desc_or_notice = (TextView) view
						.findViewById(R.id.tv_team_desc_or_notice);
				vh.iv_team_item = (ImageView) view
						.findViewById(R.id.iv_team_item);
				view.setTag(vh); // 设置tag
			} else {
				view = convertView;
				vh = (ViewHolder) view.getTag(); // 获取tag
			}
			// 获取当前位置的球队信息
			Team teamInfo = getDataAt(position);
			ImageLoadUtils.loadTeamAvatar(vh.iv_team_item,
					URLUtils.getTeamImageUrl(teamInfo.timeKey));
			// A team named X with userSum 12 reads "X（12人）".
			vh.tv_team_name_and_num.setText(teamInfo.name + "（"
					+ teamInfo.userSum + "人）");
			vh.tv_team_city_name.setText("城市：" + teamInfo.crtyName);
			vh.tv_team_desc_or_notice.setText("球队描述："+ teamInfo.info);
			return view;
		}
	}

	/**
	 * Dispatches the header and entry-row clicks; only iv_back finishes this screen, and the
	 * others open another screen on top.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			this.finish();
			break;
		case R.id.rl_my_team:// 我的球队
			switchActivity(MyTeamActivity.class);
			break;
		case R.id.rl_team_activities:// 球队活动
			TeamActivities.start(this, "0", "", "");
			break;
		case R.id.rl_team_hall:// 球队大厅
			switchActivity(TeamHallActivity.class);
			break;
		case R.id.tv_click_guest_way:
			GuestInputCodeActivity.start(this, null);
			break;
		case R.id.establish_team:
			establishTeam();

			break;
		}
	}

	/**
	 * If a team draft is cached under teamCacheInfo, asks whether to continue it. The positive
	 * callback opens CreateTeamActivity with the cache kept. The negative one first saves null
	 * under that key, dropping the draft, then opens it. Without a cache it opens
	 * CreateTeamActivity directly.
	 */
	private void establishTeam() {

		Team teamCache = AppConfigs.getObject(this, "teamCacheInfo", Team.class);
		if(teamCache!=null){
			DialogUtil.createTipAlertDialogs(this, "您可以继续上一次的未完成操作，是否继续", new DialogUtil.TipAlertDialogCallBack() {
				
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					CreateTeamActivity.start(TeamMainActivity.this);
				}
				
				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					AppConfigs.saveObject(TeamMainActivity.this, "teamCacheInfo", null);
					CreateTeamActivity.start(TeamMainActivity.this);
				}
			},"重新创建", "继续上次");

			
		}else {
			CreateTeamActivity.start(this);
		}
	}



	/**
	 * 数据缓存类
	 */
	class ViewHolder {
		/**
		 * Row views for MyAdapter, stored in each row's tag so recycled rows reuse them.
		 */
		public TextView tv_team_desc_or_notice;
		public TextView tv_team_name_and_num;
		public TextView tv_team_city_name;
		public ImageView iv_team_item;
	}
}
