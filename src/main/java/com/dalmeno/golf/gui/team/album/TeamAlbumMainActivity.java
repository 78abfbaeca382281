/*
 * Shows a team's albums in a two-column staggered grid and pages them in from
 * TeamFunc.getTeamAlbumList. Team key, name and manager flag come from the extras set by start, or
 * from the saved-instance bundle after recreation. On init the current user's team info is fetched
 * first. Only when that succeeds is the adapter built around the returned member, the title-bar
 * right button set to "create album", and the first page loaded. The adapter's choose callbacks
 * switch that button between create and batch delete, and back leaves edit mode before closing the
 * screen.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamAlbumResponse;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.team.album.adapter.AlbumAdapter;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_album_main)
public class TeamAlbumMainActivity extends BasicActivity implements OnItemClickListener, AlbumAdapter.OnTeamAlbumChooseListener {

	@InjectView
	private SuperRecyclerView superRecyclerView;

	private long teamKey;
	private String teamName;
	private boolean isStartFromManager;

	private TeamMember teamMember;

	private AlbumAdapter albumAdapter;
	
	/**
	 * Zero-based index of the next page to request; initial loads reset it, and each successful
	 * fetch advances it.
	 */
	private int page = 0;
	private long myUserKey;

	public static void start(Context context, long teamKey, String teamName, boolean isStartFromManager) {
		Intent it = new Intent(context, TeamAlbumMainActivity.class);
		it.putExtra("teamKey", teamKey);
		it.putExtra("isStartFromManager", isStartFromManager);
		it.putExtra("teamName", teamName);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive RefreshEntity events; onDestroy removes it
		// again.
		EventBus.getDefault().register(this);
		// Saved state wins over the Intent so a recreated activity keeps its team; on first launch
		// a missing teamKey extra becomes 0.
		if (savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
			teamName = savedInstanceState.getString("teamName");
			isStartFromManager = savedInstanceState.getBoolean("isStartFromManager");
		} else {
			teamKey = getIntent().getLongExtra("teamKey", 0l);
			teamName = getIntent().getStringExtra("teamName");
			isStartFromManager = getIntent().getBooleanExtra("isStartFromManager", false);
		}
		// Long.parseLong throws if the stored "userId" value is absent or not numeric.
		myUserKey = Long.parseLong(App.app.getData("userId"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
		outState.putString("teamName", teamName);
		outState.putBoolean("isStartFromManager", isStartFromManager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	private void init() {
		initTitle("球队相册");
		initByPower();

		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) ;
		superRecyclerView.setLayoutManager(layoutManager);
		// Each "more" request from the list appends the next page rather than reloading.
		superRecyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				loadMoreData(false);
			}
		}, -1);
	}

	/**
	 * Only events with key 6 act here, and they reload from page 0, replacing the current list.
	 */
	private void onEventMainThread(RefreshEntity entity) {	
		if (entity.getKey() == 6) {
			loadMoreData(true);
		}
	}
	
	private void initByPower() {
		// The adapter, click wiring and first load all wait for this response; on failure or an
		// unsuccessful pack nothing is built and the grid stays without an adapter.
		TeamFunc.getTeamInfo(teamKey, myUserKey, new Callback<TeamInfoResponse>() {
			@Override
			public void onSuccess(TeamInfoResponse result) {
				if (result.isPackSuccess()) {
					teamMember = result.getTeamMember();
					albumAdapter = new AlbumAdapter(null, TeamAlbumMainActivity.this, 
							teamMember, isStartFromManager);
					albumAdapter.setOnTeamAlbumChooseListener(TeamAlbumMainActivity.this);
					albumAdapter.setOnItemClickListener(TeamAlbumMainActivity.this);
					initCreateAlbum();
					loadMoreData(true);
				}
			}

			@Override
			public void onFail() {
			}
		});
	}
	
	@Override
	public void onChooseStart() {
		initEditAlbum();
	}

	@Override
	public void onChooseChange(List<TeamAlbum> choosedList) {
	}

	@Override
	public void onChooseStop() {
		initCreateAlbum();
	}
	
	/**
	 * Puts the right button into delete mode. A click collects the timeKey of each chosen album
	 * and deletes them all in one request. On success it removes those same album objects from the
	 * adapter; otherwise it shows the server message or a fixed failure toast. An empty or null
	 * selection does nothing.
	 */
	private void initEditAlbum() {
		initRight("删除");
		tv_second_menu_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (albumAdapter != null) {
					// Final so the delete callback can remove exactly the albums that were sent.
					final List<TeamAlbum> choosedDataList = albumAdapter.getChoosedDataList();
					if (choosedDataList != null && choosedDataList.size() > 0) {
						List<Long> keyList = new ArrayList<Long>();
						for (int i = 0; i < choosedDataList.size(); i++) {
							keyList.add(choosedDataList.get(i).timeKey);
						}
						TeamFunc.batchDeleteTeamAlbum(Long.parseLong(App.app.getData("userId")),
								teamKey, keyList, new Callback<CommonResponse>() {
							@Override
							public void onSuccess(CommonResponse result) {
								if (result.isPackSuccess()) {
									albumAdapter.removeDataList(choosedDataList);
								} else {
									Toast.makeText(TeamAlbumMainActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
								}
								
							}
							@Override
							public void onFail() {
								Toast.makeText(TeamAlbumMainActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	}
	private void initCreateAlbum() {
		initRight("创建相册");
		tv_second_menu_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CreateAlbumActivity.start(TeamAlbumMainActivity.this, teamKey);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the adapter is in edit mode, back only leaves edit mode; a second press closes the
		// screen.
		if (albumAdapter != null && albumAdapter.isInEditMode()) {
			albumAdapter.setInEditMode(false);
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * With isInit, restarts at page 0 and replaces the adapter's data; otherwise appends. page
	 * rises only after a successful response, so a failed request repeats the same page next time.
	 * Example: the initial load succeeds and page becomes 1; a scroll then fetches page 1 and, on
	 * success, sets page to 2.
	 */
	private void loadMoreData(final boolean isInit) {
		if (isInit) {
			page = 0;
		}
		TeamFunc.getTeamAlbumList(teamKey, Long.parseLong(App.app.getData("userId")), page, new Callback<TeamAlbumResponse>() {
			@Override
			public void onSuccess(TeamAlbumResponse result) {
				if (result.isPackSuccess()) {
					List<TeamAlbum> dataList = result.getTeamAlbumList();
					if (isInit) {
						albumAdapter.setDataList(dataList);
						// The adapter is attached to the view only once, on the first successful
						// initial load; later reloads just swap its data.
						if (superRecyclerView.getAdapter() == null) {
							superRecyclerView.setAdapter(albumAdapter);
						}
					} else {
						albumAdapter.addDataListAtLast(dataList);
					}
					page++;
				}
			}
			@Override
			public void onFail() {
			}
		});
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder, int position) {
		// Taps are ignored in edit mode. Otherwise canSee checks the album against this user's
		// membership: a refusal shows a toast, and an allowed album opens its wall by timeKey.
		if (albumAdapter != null && !albumAdapter.isInEditMode()) {
			TeamAlbum teamAlbum = albumAdapter.getDataAt(position);
			if (!albumAdapter.canSee(teamMember, teamAlbum)) {
				Toast.makeText(TeamAlbumMainActivity.this, "此相册不对非队员开放", Toast.LENGTH_SHORT).show();
			} else {
				AlbumWallFallActivity.start(TeamAlbumMainActivity.this, teamAlbum.timeKey);
			}
		}
	}
}
