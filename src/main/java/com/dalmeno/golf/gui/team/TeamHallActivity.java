/*
 * Lists golf teams from a paged server query, filtered by the city label, a keyword and the device
 * location. Each trigger (keyboard search, query button, city chosen, location fix, pull refresh)
 * sets currentpage and restarts loader 0. onCreateLoader snapshots the UI state into a
 * TeamQueryLoader, which fetches in the background. onLoadFinished uses that loader's page to
 * replace or extend the list. The screen also opens team creation, first offering to resume or
 * drop the user's cached draft.
 */
package com.dalmeno.golf.gui.team;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ChooseHotCityPopuwindow;

import java.util.List;

/**
 * 球队大厅
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_hall)
public class TeamHallActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<TeamResponse> {

	/**
	 * Pull-down and pull-up are enabled, and the framework reports each pull through call(int).
	 */
	@InjectView(down = true, pull = true)
	ListView lv_team_hall_list;// 封装了搜索结果的listview

	/**
	 * Page index sent to the server: every new search resets it to 0, and a footer pull adds 1.
	 */
	private int currentpage = 0;// 当前页
	private MyAdapter mAdapter;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	View btn_query;// 查询按键
	@InjectView
	EditText et_search;// 输入关键字进行搜索
	@InjectView
	SearchView sv_team_hall_search;// 用不到
	@InjectView
	TextView tv_city_name;// 城市名
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	View ll_choose_city;// 点击之后选择城市
	private ChooseHotCityPopuwindow chooseHotCityPopuwindow;
	private LocationHelper locationUtils;
	private Location currentLocation;

	public static void start(Context context) {
		Intent intent = new Intent(context, TeamHallActivity.class);
		context.startActivity(intent);
	}

	@InjectInit
	private void init() {
		initTitle("搜索球队");
		initRight("创建球队");
		lv_team_hall_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position maps straight to the adapter item, whose timeKey identifies the
				// team for the detail screen.
				TeamDetailActivity.start(TeamHallActivity.this, mAdapter.getDataAt(position).timeKey);// 启动球队详情，传递球队的唯一编码
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Resetting to page 0 makes onLoadFinished replace the list instead of
					// appending the new results.
					currentpage = 0;
					getLoaderManager().restartLoader(0, null, TeamHallActivity.this);
					// Returning true consumes the search key; any other editor action is left to
					// default handling.
					return true;
				}
				return false;
			}
		});
		locationUtils = new LocationHelper(this);
		// Apart from user actions, this callback is where the screen's first list load starts.
		locationUtils.getLocationOnce(new LocationListener() {

			@Override
			public void onReceiveLocation(Location bdLocation) {
				if (bdLocation.hasAddr()) {
					String city = bdLocation.getCity();
					if (!TextUtils.isEmpty(city)) {
						// A trailing 市 is dropped, so "上海市" shows as "上海".
						if (city.endsWith("市")) {
							city = city.substring(0, city.length() - 1);
						}
						tv_city_name.setText(city);
					}
				}
				// The location is kept even without an address, so its coordinates still reach the
				// query.
				currentLocation = bdLocation;
				getLoaderManager().restartLoader(0, null, TeamHallActivity.this);
			}
		});
	}

	protected void click(View view) {
		switch (view.getId()) {
		// The title bar's right button ("创建球队") opens team creation.
		case R.id.tv_second_menu_right:// 创建球队
			doCreateTeam();
			break;
		case R.id.ll_choose_city:// 点击选择城市
			// The popup is built once and its listener attached once; later taps reuse it.
			if (chooseHotCityPopuwindow == null) {
				chooseHotCityPopuwindow = new ChooseHotCityPopuwindow(this);
				chooseHotCityPopuwindow.setOnCityChoosedListener(new ChooseHotCityPopuwindow.OnCityChoosedListener() {

					@Override
					public void onCityChoose(String cityName) {
						tv_city_name.setText(cityName);
						currentpage = 0;
						getLoaderManager().restartLoader(0, null, TeamHallActivity.this);
					}
				});
			}
			chooseHotCityPopuwindow.showAsDropDown(ll_choose_city, tv_city_name.getText().toString().trim());
			break;
		case R.id.btn_query: // 点击查询按键
			currentpage = 0;
			getLoaderManager().restartLoader(0, null, this);
			break;
		}
	}

	private void doCreateTeam() {
		// The draft key is the user id plus "teamCacheInfo", so each user has a separate draft.
		Team team = AppConfigs.getObject(App.app.getUserId_2() + "teamCacheInfo", Team.class);
		if (team != null) {
			// Confirm keeps the draft for CreateTeamActivity; cancel discards it and then starts
			// creation anyway.
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "是否继续上次未完成的操作", "取消", "确定", new DialogUtil.TipAlertDialogCallBack() {
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					CreateTeamActivity.start(TeamHallActivity.this);
					dialog.dismiss();
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					// Saving null under the key clears the draft before the creation screen opens.
					AppConfigs.saveObject(App.app.getUserId_2() + "teamCacheInfo", null);
					CreateTeamActivity.start(TeamHallActivity.this);
					dialog.dismiss();
				}
			});
		} else {
			CreateTeamActivity.start(this);
		}
	}

	@Override
	public Loader<TeamResponse> onCreateLoader(int id, Bundle args) {
		// The city label is sent as the province argument, and "全国" means no filter, sent as null.
		String province = tv_city_name.getText().toString().trim();
		if (province.equals("全国")) {
			province = null;
		}
		// Until a fix arrives, 0/0 is sent as the coordinates.
		double longitude = 0;
		double latitude = 0;
		if (currentLocation != null) {
			longitude = currentLocation.getLongitude();
			latitude = currentLocation.getLatitude();
		}
		String likeStr = et_search.getText().toString().trim();
		// The loader copies these values when it is built, so later edits to the UI change nothing
		// until the next restartLoader.
		return new TeamQueryLoader(this, null, province, likeStr, currentpage, longitude, latitude);
	}

	@Override
	public void onLoadFinished(Loader<TeamResponse> loader, TeamResponse data) {
		// Both refresh indicators are stopped first, whatever the result, even a null response.
		PullToRefreshManager.getInstance().onHeaderRefreshComplete();
		PullToRefreshManager.getInstance().onFooterRefreshComplete();
		if (data != null) {
			if (!data.isPackSuccess()) {
				// On a server failure the message is shown and the current list stays as it is.
				Toast.makeText(this, data.getPackResultMsg(), Toast.LENGTH_SHORT).show();
			} else {
				TeamQueryLoader teamQueryLoader = (TeamQueryLoader) loader;
				// The page comes from the loader that produced this result, not from currentpage,
				// so each result is placed by the page it was asked for.
				int page = teamQueryLoader.getPage();
				List<Team> teamList = data.getTeamList();
				// Page 0 (or any page while no list is shown yet) replaces the adapter and list;
				// later pages append, and an empty or null later page leaves the list as it is.
				if (page == 0 || mAdapter == null) {
					mAdapter = new MyAdapter(teamList, this);
					lv_team_hall_list.setAdapter(mAdapter);
				} else {
					if (teamList != null && teamList.size() > 0) {
						mAdapter.addDataListAtLast(teamList);
					}
				}
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<TeamResponse> loader) {
		loader.stopLoading();
	}

	/**
	 * Static, so it holds no implicit reference to the activity; all query inputs live in its own
	 * fields.
	 */
	private static class TeamQueryLoader extends AsyncTaskLoader<TeamResponse> {
		private String cityName;
		private String provice;
		private String likeStr;
		private int page;
		private double longtitude;
		private double latitude;

		// 构建方法
		public TeamQueryLoader(Context context, String cityName, String provice, String likeStr, int page, double longtitude, double latitude) {
			super(context);
			this.cityName = cityName;
			this.provice = provice;
			this.likeStr = likeStr;
			this.page = page;
			this.longtitude = longtitude;
			this.latitude = latitude;

		}

		@Override
		protected void onStartLoading() {
			// Always forces a fresh fetch, because no earlier result is kept to deliver instead.
			forceLoad();
		}

		// 执行访问网络操作
		@Override
		public TeamResponse loadInBackground() {
			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			// Runs on the loader's background thread; cityName is always null from onCreateLoader,
			// so the city filter travels as provice.
			TeamResponse response = teamAPI.getBallTeamList(cityName, provice, likeStr, longtitude, latitude, page);
			return response;
		}

		public int getPage() {
			return page;
		}

	}

	/**
	 * Holds each row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		public RoundImage iv_team_item;
		public TextView tv_team_name_and_num;
		public TextView tv_team_city_name;
		public TextView tv_team_desc_or_notice;
		public ImageView iv_check_state;
	}

	private class MyAdapter extends BaseObjectAdapter<Team> {
		public MyAdapter(List<Team> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A new row is inflated and tagged with its holder; a recycled row reads its holder
			// back from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_golf_team, null);
				vh = new ViewHolder();
				vh.iv_team_item = (RoundImage) convertView.findViewById(R.id.iv_team_item);
				vh.tv_team_name_and_num = (TextView) convertView.findViewById(R.id.tv_team_name_and_num);
				vh.tv_team_city_name = (TextView) convertView.findViewById(R.id.tv_team_city_name);
				vh.tv_team_desc_or_notice = (TextView) convertView.findViewById(R.id.tv_team_desc_or_notice);
				vh.iv_check_state = (ImageView) convertView.findViewById(R.id.iv_check_state);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			Team teamInfo = getDataAt(position);
			// The avatar is requested as a 67dp square converted to pixels for this screen's
			// density.
			ImageLoadUtils.loadTeamAvatar(vh.iv_team_item,
					URLUtils.getTeamImageUrl(teamInfo.timeKey, ViewUtils.dip2px(context, 67), ViewUtils.dip2px(context, 67)));// 加载图片
			// A team "Eagles" with userSum 12 shows as "Eagles(12人)".
			vh.tv_team_name_and_num.setText(teamInfo.name + "(" + teamInfo.userSum + "人" + ")");// 球队名字（人数）
			if (teamInfo.crtyName != null) {
				vh.tv_team_city_name.setText("城市：" + teamInfo.crtyName);// 城市名
			} else {
				// Cleared explicitly, because a recycled row would otherwise keep the previous
				// team's text.
				vh.tv_team_city_name.setText("");
			}
			if (teamInfo.info != null) {
				vh.tv_team_desc_or_notice.setText("球队简介：" + teamInfo.info);// 球队简介
			} else {
				vh.tv_team_desc_or_notice.setText("");
			}
			// The check-state icon is never shown in this list.
			vh.iv_check_state.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * 1 is a footer pull that loads the next page and appends it; 2 is a header pull that reloads
	 * from page 0; other values do nothing.
	 */
	@InjectPullRefresh
	public void call(int on) {
		switch (on) {
		case 1:// 底部拉动
			// The page is raised before the restart, so onCreateLoader builds the loader with the
			// new page, e.g. 0 becomes 1 and the results are appended.
			currentpage = currentpage + 1;
			getLoaderManager().restartLoader(0, null, this);
			break;
		case 2:// 头部拉动
			currentpage = 0;
			getLoaderManager().restartLoader(0, null, this);
			break;
		}
	}

	/**
	 * Packs a keyword and coordinates into a Bundle under the keys "keyWords", "longitude" and
	 * "latitude".
	 */
	private Bundle createSearArgs(String keyWords, double longitude, double latitude) {
		Bundle args = new Bundle();
		args.putString("keyWords", keyWords);
		args.putDouble("longitude", longitude);
		args.putDouble("latitude", latitude);
		return args;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before init created the helper.
		if (locationUtils != null) {
			locationUtils.stop();
		}
	}

}
