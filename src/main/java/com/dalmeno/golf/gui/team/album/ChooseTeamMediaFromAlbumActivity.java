/*
 * Shows one team album's media in a three-column grid and returns the item the user taps as the
 * activity result. start launches it for a result with the album key. init sets up the grid and
 * asks PaginationHelper for a first load, which arrives in onLoadData. A successful load builds an
 * adapter whose choose controller is capped at one item. A tap toggles an item's selection, the
 * controller reports the change to onChooseDataChanged, and that method stores the chosen item
 * under the data extra and finishes; callers read it back with getData.
 */
package com.dalmeno.golf.gui.team.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.bean.TeamMediaResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.album.adapter.AlbumMediaScanAdapter;
import com.dalmeno.golf.utils.PaginationHelper;

import java.util.List;

/**
 * 从相册中选择一张照片
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_media_from_album)
public class ChooseTeamMediaFromAlbumActivity extends BasicActivity implements PaginationHelper.LoadCallback,
		OnItemClickListener, ChooseModeController.OnChooseDataChangeListener<TeamMedia> {
	/**
	 * Both the controller's selection cap and the list size that triggers returning a result use
	 * this value, so a single tap is enough to finish.
	 */
	private static final int MAX_CHOOSE_COUNT = 1;

	@InjectView
	private MultiRecyclerView multi_recycler_view;

	/**
	 * Kept across recreation by the instance-state annotation; onCreate reads the intent extra
	 * only when there is no saved state, so a restored value is not overwritten.
	 */
	@InstanceState
	private long albumKey;

	private PaginationHelper paginationHelper = new PaginationHelper();

	private AlbumMediaScanAdapter albumMediaScanAdapter;

	public static void start(Activity activity, int requestCode, long albumKey) {
		Intent intent = new Intent(activity, ChooseTeamMediaFromAlbumActivity.class);
		intent.putExtra("albumKey", albumKey);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the extra written by onChooseDataChanged, so it expects the intent delivered together
	 * with RESULT_OK.
	 */
	public static TeamMedia getData(Intent data) {
		return data.getParcelableExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// The extra's default is the field's current value, so a missing extra leaves the key
			// at its initial 0.
			albumKey = getIntent().getLongExtra("albumKey", albumKey);
		}
	}

	@InjectInit
	void init() {
		initTitle("选择照片");
		multi_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
		PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
		paginationHelper.refresh();
	}

	@Override
	public void onLoadData(int page) {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getTeamMediaRoleList(albumKey, App.app.getUserId_2(), page, new PrintMessageCallback<TeamMediaResponse>(
				this) {

			@Override
			public void onSuccess(TeamMediaResponse result) {
				// Each successful refresh replaces the adapter with a new one holding only this
				// page, and registers this activity again as its click and choose listener.
				if (result.isPackSuccess()) {
					paginationHelper.setRefreshSuccess();
					albumMediaScanAdapter = new AlbumMediaScanAdapter(result.getTeamMediaList(),
							ChooseTeamMediaFromAlbumActivity.this);
					albumMediaScanAdapter.setOnItemClickListener(ChooseTeamMediaFromAlbumActivity.this);
					albumMediaScanAdapter.getChooseModeController().setMaxChoose(MAX_CHOOSE_COUNT);
					albumMediaScanAdapter.getChooseModeController().addOnChooseDataChangeListener(
							ChooseTeamMediaFromAlbumActivity.this);
					multi_recycler_view.setAdapter(albumMediaScanAdapter);
				} else {
					paginationHelper.setRefreshFail();
					showBusinessError(result);
					// After a failure the list is cleared only when nothing has been shown yet, so
					// media from an earlier successful load stay visible.
					if (albumMediaScanAdapter == null || albumMediaScanAdapter.isEmpty()) {
						multi_recycler_view.setAdapter(null);
					}
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				paginationHelper.setRefreshFail();
				if (albumMediaScanAdapter == null || albumMediaScanAdapter.isEmpty()) {
					multi_recycler_view.setAdapter(null);
				}
			}
		});
	}

	@Override
	public void onLoadMoreData(int page) {

	}

	@Override
	public void stopLoad(int page) {

	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder, int position) {
		// Toggles selection of the tapped item; adding goes through the choose controller, which
		// passes the new list to onChooseDataChanged.
		TeamMedia teamMedia = albumMediaScanAdapter.getDataAt(position);
		if (albumMediaScanAdapter.getChooseModeController().isChoose(teamMedia)) {
			albumMediaScanAdapter.getChooseModeController().removeChooseData(teamMedia);
		} else {
			albumMediaScanAdapter.getChooseModeController().addChooseData(teamMedia);
		}
	}

	@Override
	public void onChooseDataChanged(List<TeamMedia> dataList) {
		// Finishes only when exactly MAX_CHOOSE_COUNT items are chosen, so a deselect that leaves
		// an empty list does nothing. The launching intent is reused to carry the result.
		if (dataList != null && dataList.size() == MAX_CHOOSE_COUNT) {
			Intent intent = getIntent();
			intent.putExtra("data", dataList.get(0));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
