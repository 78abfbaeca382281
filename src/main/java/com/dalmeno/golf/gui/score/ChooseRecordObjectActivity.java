/*
 * Lists recent scoring choices, from either the logged-in user or, in caddie mode, the given
 * player, and starts the matching score-record screen. The recent list comes from ScoreAPI and
 * fills an adapter that starts out empty. Tapping an activity entry fetches that person's
 * team-activity sign-up before opening the activity record screen. Tapping a match entry fetches
 * the combat group before opening the match record screen. The common-record button skips the list
 * and opens a plain record screen.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetCombatGroupResponse;
import com.dalmeno.golf.bean.GetTeamActivitySignUpResponse;
import com.dalmeno.golf.bean.GetUserLatelyChoiceResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.ScoreRecentChoice;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.adapter.ChooseRecordActivityAdapter;
import com.dalmeno.golf.gui.score.caddie.CreateScoreRecordForPlayerActivity;

@InjectLayer(value = R.layout.activity_choose_record_object, parent = R.id.common)
public class ChooseRecordObjectActivity extends BasicActivity implements
		View.OnClickListener {

	@InjectView
	private TextView tv_click_common_record;
	@InjectView
	private ListView lv_activity_list;

	private boolean isCaddie;// 现在的类型球童还是球友
	private long playerKey;// 球童或者球友的userkey
	private String playerName;// 球童或者球友的 name

	private ChooseRecordActivityAdapter mAdapter;

	public static void start(Context ctx, boolean isCaddie, long playerKey,
			String playerName) {
		Intent intent = new Intent(ctx, ChooseRecordObjectActivity.class);
		intent.putExtra("isCaddie", isCaddie);
		intent.putExtra("playerKey", playerKey);
		intent.putExtra("playerName", playerName);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			isCaddie = savedInstanceState.getBoolean("isCaddie");
			playerKey = savedInstanceState.getLong("playerKey");
			playerName = savedInstanceState.getString("playerName");
		} else {
			isCaddie = getIntent().getBooleanExtra("isCaddie", false);
			// The default is the field's own value, which is 0 on a new instance, so a missing
			// extra leaves playerKey at 0.
			playerKey = getIntent().getLongExtra("playerKey", playerKey);
			playerName = getIntent().getStringExtra("playerName");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isCaddie", isCaddie);
		outState.putLong("playerKey", playerKey);
		if (playerName != null) {
			outState.putString("playerName", playerName);
		}
	}

	@InjectInit
	private void init() {
		initTitle("选择记分对象");
		// The adapter starts with no data; initData fills it once the request answers.
		mAdapter = new ChooseRecordActivityAdapter(null, this);
		lv_activity_list.setAdapter(mAdapter);
		initData();
		tv_click_common_record.setOnClickListener(this);
		lv_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Declared final so the async callbacks can read its keys and names after the
				// network reply.
				final ScoreRecentChoice scoreRecentChoice = mAdapter
						.getDataAt(position);
				if (scoreRecentChoice.srcType == ScoreRecentChoice.ACTIVITY) {
					// In caddie mode the sign-up is looked up for the player, otherwise for the
					// logged-in user.
					long l = isCaddie ? playerKey : App.app.getUserId_2();
					TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
					teamAPI.getUserTeamActivitySignUp(scoreRecentChoice.srcKey,
							l,
							new PrintMessageCallback<GetTeamActivitySignUpResponse>(
									ChooseRecordObjectActivity.this) {
								@Override
								public void onSuccess(
										GetTeamActivitySignUpResponse result) {
									if (result.isPackSuccess()) {
										TeamActivitySignUp activitySignUp = result
												.getSignUp();
										CreateActivityScoreRecordActivity
												.start(ChooseRecordObjectActivity.this,
														scoreRecentChoice.srcKey,
														scoreRecentChoice.ballKey,
														scoreRecentChoice.ballName,
														scoreRecentChoice.choiceName,
														activitySignUp,
														isCaddie);
									} else {
										Toast.makeText(
												ChooseRecordObjectActivity.this,
												result.getPackResultMsg(),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
				} else if (scoreRecentChoice.srcType == ScoreRecentChoice.MATCH) {
					// Match entries need no user key; only the match's source key is sent to get
					// its combat group.
					MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
					matchAPI.getCombatGroup(scoreRecentChoice.srcKey,
							new PrintMessageCallback<GetCombatGroupResponse>(
									ChooseRecordObjectActivity.this) {
								@Override
								public void onSuccess(
										GetCombatGroupResponse result) {
									if (result.isPackSuccess()) {
										MatchCombatGroup matchCombatGroup = result
												.getGroup();
										CreateMatchScoreRecordActivity.start(
												ChooseRecordObjectActivity.this,
												scoreRecentChoice.srcKey,
												scoreRecentChoice.ballKey,
												scoreRecentChoice.ballName,
												scoreRecentChoice.choiceName,
												matchCombatGroup, isCaddie);
									}
								}
							});
				}
			}
		});
	}

	private void initData() {
		// Uses the same player-or-self choice as the item click, so the list and the later lookups
		// refer to the same person.
		long l = isCaddie ? playerKey : App.app.getUserId_2();
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getUserLatelyChoice(l,
				new PrintMessageCallback<GetUserLatelyChoiceResponse>(this) {
					@Override
					public void onSuccess(GetUserLatelyChoiceResponse result) {
						if (result.isPackSuccess()) {
							// A successful reply with a null list leaves whatever the adapter
							// already shows.
							if (result.getList() != null) {
								mAdapter.setDataList(result.getList());
							}
						} else {
							showToast(result.getPackResultMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 常规记分
		case R.id.tv_click_common_record:
			// Caddie mode records for the given player by key and name, while the other branch
			// records for the logged-in user.
			if (isCaddie) {
				CreateScoreRecordForPlayerActivity.start(this, playerKey,
						playerName);
			} else {
				CreateCommonScoreRecordActivity.start(this);
			}
			break;
		default:
			break;

		}
	}

}
