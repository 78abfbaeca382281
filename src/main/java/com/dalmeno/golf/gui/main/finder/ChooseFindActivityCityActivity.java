/*
 * Lets the user pick a province for finding activities and returns it to the caller as an activity
 * result. start launches the screen for a result; init sets up the adapter empty, and setupView
 * then fills it from TeamAPI's province list. The adapter calls back refreshLocation, which spins
 * an icon while it waits for one location fix and writes the province name into the given
 * TextView, and onProvinceClick, which puts the choice under the "data" extra, sets RESULT_OK and
 * finishes. getData reads that extra back out of the returned intent. onDestroy stops location
 * updates and ends any spinner still running.
 */
package com.dalmeno.golf.gui.main.finder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetBookProvinceListResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.booking.adapter.ChooseBallParkProvinceAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;

@InjectLayer(value = R.layout.activity_choose_find_activity_city, parent = R.id.common)
public class ChooseFindActivityCityActivity extends BasicActivity implements ChooseBallParkProvinceAdapter.ChooseBallParkProvinceHandler {

	@InjectView
	private MultiRecyclerView multi_recycler_view;

	private ChooseBallParkProvinceAdapter chooseBallParkProvinceAdapter;

	private LocationHelper locationHelper;
	/**
	 * Each spinner stays in this list from the moment it starts until its location fix arrives, so
	 * onDestroy can end any spinner that is still waiting.
	 */
	private final List<ObjectAnimator> runningAnimators = new ArrayList<ObjectAnimator>();

	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, ChooseFindActivityCityActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the value that onProvinceClick stored under "data"; it gives null for an intent
	 * without a choice, such as one from a cancelled screen.
	 */
	public static String getData(Intent intent) {
		return intent.getStringExtra("data");
	}

	@InjectInit
	void init() {
		initTitle("选择省市");
		locationHelper = new LocationHelper(this);
		multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
		// The adapter starts with a null list and is filled only when the province request in
		// setupView succeeds.
		chooseBallParkProvinceAdapter = new ChooseBallParkProvinceAdapter(null, this);
		chooseBallParkProvinceAdapter.setChooseBallParkProvinceHandler(this);
		multi_recycler_view.setAdapter(chooseBallParkProvinceAdapter);
		setupView();
	}

	private void setupView() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getTeamActivityProvinceList(new PrintMessageCallback<GetBookProvinceListResponse>() {

			@Override
			public void onSuccess(GetBookProvinceListResponse t) {
				// Only the success path is handled here; if the request fails, the list stays
				// empty.
				chooseBallParkProvinceAdapter.setDataList(t.getAreaList());
			}

		});
	}

	@Override
	public void refreshLocation(View clicker, final View refreshView, final TextView province) {
		// The icon spins until the first location fix, or the end of the screen, stops it.
		final ObjectAnimator ani = ObjectAnimator.ofFloat(refreshView, "rotation", 0.0F, 360.0F);
		ani.setRepeatCount(ObjectAnimator.INFINITE);
		ani.setInterpolator(new LinearInterpolator());
		ani.setDuration(1000).start();
		runningAnimators.add(ani);

		locationHelper.getLocationOnce(new LocationListener() {

			@Override
			public void onReceiveLocation(Location location) {
				ani.end();
				// Removing the animator here keeps onDestroy from ending an animation that has
				// already been ended.
				runningAnimators.remove(ani);
				if (!TextUtils.isEmpty(location.getProvince())) {
					// Every occurrence of each of the two characters is removed, not only a
					// suffix, so "江苏省" becomes "江苏".
					province.setText(location.getProvince().replaceAll("省", "").replaceAll("市", ""));
				}
			}

		}, false);

	}

	@Override
	public void onProvinceClick(String content) {
		// An empty choice is ignored and the screen stays open.
		if (!TextUtils.isEmpty(content)) {
			// The launching intent is reused as the result, so the caller receives any extras it
			// sent along with "data".
			Intent intent = getIntent();
			intent.putExtra("data", content);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is created only in init, so it may still be null if the screen is destroyed
		// before init has run.
		if (locationHelper != null) {
			locationHelper.stop();
		}
		// A spinner still waiting for a fix is ended with the screen.
		for (ObjectAnimator animator : runningAnimators) {
			animator.end();
		}
		runningAnimators.clear();
	}

}
