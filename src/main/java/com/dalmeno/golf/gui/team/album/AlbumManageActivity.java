/*
 * Screen for editing one team album: it shows the album's name, visibility and cover, lets the
 * user change them, saves them through the team API, and can delete the album. A new cover comes
 * from one of three routes: a photo already in the team album, a camera shot, or a local gallery
 * image. The last two pass through a crop into a cache file whose Uri is held in imageUri. On
 * save, a non-null imageUri whose file exists is first uploaded under a newly obtained time key,
 * and that key becomes the album's media key; otherwise the current mediaKey is kept. A successful
 * save or delete posts an EventBus event carrying the album's time key and closes the screen.
 */
package com.dalmeno.golf.gui.team.album;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * init is marked for the injection library to call, and initView reads the bound fields of v, so
 * it relies on that binding being done first.
 */
@InjectLayer(value = R.layout.album_manage, parent = R.id.common)
public class AlbumManageActivity extends BasicActivity{

	@InjectAll
	Views v;

	/**
	 * Album being edited; its mediaKey is changed in place when a team album photo is picked as
	 * cover, and its timeKey identifies the album in every request and posted event.
	 */
	private TeamAlbum teamAlbum;

	/** 1:仅球队成员可见 0:所有人可见 */
	private int power;

	/**
	 * File Uri of the captured or cropped cover image; null means no new local image, so save
	 * reuses the current media key.
	 */
	private Uri imageUri;

	/**
	 * Passes the album as a parcelable extra under "teamAlbum", the key onCreate reads when there
	 * is no saved state.
	 */
	public static void start(Context context, TeamAlbum teamAlbum) {
		Intent intent = new Intent(context, AlbumManageActivity.class);
		intent.putExtra("teamAlbum", teamAlbum);
		context.startActivity(intent);
	}

	/**
	 * Request codes routed in onActivityResult; ACTION_PERMISSION_CAMERA serves both as the
	 * permission request code and as the code for returning from the settings screen.
	 */
	private static final int ACTION_TAKE_PHOTO = 100;// 拍照
	private static final int ACTION_CHOOSE_IMAGE = 200;// 相册选择
	private static final int ACTION_CROP = 300;// 剪切
	private static final int ACTION_PERMISSION_CAMERA = 301;// 权限

	private static final int ACTION_CHOOSE_COVER_FROM_ALBUM = 400;// 从相册中选择一张照片作为封面

	/** 请求权限参数 */
	private String[] requestPermissions = new String[] { Manifest.permission.CAMERA };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the saved imageUri is restored, so a camera or crop result arriving in
		// the new instance still points at the same cache file.
		if (savedInstanceState != null) {
			power = savedInstanceState.getInt("power");
			teamAlbum = savedInstanceState.getParcelable("teamAlbum");
			imageUri = savedInstanceState.getParcelable("imageUri");
		} else {
			teamAlbum = getIntent().getParcelableExtra("teamAlbum");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("power", power);
		outState.putParcelable("teamAlbum", teamAlbum);
		if (imageUri != null) {
			outState.putParcelable("imageUri", imageUri);
		}
	}

