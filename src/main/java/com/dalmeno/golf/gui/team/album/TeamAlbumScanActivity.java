/*
 * Lists a team's albums in a two-column grid with paging, opens an album's media on tap, and
 * reloads when albums are created, changed or deleted. Team key, team name and a manager flag
 * arrive through start and survive recreation through the saved bundle. init sets up the grid and
 * asks PaginationHelper for a first page, which arrives in onLoadData; later pages come through
 * onLoadMoreData and are appended to the same adapter. Each response also carries the viewer's
 * team membership; the adapter uses it to decide which albums may be opened, and a member gets a
 * right-hand entry for all photos.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamAlbumResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.album.adapter.TeamAlbumScanAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.PaginationHelper;

/**
 * 相册浏览
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_album_scan)
public class TeamAlbumScanActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener {

	@InjectView
	private MultiRecyclerView multi_recycler_view;

	private PaginationHelper paginationHelper = new PaginationHelper();

	private TeamAlbumScanAdapter albumScanAdapter;

	private long teamKey;

	private boolean isManagerPage;

	private String teamName;

	public static void start(Context context, long teamKey, String teamName, boolean isManagerPage) {
		Intent intent = new Intent(context, TeamAlbumScanActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("teamName", teamName);
		intent.putExtra("isManagerPage", isManagerPage);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
			teamName = savedInstanceState.getString("teamName");
			isManagerPage = savedInstanceState.getBoolean("isManagerPage");
		} else {
			teamKey = getIntent().getLongExtra("teamKey", 0);
			isManagerPage = getIntent().getBooleanExtra("isManagerPage", false);
			teamName = getIntent().getStringExtra("teamName");
		}
		// Registered here and unregistered in onDestroy, so the event handlers below receive
		// events for the activity's whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
		outState.putBoolean("isManagerPage", isManagerPage);
		outState.putString("teamName", teamName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	void init() {
		initTitle(teamName);
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// Gives the last position both columns while the adapter's footer is on, so the
				// footer fills its own row; for example, 5 albums plus the footer make a count of
				// 6, so position 5 gets span 2 and positions 0 to 4 get 1.
				return layoutManager.getItemCount() - 1 == position && albumScanAdapter != null
						&& albumScanAdapter.isFooterEnable() ? 2 : 1;
			}
		});
		multi_recycler_view.setLayoutManager(layoutManager);
		PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
		paginationHelper.refresh();
	}

	/**
	 * Creates the adapter once, with no data, and attaches it; later loads only update its list,
	 * which is why both the refresh success and failure paths call this first.
	 */
	private void initAdapter() {
		if (albumScanAdapter == null) {
			albumScanAdapter = new TeamAlbumScanAdapter(null, this, isManagerPage);
			albumScanAdapter.setOnItemClickListener(this);
			multi_recycler_view.setAdapter(albumScanAdapter);
		}
	}

	void click(View view) {
		// Opens the media screen for the whole team with album key 0 and the flag set to true,
		// whereas onItemClick passes the tapped album's key and false.
		AlbumMediaScanActivity.start(this, 0, teamKey, 0, teamName, true,AlbumMediaScanActivity.ENTER_FROM_TEAM);
	}

	/**
	 * Each album event restarts paging from the first page; CreateAlbumActivity posts the create
	 * event after a successful save.
	 */
	private void onEventMainThread(Event.OnTeamAlbumCreateEvent entity) {
		paginationHelper.refresh();
	}

	private void onEventMainThread(Event.OnTeamAlbumChangeEvent entity) {
		paginationHelper.refresh();
	}

	private void onEventMainThread(Event.OnTeamAlbumDeleteEvent entity) {
		paginationHelper.refresh();
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder, int position) {
		TeamAlbum teamAlbum = albumScanAdapter.getDataAt(position);
		// An album the adapter rejects for the current membership only shows a message instead of
		// opening.
		if (!albumScanAdapter.canOpenTeamAlbum(teamAlbum)) {
			Toast.makeText(this, "此相册仅对球队成员开放", Toast.LENGTH_SHORT).show();
		} else {
			AlbumMediaScanActivity.start(this, teamAlbum.timeKey, teamAlbum.teamKey, 0, teamName, false,AlbumMediaScanActivity.ENTER_FROM_TEAM);
		}
	}

	@Override
	public void onLoadData(int page) {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamAlbumList(teamKey, App.app.getUserId_2(), page, new PrintMessageCallback<TeamAlbumResponse>(
				this) {

			@Override
			public void onSuccess(TeamAlbumResponse result) {
				// Called before the result is checked, so the adapter exists even when this first
				// load fails and a later load has a list to fill.
				initAdapter();
				if (result.isPackSuccess()) {
					paginationHelper.setRefreshSuccess();
					TeamMember teamMember = result.getTeamMember();
					//如果是此球队成员，显示右上角的入口
					if (AppUtils.isTeamMember(teamMember)) {
						initRight("所有照片");
					}
					
					albumScanAdapter.setTeamMember(teamMember);
					// A refresh replaces the whole list, while onLoadMoreData appends pages to the
					// adapter created here.
					albumScanAdapter.setDataList(result.getTeamAlbumList());
				} else {
					paginationHelper.setRefreshFail();
					showBusinessError(result);
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				initAdapter();
				paginationHelper.setRefreshFail();
			}
		});
	}

	@Override
	public void onLoadMoreData(int page) {
		// Relies on a prior refresh having created the adapter through initAdapter, since this
		// path uses the adapter directly.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamAlbumList(teamKey, App.app.getUserId_2(), page, new PrintMessageCallback<TeamAlbumResponse>(
				this) {

			@Override
			public void onSuccess(TeamAlbumResponse result) {
				if (result.isPackSuccess()) {
					paginationHelper.setLoadMoreSuccess();
					TeamMember teamMember = result.getTeamMember();
					if (AppUtils.isTeamMember(teamMember)) {
						initRight("所有照片");
					}
					// Membership is updated from every page, so the adapter's open rules follow
					// the latest response.
					albumScanAdapter.setTeamMember(teamMember);
					albumScanAdapter.addDataListAtLast(result.getTeamAlbumList());
				} else {
					paginationHelper.setLoadMoreFail();
					showBusinessError(result);
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				paginationHelper.setLoadMoreFail();
			}
		});
	}

	@Override
	public void stopLoad(int page) {

	}

}
