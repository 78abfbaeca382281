/*
 * Shows a team album's media in a three-column staggered grid, loading pages from TeamAPI with the
 * album key taken from the launch intent or from restored state. Each successful load refreshes
 * the team and album names, the membership and admin flags and the team key. The first load builds
 * the adapter, later pages are appended, and an upload-success broadcast reloads from page zero.
 * Team members get a right-hand menu that uploads picked images through UploadTeamImageService,
 * or, while the adapter is in choose mode, deletes the chosen items in one batch call. Tapping an
 * item outside choose mode opens all loaded images in a viewer.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.activity.ImageDisplayActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.bean.TeamMediaResponse;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.team.album.adapter.AlbumMediasAdapter;
import com.dalmeno.golf.service.UploadTeamImageService;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.URLUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_album_list)
public class AlbumWallFallActivity extends BasicActivity implements OnMoreListener, OnItemClickListener {
	/**
	 * Request code for the multi-image picker, matched in onActivityResult.
	 */
	private static final int ACTION_IMAGE_PICK = 1;
	private long albumKey;
	/**
	 * Next page to request; it is reset to 0 on a full reload and advanced after each success
	 * callback.
	 */
	private int page = 0;
	private SuperRecyclerView superRecyclerView;
	private AlbumMediasAdapter mediasAdapter;
	private StaggeredGridLayoutManager layoutManager;
	/**
	 * Filled from the server on each load. isTeamer gates both right-menu actions, and both flags
	 * reach the adapter only when it is first built.
	 */
	private boolean isTeamer, isTeamManager;
	private UploadSuccessReceiver uploadSuccessReciver;
	private long teamKey;
	private String albumName, teamName;

	public static void start(Context context, long albumKey) {
		Intent intent = new Intent(context, AlbumWallFallActivity.class);
		intent.putExtra("albumKey", albumKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored state takes precedence over the intent so the key survives recreation; when the
		// intent lacks the extra, the key falls back to 0.
		if (savedInstanceState != null)
			albumKey = savedInstanceState.getLong("albumKey");
		else
			albumKey = getIntent().getLongExtra("albumKey", 0l);
		uploadSuccessReciver = new UploadSuccessReceiver();

		IntentFilter intentFilter = new IntentFilter("com.dalmeno.golf.action.team_media_upload_success");
		// Registered in onCreate and unregistered in onDestroy, so the receiver is paired with the
		// activity's lifetime.
		this.registerReceiver(uploadSuccessReciver, intentFilter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("albumKey", albumKey);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(uploadSuccessReciver);
	}

	/**
	 * Runs through the InjectInit annotation; it sets up the grid before requesting the first
	 * page.
	 */
	@InjectInit
	private void init() {
		initView();
		setupView(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 上传图片
		if (requestCode == ACTION_IMAGE_PICK && resultCode == RESULT_OK && data != null) {
			// 获取选择器返回的数据
			ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
			// A null result skips the upload. No reload happens here; refreshing relies on the
			// broadcast handled by UploadSuccessReceiver.
			if (images != null)
				UploadTeamImageService.uploadImages(this, images, albumKey);
		}
	}

	private void initView() {
		superRecyclerView = (SuperRecyclerView) findViewById(R.id.superRecyclerView);
		layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
		superRecyclerView.setLayoutManager(layoutManager);
		// Registers this activity for load-more callbacks, which call setupView(false) to fetch
		// the next page.
		superRecyclerView.setupMoreListener(this, -1);
	}

	/**
	 * With isInit true, loading restarts at page 0 and either builds the adapter on the first load
	 * or replaces its data. With isInit false, the page for the current counter is appended.
	 */
	private void setupView(final boolean isInit) {
		if (isInit)
			page = 0;
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getTeamMediaRoleList(albumKey, App.app.getUserId_2(), page,
				new com.dalmeno.golf.function.Callback<TeamMediaResponse>() {
					@Override
					public void onSuccess(TeamMediaResponse result) {
						if (result.isPackSuccess()) {
							List<TeamMedia> newList = result.getTeamMediaList();
							teamName = result.getTeamName();
							isTeamer = result.isTeamMemeber();
							isTeamManager = result.isTeamAdmin();
							albumName = result.getAlbumName();
							teamKey = result.getTeamKey();
							initTitle(albumName);
							if (isInit) {
								// The adapter is created only once. A later full reload, such as
								// after an upload, swaps the list in the existing adapter, so the
								// role flags it was given stay as they were on the first load.
								if (superRecyclerView.getAdapter() == null) {
									initRightUpload();
									mediasAdapter = new AlbumMediasAdapter(newList, AlbumWallFallActivity.this,
											isTeamManager, isTeamer);
									mediasAdapter.setOnItemClickListener(AlbumWallFallActivity.this);
									// Choose mode switches the right menu: entering it shows
									// delete and leaving it shows upload again. Changes to the
									// selection itself are ignored.
									mediasAdapter
											.setOnTeamMediaChooseListener(new AlbumMediasAdapter.OnTeamMediaChooseListener() {
												@Override
												public void onStart() {
													initRightDelete();
												}

												@Override
												public void oChange(List<TeamMedia> choosedList) {
												}

												@Override
												public void onStop() {
													initRightUpload();
												}
											});
									superRecyclerView.setAdapter(mediasAdapter);

								} else {
									mediasAdapter.setDataList(newList);
								}
							} else {
								mediasAdapter.addDataListAtLast(newList);
							}
						}
						// The counter advances whenever onSuccess runs, so the next onMoreAsked
						// requests the following page. For example, the initial load asks for page
						// 0 and sets the counter to 1, so the first load-more asks for page 1.
						page++;
					}

					@Override
					public void onFail() {
						superRecyclerView.setAdapter(mediasAdapter);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back first leaves choose mode when it is on, and closes the activity only when it is
		// off.
		if (mediasAdapter != null && mediasAdapter.isCheckMood()) {
			mediasAdapter.setCheckMood(false);
		} else
			super.onBackPressed();
	}

	private void initRightUpload() {
		// Non-members get no menu action.
		if (isTeamer) {
			initRight("上传");
			tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MultiImageSelectorActivity.start(AlbumWallFallActivity.this, ACTION_IMAGE_PICK, true,
							Integer.MAX_VALUE, MultiImageSelectorActivity.MODE_MULTI, null);
				}
			});
		}
	}

	private void initRightDelete() {
		if (isTeamer) {
			initRight("删除");
			tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.createTipAlertDialog(AlbumWallFallActivity.this, "确定要删除吗？", new DialogUtil.TipAlertDialogCallBack() {

						@Override
						public void onPositiveButtonClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The chosen list is captured before the request so the same items are
							// removed from the adapter on success. With nothing chosen, no request
							// is sent.
							final List<TeamMedia> dataList = mediasAdapter.getChoosedList();
							if (dataList != null && dataList.size() > 0) {
								List<Long> keyLsit = new ArrayList<Long>();
								for (int i = 0; i < dataList.size(); i++) {
									// Each media item is identified by its timeKey, which is also
									// used to build its image URLs.
									keyLsit.add(dataList.get(i).timeKey);
								}
								TeamFunc.batchDeleteTeamMedia(App.app.getUserId_2(), keyLsit, teamKey,
										new com.dalmeno.golf.function.Callback<CommonResponse>() {
											@Override
											public void onSuccess(CommonResponse result) {
												if (result.isPackSuccess()) {
													// Removal and clearing the selection happen only
													// after the server reports success; otherwise the
													// server's message is shown and the grid stays
													// unchanged.
													mediasAdapter.removeDataList(dataList);
													mediasAdapter.clearChooseList();
												} else
													Toast.makeText(AlbumWallFallActivity.this, result.getPackResultMsg(),
															Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onFail() {
												Toast.makeText(AlbumWallFallActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
											}
										});
							}
						}

						@Override
						public void onNegativeButtonClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
				}
			});
		}
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		setupView(false);
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder holder, int position) {
		// In choose mode a tap opens nothing here.
		if (!mediasAdapter.isCheckMood()) {
			ArrayList<ImageDisplayActivity.ImageInfo> imageInfos = new ArrayList<ImageDisplayActivity.ImageInfo>();
			// Builds one ImageInfo per loaded item so the viewer can page through all of them,
			// starting at the tapped position. The big URL is requested at 0 by 0, and the small
			// one at the adapter's picture size.
			for (int i = 0; i < mediasAdapter.getItemCount(); i++) {
				TeamMedia teamMedia = mediasAdapter.getDataAt(i);
				ImageDisplayActivity.ImageInfo imageInfo = new ImageDisplayActivity.ImageInfo();
				imageInfo.setBigUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, 0, 0));
				imageInfo.setSmallUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, mediasAdapter.getPicSize(this),
						mediasAdapter.getPicSize(this)));
				imageInfo.setFunc(1);
				imageInfo.setShareTitle(albumName + "【相册】");
				imageInfo.setTitle(albumName);
				imageInfo.setShareDescribe(teamName);
				imageInfo.setShareImageUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, 100, 100));
				// Share data for each image uses the album and team names plus a link built from
				// the team key and the item's timeKey.
				imageInfo.setShareTargetUrl(URLUtils.getTeamMediaShareTargetUrl(teamKey, teamMedia.timeKey));
				imageInfos.add(imageInfo);
			}
			ImageDisplayActivity.start(this, imageInfos, position);
		}
	}

	/**
	 * The broadcast's contents are not read; each broadcast triggers a full reload from page 0 for
	 * this album.
	 */
	private class UploadSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			setupView(true);
		}
	}
}
