/*
 * Shows a team's past activity score cards as a paged list that can be searched. start() passes
 * the team key, team name and an access flag; onCreate restores them, and init() registers with
 * EventBus and loads the first page. getData fetches one page for a search string and either
 * creates a new adapter or appends to the existing one. A reset clears teamHistoryAdapter and sets
 * page to 0 together; the search button, pull-down refresh and a RefreshEntity with key 16 all
 * reset. Item taps and the right title button open further screens only when the flag equals 1.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamScoreHisCardResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.score.adapter.TeamHistoryAdapter;
import com.dalmeno.golf.utils.URLUtils;

/**
 * 球队历史记分卡
 */
@InjectLayer(parent = R.id.common, value = R.layout.teamscore_historycard)
public class TeamScoreHistoryCardActivity extends BasicActivity{
	@InjectAll
	Views v;
	private long teamkey;
	private String teamName;
	/**
	 * Zero-based page index; load-more increments it and each reset sets it back to 0.
	 */
	private int page = 0;
	/**
	 * Null until a search or refresh reads the text box, so the first load in init sends null.
	 */
	private String likeStr;
	private TeamHistoryAdapter teamHistoryAdapter;
	@InjectView(pull = true, down = true, binders = { @InjectBinder(listeners = { OnItemClick.class }, method = "itemClick") })
	private ListView lv_team_score_list;
	/**
	 * Access flag: only the value 1 lets item taps and the right title button open further
	 * screens.
	 */
	private int key;
	
	public static void start(Context context,long teamKey,String teamName,int key) {
		Intent intent = new Intent(context, TeamScoreHistoryCardActivity.class);
		intent.putExtra("teamKey",teamKey);
		intent.putExtra("teamName",teamName);
		intent.putExtra("key",key);
		context.startActivity(intent);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {

			teamkey = savedInstanceState.getLong("teamKey",teamkey);
			// Without a default, getString yields null and getInt yields 0 when the key is absent,
			// and 0 blocks access.
			teamName = savedInstanceState.getString("teamName");
			key = savedInstanceState.getInt("key");

		} else {

			teamkey = getIntent().getLongExtra("teamKey", teamkey);
			teamName = getIntent().getStringExtra("teamName");
			key = getIntent().getIntExtra("key", key);

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamkey);
		outState.putString("teamName", teamName);
		outState.putInt("key",key);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init so this activity stops receiving refresh events
		// once destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@InjectInit
	private void init(){
		initTitle("球队历史记分卡");
		initRight("成绩总览");
		
		EventBus.getDefault().register(this);
		
		getData(likeStr);
		
		//提醒pc成绩的添加
		lv_team_score_list.addFooterView(getLayoutInflater().inflate(R.layout.common_remind_import_score_on_pc, lv_team_score_list, false));
	}
	
	private void getData(String likeStr){
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getTeamActivityHistoryList(App.app.getUserId_2(),teamkey,page,likeStr, new PrintMessageCallback<TeamScoreHisCardResponse>(this) {
			

			@Override
			public void onSuccess(TeamScoreHisCardResponse t) {
				if (t.isPackSuccess()) {
					if (t.getList() != null) {
						// A null adapter marks a reset or first load, so the rows from this reply
						// replace whatever list was shown.
						if (teamHistoryAdapter == null) {
							teamHistoryAdapter = new TeamHistoryAdapter(t.getList(), TeamScoreHistoryCardActivity.this);
							lv_team_score_list.setAdapter(teamHistoryAdapter);
							
							v.rl_search.setVisibility(View.VISIBLE);
							lv_team_score_list.setVisibility(View.VISIBLE);
							v.ll_no_card.setVisibility(View.GONE);
							v.ll_state_noreason.setVisibility(View.GONE);
						} else {
							// Load-more reply: the rows are added to the end of the current list.
							teamHistoryAdapter.addDataListAtLast(t.getList());
						}
					} else {
						// A null list changes the layout only on page 0. With search text, the
						// search bar stays and the no-result view shows. Without search text, the
						// search bar hides and the empty-card view shows. On later pages the rows
						// already shown stay as they are.
						if(page==0){
							lv_team_score_list.setVisibility(View.GONE);
							if(!TextUtils.isEmpty(likeStr)){
								v.ll_no_card.setVisibility(View.GONE);
								v.rl_search.setVisibility(View.VISIBLE);
								v.ll_state_noreason.setVisibility(View.VISIBLE);
							}else{
								v.ll_no_card.setVisibility(View.VISIBLE);
								v.rl_search.setVisibility(View.GONE);
								v.ll_state_noreason.setVisibility(View.GONE);
							}
						}
					}
				} else {
					showToast(t.getPackResultMsg());
				}
				// Both header and footer indicators are stopped after every reply, since either
				// kind of pull may have started this request.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				// Failure also stops the indicators, so a pull that gets no answer does not keep
				// spinning.
				super.onFail(error);
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}
		});
	}
	
	/**
	 * item点击事件
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void itemClick(AdapterView<?> parent,View view,int position,long id){
		// Guards against taps on the footer or before any data arrives, when no row exists at that
		// position.
		if (teamHistoryAdapter == null || position >= teamHistoryAdapter.getCount()) {
			return;
		}
		if(key == 1) {
			TeamScoreRankingActivity.start(this,teamkey,teamHistoryAdapter.getDataAt(position).teamActivityKey);
		} else {
			showToast("您不是球队成员，无法查看。");
		}
	}
	
	//根据事件标识刷新ui
	public void onEventMainThread(RefreshEntity refreshEntity) {
		// Key 16 reloads from the first page with the last search string used, rather than the
		// current text box.
		if (refreshEntity.getKey() == 16) {
			teamHistoryAdapter = null;
			page = 0;
			getData(likeStr);
		}
	}

	@InjectPullRefresh
	private void call(int refreshType) {
		switch (refreshType) {
		// Type 1 loads the next page and type 2 reloads from page 0. Both re-read the text box, so
		// the request uses whatever is typed now.
		case 1:
			page++;
			likeStr = v.et_search_info.getText().toString();
			getData(likeStr);
			break;
		case 2:
			teamHistoryAdapter = null;
			page = 0;
			likeStr = v.et_search_info.getText().toString();
			getData(likeStr);
			break;
		}
	}
	
	public void click(final View view){
		switch (view.getId()) {
		case R.id.iv_search:
			hideInput(view);
			
			likeStr = v.et_search_info.getText().toString();
			
			// Clearing the adapter and page together makes getData replace the list instead of
			// appending to it.
			teamHistoryAdapter = null;
			page = 0;
			
			getData(likeStr);
			
			break;
			
		case R.id.tv_second_menu_right:
			if(key == 1){
				// Opens the team statistics page with a URL built from the user id and team key,
				// tagged "teamWatch", with the team name as its title.
				StatisticsDataActivity.startFromTeamWatch(TeamScoreHistoryCardActivity.this,
						URLUtils.getTeamActivityWatchURL(App.app.getUserId_2(), teamkey), "teamWatch", null,
						teamName);
			}else{
				showToast("您不是球队成员，无法查看。");
			}
			
			break;
		}
	}
	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private ImageView iv_search;
		
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private View tv_second_menu_right;
		
		@InjectView
		private EditText et_search_info;
		
		@InjectView
		private RelativeLayout rl_search;
		
		@InjectView
		private LinearLayout ll_no_card;
		
		@InjectView
		private LinearLayout ll_state_noreason;
	}
}
