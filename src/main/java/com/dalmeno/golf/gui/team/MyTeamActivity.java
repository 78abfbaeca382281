/*
 * Shows the signed-in user's teams in a paged list with pull-to-refresh, and opens a team's detail
 * screen on tap. A pull gesture reaches call(int), which moves or resets currentPage and calls
 * initData. initData asks TeamAPI for that page. Its callback either builds a new MyAdapter or
 * appends rows to the existing one. mAdapter is shared by the request callback, the refresh
 * handler and the item-click listener, and a null value means "no list built yet".
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.MyTeam;
import com.dalmeno.golf.bean.MyTeamListResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_my_team)
public class MyTeamActivity extends BasicActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, MyTeamActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Both pull directions are enabled on this list; the injected refresh handler call(int)
	 * receives them as type codes.
	 */
	@InjectView(down = true, pull = true)
	private ListView list_my_team;
	/**
	 * Null until the first successful response, and set back to null by a pull-down refresh; item
	 * taps are ignored while it is null.
	 */
	private MyAdapter mAdapter;

	/**
	 * Zero-based page index sent with each request; raised by one before a load-more request and
	 * reset to 0 on refresh.
	 */
	private int currentPage = 0;

	@InjectInit
	private void init() {
		initTitle("我的球队");
		initData();
		list_my_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter == null) {
					return;
				}
				// The tapped position indexes straight into the adapter's data, and that row's
				// teamKey selects the team to open.
				TeamDetailActivity.start(MyTeamActivity.this, mAdapter.getDataAt(position).teamKey);
			}
		});
	}

	/**
	 * Requests the page held in currentPage. A successful response either creates a fresh adapter
	 * (first load, or after a refresh nulled it) or appends to the current one. After a refresh,
	 * the old rows stay on screen until the new adapter replaces them. Header and footer spinners
	 * are both stopped on every outcome, because this one method serves both gestures.
	 */
	private void initData() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyBallTeamList(App.app.getUserId_2(), currentPage,
				new PrintMessageCallback<MyTeamListResponse>(this) {

					@Override
					public void onSuccess(MyTeamListResponse result) {
						if (result.isPackSuccess()) {
							// A null team list leaves the adapter untouched, so an empty load-more
							// page adds no rows.
							if (result.getTeamList() != null) {
								if (mAdapter == null) {
									mAdapter = new MyAdapter(null, MyTeamActivity.this);
									list_my_team.setAdapter(mAdapter);
									mAdapter.setDataList(result.getTeamList());
								} else {
									mAdapter.addDataListAtLast(result.getTeamList());
								}
							}
						} else {
							Toast.makeText(MyTeamActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}

					@Override
					public void onFail(ERROR error) {
						super.onFail(error);
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}

				});
	}

	@InjectPullRefresh
	public void call(int type) {
		switch (type) {
		// Type 1 loads more: after pages 0 and 1 are shown, currentPage becomes 2 and that page is
		// appended.
		case 1:
			currentPage++;
			initData();
			break;
		case 2:
			// Reload from the first page; the adapter is recreated on the next response
			mAdapter = null;
			currentPage = 0;
			initData();
			break;
		default:
			break;
		}
	}

	private class MyAdapter extends BaseObjectAdapter<MyTeam> {

		public MyAdapter(List<MyTeam> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_golf_team, parent, false);
				
				vh = new ViewHolder();
				vh.iv_team_item = (ImageView) convertView.findViewById(R.id.iv_team_item);
				vh.tv_team_name_and_num = (TextView) convertView.findViewById(R.id.tv_team_name_and_num);
				vh.tv_team_city_name = (TextView) convertView.findViewById(R.id.tv_team_city_name);
				vh.tv_team_desc_or_notice = (TextView) convertView.findViewById(R.id.tv_team_desc_or_notice);
				vh.iv_check_state = (ImageView) convertView.findViewById(R.id.iv_check_state);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			MyTeam teamInfo = getDataAt(position);

			// The avatar URL asks for a 67dp square, converted to pixels for this device's
			// density.
			ImageLoadUtils.loadTeamAvatar(vh.iv_team_item, URLUtils.getTeamImageUrl(teamInfo.teamKey,
					ViewUtils.dip2px(context, 67), ViewUtils.dip2px(context, 67)));

			vh.tv_team_name_and_num.setText(teamInfo.name + "（" + teamInfo.userSum + "人）");

			// The field is set to blank rather than left as is, because a recycled row would
			// otherwise keep the previous team's city.
			if (teamInfo.crtyName != null)
				vh.tv_team_city_name.setText("城市：" + teamInfo.crtyName);
			else
				vh.tv_team_city_name.setText("");

			if (teamInfo.info != null)
				vh.tv_team_desc_or_notice.setText("球队简介：" + teamInfo.info);
			else
				vh.tv_team_desc_or_notice.setText("");
			// State 0 shows the checking badge; any other value hides it, which also clears a
			// badge left on a recycled row.
			if (teamInfo.state == 0) {
				vh.iv_check_state.setVisibility(View.VISIBLE);
				vh.iv_check_state.setBackgroundResource(R.drawable.checking);
			} else {
				vh.iv_check_state.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views on the row itself through setTag, so recycled rows skip the
	 * findViewById lookups.
	 */
	class ViewHolder {
		public ImageView iv_team_item;
		public TextView tv_team_name_and_num;
		public TextView tv_team_city_name;
		public TextView tv_team_desc_or_notice;
		public ImageView iv_check_state;
	}

}