	@InjectInit
	private void init() {
		initTitle(R.string.team_album_manage);
		initRight(R.string.save);
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: the captured file is cropped in place, since the same Uri is passed as
		// both input and output.
		if (requestCode == ACTION_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				ActivityUtils.customCrop(this, ACTION_CROP, 400, 300, imageUri, imageUri);
			}
		} else if (requestCode == ACTION_CHOOSE_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList<String> result = MultiImageSelectorActivity.getResult(data);
					// The single-select picker should return exactly one path; anything else is
					// ignored and the current cover stays.
					if (result == null || result.size() != 1) {
						return;
					}
					// 通过相册选择的照片不产生副本，是本地的路径地址
					// The crop goes to the fixed cache file; a file left from an earlier photo is
					// removed first, so a cancelled crop uploads nothing stale.
					File cropFile = new File(FileUtils.CACHE_DIR, "imageCache");
					cropFile.delete();
					imageUri = Uri.fromFile(cropFile);
					ActivityUtils.customCrop(this, ACTION_CROP, 400, 300, Uri.fromFile(new File(result.get(0))), imageUri);
				}
			}
		} else if (requestCode == ACTION_CHOOSE_COVER_FROM_ALBUM) {
			if (resultCode == Activity.RESULT_OK) {
				// Clearing imageUri makes a later save skip the upload and send
				// teamAlbum.mediaKey, which is set just below to the chosen media's time key.
				imageUri = null;
				TeamMedia media = ChooseTeamMediaFromAlbumActivity.getData(data);

				// 更新封面信息
				teamAlbum.mediaKey = media.timeKey;
				// The larger view side is requested for both dimensions, e.g. a 300 by 200 view
				// asks for a 300 by 300 image.
				int max = Math.max(v.iv_album_cover.getWidth(), v.iv_album_cover.getHeight());
				ImageLoadUtils.loadGeneralImageWithDefaultResource(v.iv_album_cover, URLUtils.getAlbumMediaUrl(media.timeKey, max, max));
			}
		} else if (requestCode == ACTION_CROP) {
			// A crop result only shows the cropped file; the upload waits until save.
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					ImageLoadUtils.loadGeneralImageWithDefaultResource(v.iv_album_cover, imageUri.toString());
				}
			}
		} else if (requestCode == ACTION_PERMISSION_CAMERA) {
			// Returning from the settings screen: the camera flow continues only if the permission
			// is now granted.
			if (isPermissionsAllAccepted(requestPermissions)) {
				onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
			}
		}
	}

	/** 初始化视图 */
	private void initView() {
		// power is taken from the album so that saving without touching the options sends the
		// current visibility; the two check icons mark which option is active.
		v.et_album_name.setText(teamAlbum.name);
		if (teamAlbum.power == TeamAlbum.POWER_PUBLIC) {// 所有人可见
			v.iv_ischoise_all.setVisibility(View.VISIBLE);
			v.iv_ischoise_part.setVisibility(View.GONE);
			power = TeamAlbum.POWER_PUBLIC;
		} else {// 球队成员可见
			v.iv_ischoise_all.setVisibility(View.GONE);
			v.iv_ischoise_part.setVisibility(View.VISIBLE);
			power = TeamAlbum.POWER_PRIVATE;
		}
		ImageLoadUtils.loadGeneralImageWithDefaultResource(v.iv_album_cover, URLUtils.getAlbumMediaUrl(teamAlbum.mediaKey));
	}

	/**
	 * Visibility taps only change the local power value and the check icons; nothing reaches the
	 * server until save is pressed.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:// 保存
			updateTeamAlbum();
			break;
		case R.id.rl_all_see:// 所有人可见
			v.iv_ischoise_all.setVisibility(View.VISIBLE);
			v.iv_ischoise_part.setVisibility(View.GONE);
			power = TeamAlbum.POWER_PUBLIC;
			break;
		case R.id.rl_teammember_see:// 仅球队可见
			v.iv_ischoise_all.setVisibility(View.GONE);
			v.iv_ischoise_part.setVisibility(View.VISIBLE);
			power = TeamAlbum.POWER_PRIVATE;
			break;
		case R.id.iv_album_cover:// 点击修改相册封面
			chooseAlbumCover();
			break;
		case R.id.btn_delete:// 删除相册
			deleteTeamAlbum();
			break;
		default:
			break;
		}
	}

	/** 选择相册封面图 */
	private void chooseAlbumCover() {
		// Index 0 opens the team album picker for this album, index 1 asks for camera permission,
		// which on grant leads to onPermissionsAccept, and index 2 opens the single-image gallery
		// picker; the last item only dismisses.
		ChooseDialog.newInstance("选择图片", new String[] { "从球队相册中选择", "拍照", "从相册选择" }, null)
				.setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
					@Override
					public void onItemClick(String title, int index, DialogFragment dialog) {
						dialog.dismiss();
						if (index == 0) {// 从球队相册中选择一张图片
							ChooseTeamMediaFromAlbumActivity.start(AlbumManageActivity.this, ACTION_CHOOSE_COVER_FROM_ALBUM, teamAlbum.timeKey);
						} else if (index == 1) {// 拍照
							requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
						} else if (index == 2) {// 从相册选择
							MultiImageSelectorActivity.start(AlbumManageActivity.this, ACTION_CHOOSE_IMAGE, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
						}
					}

					@Override
					public void onLastItemClick(DialogFragment dialog) {
						dialog.dismiss();
					}
				}).show(getSupportFragmentManager(), AlbumManageActivity.class.getName());
	}

	/** 修改相册信息 */
	private void updateTeamAlbum() {
		// The progress dialog is shown before validation, so each exit path below dismisses it: an
		// empty name, every failure callback, and upload success before the update request starts.
		showProgressDialog("保存中...");
		final String albumName = v.et_album_name.getText().toString().trim();
		if (TextUtils.isEmpty(albumName)) {
			dismissProgressDialog();
			showToast("请输入相册名称");
		} else {
			if (imageUri == null) {
				// 用户没有重新选择图片
				updateTeamAlbumObj(albumName, null, power, teamAlbum.mediaKey);
			} else {
				// The decoded path of the uri is the filesystem path. Only uris built
				// with Uri.fromFile are stored in imageUri.
				final String uris = imageUri.getPath();
				File f = new File(uris);
				// A missing file, e.g. when a cancelled crop left the deleted cache file absent,
				// falls back to the existing media key.
				if (!f.exists()) {// 文件不存在
					updateTeamAlbumObj(albumName, null, power, teamAlbum.mediaKey);
				} else {
					// 上传图片
					final File file = f;
					// The upload takes two async steps: a time key is obtained, then the file is
					// uploaded under it; only a response code of 1 leads to the album update, with
					// that key as the new media key.
					TimeKeyGenerator.getInstance().generate(new PrintMessageCallback<Long>(this) {
						@Override
						public void onSuccess(final Long timeKey) {
							FileFunc.uploadTeamAlbumImages(file, timeKey, new PrintMessageCallback<FileUploadResponse>(AlbumManageActivity.this) {
								@Override
								public void onSuccess(FileUploadResponse result) {
									dismissProgressDialog();
									if (result.getCode() == 1) {
										// 上传成功
										updateTeamAlbumObj(albumName, null, power, timeKey);
									} else {
										// 上传失败
										showToast("修改失败");
									}
								}

								@Override
								public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
									super.onFail(error);
									dismissProgressDialog();
								}
							});
						}

						@Override
						public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
							super.onFail(error);
							dismissProgressDialog();
						}
					});
				}
			}
		}
	}

	/** 执行修改相册信息请求 */
	private void updateTeamAlbumObj(String albumName, String info, int power, long mediaKey) {
		// Every call in this class passes null for info; on a packed success the change event is
		// posted before finish, otherwise the server's message is shown and the screen stays open.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.updateBallAlbum(App.app.getUserId_2(), teamAlbum.timeKey, albumName, info, power, mediaKey, new PrintMessageCallback<CommonResponse>(this) {
			@Override
			public void onSuccess(CommonResponse result) {
				dismissProgressDialog();
				if (result.isPackSuccess()) {
					EventBus.getDefault().post(Event.OnTeamAlbumChangeEvent.obtain(teamAlbum.timeKey));
					showToast("修改成功");
					finish();
				} else {
					showToast(result.getPackResultMsg());
				}
			}

			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

	/** 删除相册 */
	private void deleteTeamAlbum() {
		// Deletion uses the batch endpoint with a one-element list; the confirm dialog is
		// dismissed right after the request is sent, without waiting for the reply.
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定删除该相册", new DialogUtil.TipAlertDialogCallBack() {
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				List<Long> timeKeyList = new ArrayList<Long>();
				timeKeyList.add(teamAlbum.timeKey);
				TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
				teamAPI.batchDeleteBallTeamAlbum(App.app.getUserId_2(), teamAlbum.teamKey, timeKeyList, new PrintMessageCallback<CommonResponse>(AlbumManageActivity.this) {
					@Override
					public void onSuccess(CommonResponse result) {
						if (result.isPackSuccess()) {
							showToast("删除相册成功");
							EventBus.getDefault().post(Event.OnTeamAlbumDeleteEvent.obtain(teamAlbum.timeKey));
							finish();
						} else {
							showToast(result.getPackResultMsg());
						}
					}
				});
				dialog.dismiss();
			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Reached on a grant or after returning from settings with the permission on; the old cache
	 * file is deleted so the camera writes a fresh file at the same path, which the crop and the
	 * upload then read.
	 */
	@Override
	protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
		super.onPermissionsAccept(requestCode, permissions);

		File file = new File(FileUtils.CACHE_DIR, "imageCache");
		if (file.exists()) {
			file.delete();
		}

		imageUri = Uri.fromFile(file);
		ActivityUtils.takePhoto(this, imageUri, ACTION_TAKE_PHOTO);
	}

	/**
	 * A forbid and a refusal show the same prompt; the settings button returns with
	 * ACTION_PERMISSION_CAMERA, which onActivityResult re-checks.
	 */
	@Override
	protected void onPermissionForbid(int requestCode, @NonNull String permission) {
		super.onPermissionForbid(requestCode, permission);
		// 用户没有授权，去应用设置界面，显示给用户授权
		new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityUtils.startPermissionSettings(AlbumManageActivity.this, ACTION_PERMISSION_CAMERA);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	@Override
	protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
		super.onPermissionRefuse(requestCode, permission);
		// 用户拒绝授权，提示去应用设置界面开启
		new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActivityUtils.startPermissionSettings(AlbumManageActivity.this, ACTION_PERMISSION_CAMERA);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Field names equal the view ids tested in click; the fields marked with InjectBinder send
	 * their clicks to click().
	 */
	class Views {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private RelativeLayout rl_teammember_see;// 球队成员可见

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private RelativeLayout rl_all_see;// 所有人可见

		@InjectView
		private ImageView iv_ischoise_part;// 部分人可见的选择图

		@InjectView
		private ImageView iv_ischoise_all;// 所有人可见的选择图

		@InjectView
		private EditText et_album_name;

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private ImageView iv_album_cover;// 相册封面图

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private TextView btn_delete;// 删除相册按钮
	}
}
