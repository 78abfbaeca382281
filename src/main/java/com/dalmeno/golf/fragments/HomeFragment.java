/*
 * Home screen fragment whose tiles open other screens. onViewCreated makes this fragment the click
 * listener for six tiles, and onClick dispatches by view id. The vote tile calls
 * MatchMainActivity.start directly, and the team tile opens TeamMainActivity. The shop, package,
 * ground-booking and coach tiles record an AppStatistics event and open StatisticsDataActivity
 * with a "path" page address built from GlobalValue.webIP and a "type" extra. Each helper acts
 * only when isLogin returns true.
 */
package com.dalmeno.golf.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Advertisement;
import com.dalmeno.golf.common.BaseFragment;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.gui.common.ImageAutoScrollFragment;
import com.dalmeno.golf.gui.match.MatchMainActivity;
import com.dalmeno.golf.gui.team.TeamMainActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private List<Advertisement> scrollImages;
	private ImageAutoScrollFragment scrollFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the view to the container
		// itself.
		return inflater.inflate(R.layout.homepage_framgent, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.home_page_coach).setOnClickListener(this);
		view.findViewById(R.id.home_page_ground_book).setOnClickListener(this);
		view.findViewById(R.id.home_page_my_team).setOnClickListener(this);
		view.findViewById(R.id.home_page_package_book).setOnClickListener(this);
		view.findViewById(R.id.home_page_shop).setOnClickListener(this);
		view.findViewById(R.id.home_page_vote).setOnClickListener(this);
		initImageScoll();
	}

	private void initImageScoll() {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the vote tile skips the isLogin check here; MatchMainActivity.start gets the
		// fragment's context.
		switch (v.getId()) {
		case R.id.home_page_shop:
			onShopClick();
			break;
		case R.id.home_page_package_book:
			onPackageClick();
			break;
		case R.id.home_page_ground_book:
			onGroundBookClick();
			break;
		case R.id.home_page_coach:
			onCoachClick();
			break;
		case R.id.home_page_vote:
			MatchMainActivity.start(getContext());
			break;
		case R.id.home_page_my_team:
			onMyTeamClick();

		}
	}

	private void onMyTeamClick() {
		// When isLogin is false this does nothing here.
		if (isLogin()) {
			Intent intent = new Intent(activity, TeamMainActivity.class);
			activity.startActivity(intent);
		}
	}

	private void onVoteClick() {
		// Builds a vote page address whose query carries the stored userId, and passes type "vote"
		// plus a title extra to StatisticsDataActivity.
		if (isLogin()) {
			AppStatistics.onVoteClick(activity);
			String path = "http://vote.example:8081/html5/vote/Vote.html?userId="
					+ App.app.getData("userId");
			Intent intent = new Intent(activity, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "vote");
			intent.putExtra("title", "我要投票");
			activity.startActivity(intent);
		}
	}

	private void onShopClick() {
		// Opens the shop page under webIP with type "shop"; the statistics event is recorded after
		// the path is built.
		if (isLogin()) {
			String path = "http://" + GlobalValue.webIP + "/app/index.html";
			AppStatistics.onHomeShopClick(activity);
			Intent intent = new Intent(activity, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "shop");
			activity.startActivity(intent);
		}
	}

	private void onPackageClick() {
		// Same flow as the shop tile, for the package-search page, also with type "shop".
		if (isLogin()) {
			AppStatistics.onHomeTraverPackageClick(activity);
			String path = "http://" + GlobalValue.webIP + "/app/Packbookserch.html";
			Intent intent = new Intent(activity, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "shop");
			activity.startActivity(intent);
		}
	}

	private void onGroundBookClick() {
		// Ground-booking search page, passed with type "shop".
		if (isLogin()) {
			AppStatistics.onHomeBallParkBookingClick(activity);
			String path = "http://" + GlobalValue.webIP + "/app/bookserch.html";
			Intent intent = new Intent(activity, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "shop");
			activity.startActivity(intent);
		}
	}

	private void onCoachClick() {
		// Coach search page, passed with type "shop".
		if (isLogin()) {
			AppStatistics.onCoachClick(activity);
			String path = "http://" + GlobalValue.webIP + "/app/CoachSerch.html";
			Intent intent = new Intent(activity, StatisticsDataActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("type", "shop");
			activity.startActivity(intent);
		}
	}
}
