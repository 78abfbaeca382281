/*
 * Shows a paged list of team golf activities in one of three modes picked by the "key" extra. Mode
 * "0" lists the current user's own activities through MyAdapter; modes "1" and "2" list one team's
 * activities through TeamActivityAdapter, and mode "2" adds edit-on-tap and long-press delete.
 * Pull-to-refresh callbacks change currentPage and call refresh or RefreshMine, whose callbacks
 * build a new adapter on page 0 and append on later pages. EventBus events reset paging and
 * reload. init, the handlers and the adapters call key.equals, so key must be non-null by then.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.MyTeamActivityBeen;
import com.dalmeno.golf.bean.MyTeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.ActivityCreateActivity;
import com.dalmeno.golf.gui.team.activity.ActivityDetailActivity;
import com.dalmeno.golf.gui.team.activity.ActivityInfoEditActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;

import java.text.SimpleDateFormat;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_activities)
public class TeamActivityListActivity extends BasicActivity {
	@InjectAll
	Views v;

	/**
	 * Pull-to-refresh list with the lower edge enabled; the annotation routes item taps to
	 * itemClick.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), pull =
            true, down = true)
	private ListView lv_team_Activities_list;
	/**
	 * Used in modes "1" and "2" only; stays null until a page-0 response with a list arrives, and
	 * the EventBus handlers set it back to null.
	 */
	private TeamActivityAdapter teamActivityAdapter;
	private long teamKey;
	/**
	 * Zero-based page index sent to the server; page 0 replaces the adapter and higher pages
	 * append to it.
	 */
	private int currentPage;
	/**
	 * Mode string: "0" for the user's own activities, "1" for team view, "2" for team view with
	 * edit and delete.
	 */
	private String key;
	private String teamName;
	private MyAdapter myAdapter;
	/**
	 * Permission string that is only tested for the substring "1001", so a value such as
	 * "1001,1002" also grants release and delete.
	 */
	private String teamPower;

	/**
	 * Puts the four arguments under the same extra names that onCreate reads back.
	 */
	public static void start(Context context, String key, long teamKey,String teamName,String power) {
		Intent intent = new Intent(context, TeamActivityListActivity.class);
		intent.putExtra("key", key);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("teamName", teamName);
		intent.putExtra("teamPower", power);
		context.startActivity(intent);

	}

	public TeamActivityListActivity() {
		currentPage = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved Bundle takes priority over the launch Intent, so the mode and team survive
		// recreation; a missing teamKey extra defaults to -1.
		if(savedInstanceState!=null){
			key=savedInstanceState.getString("key");
			teamKey=savedInstanceState.getLong("teamKey");
			teamName=savedInstanceState.getString("teamName");
	        teamPower=savedInstanceState.getString("teamPower");
		}else{
			key=getIntent().getStringExtra("key");
			teamKey = getIntent().getLongExtra("teamKey",-1);
			teamName=getIntent().getStringExtra("teamName");
			teamPower=getIntent().getStringExtra("teamPower");
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
		// key and teamName are stored only when non-empty, and teamPower only when non-null; an
		// entry that was skipped comes back as null from getString on restore.
		if (!TextUtils.isEmpty(key)) {
			outState.putString("key", key);
		}
		if(teamPower!=null){
			outState.putString("teamPower", teamPower);
		}
		if(!TextUtils.isEmpty(teamName)){
			outState.putString("teamName", teamName);	
		}
	
		
	}

	@InjectInit
	private void init() {
		EventBus.getDefault().register(this);
		// Modes "1" and "2" load team activities and mode "0" loads the user's own; with any other
		// key value nothing is loaded.
		if (key.equals("1")||key.equals("2")) {
			initTitle("球队活动");
			if(teamPower!=null&&teamPower.contains("1001")){
				initRight(R.string.team_release);
			}
			refresh();
		} else if (key.equals("0")) {
			initTitle(R.string.team_activitys);
			RefreshMine();
		}
		// Long-press delete is attached only in mode "2" when teamPower contains "1001".
		itemLongClickDeleteActivity();
	}
	/**
	 * 拥有1001权限时，长按条目删除活动
	 */
	private void itemLongClickDeleteActivity() {
		if(key.equals("2")){
			if(teamPower!=null&&teamPower.contains("1001")){
				lv_team_Activities_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
						// Only activities with matchKey <= 0 can be deleted. For any other row the
						// long press still returns true, so it is consumed and nothing happens.
						if(teamActivityAdapter.getDataAt(position).matchKey<=0){
							DialogUtil.showAlertDialog(getSupportFragmentManager(),"确定删除该活动？",new DialogUtil.TipAlertDialogCallBack() {
								@Override
								public void onPositiveButtonClick(DialogInterface dialog, int which) {
									// Cancelling the progress dialog stops the pending request, so
									// onSuccess may never remove the row.
									showProgressDialog("操作中...", new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											stopNetRequest();
										}
									});
									TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
									// position is captured when the row is long-pressed, and the
									// same index is removed after the server confirms.
									teamAPI.delTeamActivity(teamActivityAdapter.getDataAt(position).timeKey, UserProvider.getCurrentLoginUser().userId,new PrintMessageCallback<CommonResponse>(TeamActivityListActivity.this) {
										@Override
										public void onSuccess(CommonResponse result) {
											dismissProgressDialog();
											if(result.isPackSuccess()){
												Toast.makeText(TeamActivityListActivity.this,"活动删除成功", Toast.LENGTH_SHORT).show();
												// The row is removed locally instead of reloading
												// from the server, so currentPage is left as it is.
												teamActivityAdapter.removeDataAtIndex(position);
											}else {
												Toast.makeText(TeamActivityListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
											}
										}
										@Override
										public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
											super.onFail(error);
											dismissProgressDialog();
										}
									});
									dialog.dismiss();
								}
								@Override
								public void onNegativeButtonClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
						}
						// Returning true consumes the long press, so itemClick does not also fire
						// for that touch.
						return true;
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Requests page currentPage of the activities of team teamKey; the callback either replaces or
	 * extends teamActivityAdapter.
	 */
	private void refresh() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivityList(teamKey, App.app.getUserId_2(),
				currentPage,
				new PrintMessageCallback<TeamActivityResponse>(this) {
					public void onSuccess(TeamActivityResponse result) {
						// Both header and footer are completed because this same request serves
						// both refresh directions.
						PullToRefreshManager.getInstance()
								.onHeaderRefreshComplete();
						PullToRefreshManager.getInstance()
								.onFooterRefreshComplete();
						// If the response fails or carries a null list, the list view keeps
						// whatever it showed before.
						if (result.isPackSuccess()) {
							if (result.getActivityList() != null) {
								if (currentPage == 0) {
									teamActivityAdapter = new TeamActivityAdapter(
											result.getActivityList(),TeamActivityListActivity.this);
									lv_team_Activities_list
											.setAdapter(teamActivityAdapter);
								} else {
									teamActivityAdapter
											.addDataListAtLast(result
													.getActivityList());
								}
							}
						}
					};

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
						super.onFail(error);
						PullToRefreshManager.getInstance()
								.onHeaderRefreshComplete();
						PullToRefreshManager.getInstance()
								.onFooterRefreshComplete();
					}
				});
	}

	/**
	 * Requests page currentPage of the current user's own team activities and fills myAdapter the
	 * same way refresh fills teamActivityAdapter.
	 */
	private void RefreshMine() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyTeamActivityList(App.app.getUserId_2(), currentPage, new PrintMessageCallback<MyTeamActivityResponse>(this) {
			@Override
			public void onSuccess(MyTeamActivityResponse result) {
				if(result.isPackSuccess()){
					if(result.getActivityList()!=null){
						if (currentPage == 0) {
							myAdapter = new MyAdapter(result.getActivityList(), TeamActivityListActivity.this);
							lv_team_Activities_list.setAdapter(myAdapter);
						} else {
							myAdapter.addDataListAtLast(result.getActivityList());
						}
					}else {
						// A null list on a successful response is shown as a "no team activities"
						// toast and leaves the adapter unchanged.
						showToast("暂无球队活动");
					}
				}
				// The refresh indicators are cleared only after the response has been applied,
				// whether or not the pack succeeded.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				PullToRefreshManager.getInstance()
						.onHeaderRefreshComplete();
				PullToRefreshManager.getInstance()
						.onFooterRefreshComplete();
			}
		});

	}

	/**
	 * Clearing both adapters and detaching the list empties the screen before the reload; with
	 * currentPage reset to 0, the callback builds a fresh adapter.
	 */
	public void onEventMainThread(Event.OnTeamActivityReleaseEvent event) {
		myAdapter = null;
		teamActivityAdapter = null;
		lv_team_Activities_list.setAdapter(null);
		currentPage = 0;
		if (key.equals("1")||key.equals("2")) {
			refresh();
		}else if (key.equals("0")){
			RefreshMine();
		}
	}

	/**
	 * Same full reset and reload as the release event, so edited fields appear at once.
	 */
	public void onEventMainThread(Event.OnTeamActivityInfoChangeEvent event) {
		myAdapter = null;
		teamActivityAdapter = null;
		lv_team_Activities_list.setAdapter(null);
		currentPage = 0;
		if (key.equals("1")||key.equals("2")) {
			refresh();
		}else if (key.equals("0")){
			RefreshMine();
		}


	}


	/**
	 * Same full reset and reload, so the sign-up counts shown as sumCount/maxCount are current.
	 */
	public void onEventMainThread(Event.OnTeamActivitySignUpEvent event) {
		myAdapter = null;
		teamActivityAdapter = null;
		lv_team_Activities_list.setAdapter(null);
		currentPage = 0;
		if (key.equals("1")||key.equals("2")) {
			refresh();
		}else if (key.equals("0")){
			RefreshMine();
		}

	}


	public void click(View v) {
		switch (v.getId()) {
		// The right title button only exists when init showed the release action.
		case R.id.tv_second_menu_right:
			// A draft from an earlier, unfinished creation is cached under the user id followed by
			// "activityCacheInfo".
			TeamActivity teamActivity = AppConfigs.getObject(App.app.getUserId_2()+"activityCacheInfo",TeamActivity.class);
			if(teamActivity!=null){
				DialogUtil.showAlertDialog(getSupportFragmentManager(),"是否继续上次未完成的操作",
						"取消", "确定", new DialogUtil.TipAlertDialogCallBack() {
					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						// Confirming keeps the cached draft, so the create screen can continue
						// from it.
						ActivityCreateActivity.start(TeamActivityListActivity.this, teamKey, teamName);
						dialog.dismiss();
					}

					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						// Declining clears the cached draft before opening the create screen.
						AppConfigs.saveObject(App.app.getUserId_2() + "activityCacheInfo", null);
						ActivityCreateActivity.start(TeamActivityListActivity.this, teamKey, teamName);
						dialog.dismiss();
					}
				});
			}else{
				ActivityCreateActivity.start(this, teamKey,teamName);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Mode "0" opens details by teamActivityKey; mode "1" opens details by timeKey and mode "2"
	 * opens the editor by timeKey, both only when matchKey <= 0; other rows ignore the tap.
	 */
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		if (key.equals("0")) {
			ActivityDetailActivity.start(this,myAdapter.getDataAt(position).teamActivityKey);
		}else if(key.equals("1")){
			if(teamActivityAdapter.getDataAt(position).matchKey<=0)
			ActivityDetailActivity.start(this,teamActivityAdapter.getDataAt(position).timeKey);
		}else if(key.equals("2")){
			if(teamActivityAdapter.getDataAt(position).matchKey<=0){
				TeamActivity teamActivity = teamActivityAdapter.getDataAt(position);
				ActivityInfoEditActivity.start(this, teamActivity.timeKey);
			}
		}
	};

	@InjectPullRefresh
	public void call(int state) {
		switch (state) {
		case 1:
			currentPage++;
			if (key.equals("0")) {
				RefreshMine();
			} else if (key.equals("1") || key.equals("2")) {
				refresh();
			}
			break;
		case 2:
			currentPage = 0;
			if (key.equals("0")) {
				RefreshMine();
			} else if (key.equals("1") || key.equals("2")) {
				refresh();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Binds TeamActivity rows to item_teamactivities through the shared CommonAdapter/ViewHolder
	 * mechanism.
	 */
	private class TeamActivityAdapter extends CommonAdapter<TeamActivity> {

		public TeamActivityAdapter(List<TeamActivity> dataList,
								   Context context) {
			super(dataList, context, R.layout.item_teamactivities);
		}

		@Override
		public void convert(ViewHolder holder, TeamActivity teamActivity) {
			// The state badge shows only while getTime() is before signUpEndTime.
			if (getTime().before(teamActivity.signUpEndTime)) {
				holder.setVisibility(R.id.iv_state, View.VISIBLE);
			} else {
				holder.setVisibility(R.id.iv_state, View.GONE);
			}
			holder.setText(R.id.team_name, teamActivity.name);
			// Formats only the month and day, so 5 March becomes "03月05日" and the year is dropped.
			holder.setText(R.id.tv_startendtime,
					new SimpleDateFormat("MM月dd日")
							.format(teamActivity.beginDate));
			// Shows signed-up over capacity; sumCount 12 and maxCount 20 display as "12/20".
			holder.setText(R.id.tv_apply_people, teamActivity.sumCount + "/"
					+ teamActivity.maxCount);
			holder.setText(R.id.tv_ball_parkname, teamActivity.ballName);
			// The background image is requested at 300x300 for the activity's timeKey.
			ImageLoadUtils.loadActivityBG((ImageView) holder.getView(R.id.iv_team_icons),
					URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey, 300, 300));
		}

	}

	/**
	 * Binds MyTeamActivityBeen rows to the same item_teamactivities layout, using a hand-written
	 * view holder.
	 */
	private class MyAdapter extends BaseObjectAdapter<MyTeamActivityBeen> {

		public MyAdapter(List<MyTeamActivityBeen> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActivityViewHolder vh;
			View view;
			// A fresh row is inflated and its child views are looked up once and cached in the
			// tag; recycled rows reuse that holder.
			if (convertView == null) {
				view = View.inflate(TeamActivityListActivity.this,
						R.layout.item_teamactivities, null);
				vh = new ActivityViewHolder();
				vh.iv_team_icons = (RoundImage) view
						.findViewById(R.id.iv_team_icons);
				vh.iv_state = (ImageView) view.findViewById(R.id.iv_state);
				vh.team_name = (TextView) view.findViewById(R.id.team_name);
				vh.tv_startendtime = (TextView) view
						.findViewById(R.id.tv_startendtime);
				vh.tv_apply_people = (TextView) view
						.findViewById(R.id.tv_apply_people);
				vh.tv_ball_parkname = (TextView) view
						.findViewById(R.id.tv_ball_parkname);

				view.setTag(vh);
			} else {
				view = convertView;
				vh = (ActivityViewHolder) view.getTag();
			}
			MyTeamActivityBeen teamActivity = getDataAt(position);
			// The null check on signUpEndTime means a missing end time hides the badge instead of
			// throwing.
			if (teamActivity.signUpEndTime!=null&&teamActivity.signUpEndTime.after(getTime())) {
				vh.iv_state.setVisibility(View.VISIBLE);
			} else {
				vh.iv_state.setVisibility(View.GONE);
			}
			vh.team_name.setText(teamActivity.name);
			vh.tv_startendtime.setText(new SimpleDateFormat("MM月dd日")
					.format(teamActivity.beginDate));
			vh.tv_apply_people.setText(teamActivity.sumCount + "/"
					+ teamActivity.maxCount);
			vh.tv_ball_parkname.setText(teamActivity.ballName);
			// The image key depends on the mode: timeKey for "1"/"2" and teamActivityKey for "0",
			// with a 60dp square size converted by dip2px.
			if (key.equals("1") || key.equals("2")) {
				ImageLoadUtils.loadActivityBG(vh.iv_team_icons,
						URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey, ViewUtils.dip2px(context,60), ViewUtils.dip2px(context,60)));
			} else if (key.equals("0")) {
				ImageLoadUtils.loadActivityBG(vh.iv_team_icons,
						URLUtils.getActivityBackgroundImageUrl(teamActivity.teamActivityKey, ViewUtils.dip2px(context,60), ViewUtils.dip2px(context,60)));
			}
			
			return view;
		}

	}

	/**
	 * 我的球队活动条目
	 * 
	 */
	class ActivityViewHolder {
		/**
		 * Cached child views of one item_teamactivities row, filled in when the row is inflated in
		 * MyAdapter.getView.
		 */
		private RoundImage iv_team_icons;
		public ImageView iv_state;
		public TextView team_name;
		public TextView tv_startendtime;
		public TextView tv_apply_people;
		public TextView tv_ball_parkname;
	}

	class Views {}

}
