/*
 * Shows a match header and a read-only breakdown of team combats, grouped by round. start passes
 * the match key, title and count name, and onCreate restores them from saved state or from the
 * intent. initData fills the header, reloads the match image, then requests the combat list. Each
 * returned round inflates one row into ll_match_round, and each combat in that round inflates a
 * nested row with both teams' names and scores. The right title button opens TeamRankActivity with
 * the same three values.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetMatchCombatListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.nostra13.universalimageloader.core.ImageLoader;

@InjectLayer(value = R.layout.team_fight, parent = R.id.common)
public class TeamFightActivity extends BasicActivity {
	private long matchKey;
	private String countName;
	private String title;
	@InjectView
	private TextView tv_match_title, tv_match_count;
	@InjectView
	private RoundImage iv_count_icon;
	@InjectView
	private LinearLayout ll_match_round;

	public static void start(Context context, long matchKey, String title, String countName) {
		Intent intent = new Intent(context, TeamFightActivity.class);
		intent.putExtra("matchKey", matchKey);
		intent.putExtra("title", title);
		intent.putExtra("countName", countName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			matchKey = savedInstanceState.getLong("matchKey");
			title = savedInstanceState.getString("title");
			countName = savedInstanceState.getString("countName");
		} else {
			// The default is the field's current value, which is still 0 at this point.
			matchKey = getIntent().getLongExtra("matchKey", matchKey);
			countName = getIntent().getStringExtra("countName");
			title = getIntent().getStringExtra("title");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", matchKey);
		outState.putString("title", title);
		outState.putString("countName", countName);
	}

	@InjectInit
	private void init() {
		initTitle("球队对抗");
		initRight("排行");
		initData();
	}

	private void initData() {
		tv_match_title.setText(title);
		tv_match_count.setText(countName);
		String matchBGAvator = URLUtils.getMatchBackground(matchKey);
		// Clearing both the disk and memory cache entries for this URL forces the background image
		// to be fetched fresh instead of served from the cache.
		ImageLoader.getInstance().getDiskCache().remove(matchBGAvator);
		ImageLoader.getInstance().getMemoryCache().remove(matchBGAvator);
		ImageLoadUtils.loadGeneralImage(iv_count_icon, matchBGAvator);
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		// Rows are appended to ll_match_round and never cleared, so running this request a second
		// time would duplicate every round.
		matchAPI.getMatchCombatList(matchKey, App.app.getUserId_2(), new Callback<GetMatchCombatListResponse>() {
			@Override
			public void onSuccess(GetMatchCombatListResponse result) {
				if (result.isPackSuccess()) {
					// A null or empty list shows a toast and leaves the round area blank.
					if (result.getList() != null && result.getList().size() > 0) {
						for (int i = 0; i < result.getList().size(); i++) {
							// 轮次
							View matchRoundItem = LayoutInflater.from(TeamFightActivity.this).inflate(
									R.layout.match_round_item1, ll_match_round, false);
							ll_match_round.addView(matchRoundItem);
							TextView matchName = (TextView) matchRoundItem.findViewById(R.id.tv_round_name);
							matchName.setText(result.getList().get(i).matchformatName);
							TextView matchNumber = (TextView) matchRoundItem
									.findViewById(R.id.tv_round_number);
							// Builds the round label from the round number; round 2 becomes "第2轮".
							matchNumber.setText("第" + result.getList().get(i).round + "轮");
							for (int j = 0; j < result.getList().get(i).combatList.size(); j++) {
								// 比赛详情
								LinearLayout roundFight = (LinearLayout) matchRoundItem
										.findViewById(R.id.ll_round_fight);
								View matchRoundItem2 = LayoutInflater.from(TeamFightActivity.this).inflate(
										R.layout.match_round_item2, roundFight, false);
								roundFight.addView(matchRoundItem2);
								TextView team1Score = (TextView) matchRoundItem2
										.findViewById(R.id.tv_team1_score);
								// Concatenating with "" turns the score into a string, so setText
								// receives text rather than a bare number.
								team1Score.setText(result.getList().get(i).combatList.get(j).teamScore1 + "");
								TextView team2Score = (TextView) matchRoundItem2
										.findViewById(R.id.tv_team2_score);
								team2Score.setText(result.getList().get(i).combatList.get(j).teamScore2 + "");
								TextView team1Name = (TextView) matchRoundItem2
										.findViewById(R.id.tv_team1_name);
								team1Name.setText(result.getList().get(i).combatList.get(j).teamName1);
								TextView team2Name = (TextView) matchRoundItem2
										.findViewById(R.id.tv_team2_name);
								team2Name.setText(result.getList().get(i).combatList.get(j).teamName2);
							}
						}
					} else {
						ToastShow(TeamFightActivity.this, "暂无对抗信息");
					}
				} else {
					ToastShow(TeamFightActivity.this, result.getPackResultMsg());
				}
			}

			@Override
			public void onFail() {
				ToastShow(TeamFightActivity.this, "获取对抗失败");
			}
		});
	}

	/**
	 * Only the right title button is handled; clicks on any other id are ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:
			TeamRankActivity.start(TeamFightActivity.this, matchKey, title, countName);
			break;
		}

	}
}
