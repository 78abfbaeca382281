/*
 * Shows the same match header as the combat screen, followed by the teams' ranking for that match.
 * The match key, title and count name travel through start and survive recreation through saved
 * state. initData fills the header, reloads the match image fresh by evicting its cached copies,
 * then requests getMatchTeamRankingList. A successful result is bound to lv_match_rank through
 * MatchTeamRankingAdapter; other outcomes show a toast.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.MatchTeamRankingResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchTeamRankingAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.nostra13.universalimageloader.core.ImageLoader;

@InjectLayer(value = R.layout.team_rank, parent = R.id.common)
public class TeamRankActivity extends BasicActivity {
	private long matchKey;
	private String countName;
	private String title;
	@InjectView
	private TextView tv_match_title, tv_match_count;
	@InjectView
	private RoundImage iv_count_icon;
	@InjectView
	private ListView lv_match_rank;
	private MatchTeamRankingAdapter matchTeamRankingAdapter;

	public static void start(Context context, long matchKey, String title, String countName) {
		Intent intent = new Intent(context, TeamRankActivity.class);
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
			// The default is the field's current value, 0 here, when the intent carries no key.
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
		initTitle("球队排行");
		initData();
	}

	private void initData() {
		tv_match_title.setText(title);
		tv_match_count.setText(countName);
		String matchBGAvator = URLUtils.getMatchBackground(matchKey);
		// Removing the disk and memory cache entries makes the image loader fetch the current
		// background rather than a stale one.
		ImageLoader.getInstance().getDiskCache().remove(matchBGAvator);
		ImageLoader.getInstance().getMemoryCache().remove(matchBGAvator);
		ImageLoadUtils.loadGeneralImage(iv_count_icon, matchBGAvator);
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		matchAPI.getMatchTeamRankingList(matchKey, new Callback<MatchTeamRankingResponse>() {
			@Override
			public void onSuccess(MatchTeamRankingResponse result) {
				if (result.isPackSuccess()) {
					// Only a null list counts as having no ranking; an empty list still gets an
					// adapter and shows an empty list with no toast.
					if (result.getList() != null) {
						matchTeamRankingAdapter = new MatchTeamRankingAdapter(result.getList(),
								TeamRankActivity.this);
						lv_match_rank.setAdapter(matchTeamRankingAdapter);
					} else {
						ToastShow(TeamRankActivity.this, "暂无排名");
					}
				} else {
					ToastShow(TeamRankActivity.this, result.getPackResultMsg());
				}
			}

			@Override
			public void onFail() {
				// On failure no adapter is set, so the ranking list stays blank.
				ToastShow(TeamRankActivity.this, "获取球队排名列表失败");
			}
		});
	}
}
