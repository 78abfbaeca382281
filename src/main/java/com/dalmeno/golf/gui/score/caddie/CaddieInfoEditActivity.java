/*
 * Loads the signed-in caddie's authentication record into editable fields, lets the user pick a
 * ball park and replace the avatar, then saves the record. For the avatar, a choice dialog leads
 * either to the camera, once the camera permission is granted, which writes takePhotFile, or to a
 * single-image picker. Both results are cropped into cropFile, which onActivityResult then shows.
 * Saving first uploads cropFile when it holds data and only on result code 1 calls editInfo, which
 * checks the fields and posts the record. countId links the loaded record, the ball park picker
 * result and the saved record, and it survives recreation through the saved state.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CaddieAuth;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(parent = R.id.common, value = R.layout.caddie_info_edit)
public class CaddieInfoEditActivity extends BasicActivity {

	/**
	 * Request codes that let onActivityResult tell each returning screen apart.
	 */
	private static final int REQUEST_CODE_TAKE_PHOTO = 1;
	private static final int REQUEST_CODE_PICK_IMAGE = 2;
	private static final int REQUEST_CODE_CROP = 3;
	private static final int REQUEST_CHOOSE_BALL_PARK = 4;

	/**
	 * Used both as the permission request code and as the request code for the settings screen, so
	 * onActivityResult also handles it.
	 */
	private static final int ACTION_PERMISSION_CAMERA = 5;

	@InjectAll
	Views v;

	/**
	 * Key of the chosen ball park. It is set from auth.ballKey on load or from BallPark.timeKey
	 * after picking, and is sent back as auth.ballKey. It stays 0 until one of these arrives.
	 */
	private long countId;

	/**
	 * Camera output target. The crop step reads from it and writes the result into cropFile, which
	 * is the file that gets uploaded.
	 */
	private File takePhotFile;
	private File cropFile;

	private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};

	public static void start(Context c) {
		Intent i = new Intent(c, CaddieInfoEditActivity.class);
		c.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File cacheFile = new File(FileUtils.CACHE_DIR);
		takePhotFile = new File(cacheFile, "photo_cache");
		// Clear any photo left from an earlier visit. On save, click() uploads cropFile whenever
		// it exists and is not empty, so a leftover crop would be sent as the new avatar.
		// A recreated screen keeps its files, since the camera or crop screen may still use them.
		cropFile = new File(cacheFile, "crop_cache");
		if (savedInstanceState == null) {
			takePhotFile.delete();
			cropFile.delete();
		}
		// Restores a ball park picked before recreation. A successful reload in getCaddieInfo sets
		// it again from the server record.
		if (savedInstanceState != null) {
			countId = savedInstanceState.getLong("countId");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("countId", countId);
	}

	@InjectInit
	private void init() {
		initTitle("认证完成");
		initRight("保存");
		getCaddieInfo();
	}

	/**
	 * Fills both the editable name and the displayed name label. Sex only sets the radio buttons
	 * for 1 or 0; any other value leaves them as the layout has them.
	 */
	private void getCaddieInfo() {
		ScoreAPI mapAPI = APIFactory.get(ScoreAPI.class);
		mapAPI.getCaddieAuth(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>(this) {
			@Override
			public void onSuccess(GetCaddieAuthResponse result) {
				if (result.isPackSuccess()) {
					if (result.getCaddieAuth() != null) {
						CaddieAuth auth = result.getCaddieAuth();
						v.et_name.setText(auth.name);
						v.tv_name.setText(auth.name);
						v.tv_count_name.setText(auth.ballName);
						// Seeds countId so that saving without picking a new ball park sends the
						// server's current key.
						countId = auth.ballKey;
						// The avatar URL is built from the user id alone, not from any field of
						// the response.
						ImageLoadUtils.loadCaddieAvatar(v.iv_photo, URLUtils.getCaddieHeadUrl(App.app.getUserId_2()));
						v.et_code.setText(auth.number);
						v.et_year.setText(auth.serviceTime);
						if (auth.sex == 1) {
							v.male.setChecked(true);
							v.female.setChecked(false);
						} else if (auth.sex == 0) {
							v.male.setChecked(false);
							v.female.setChecked(true);
						}
					} else {
						showToast("无数据");
					}
				} else {
					showToast(result.getPackResultMsg());
				}
			}
		});
	}

	/**
	 * 修改信息
	 */
	private void editInfo() {
		// Name and number are required and shown as toasts in that order. An empty year is sent as
		// "0", so a blank field gives serviceTime "0". If neither radio button is checked, sex
		// keeps the CaddieAuth default.
		CaddieAuth auth = new CaddieAuth();
		String name = v.et_name.getText().toString().trim();
		String code = v.et_code.getText().toString().trim();
		String countName = v.tv_count_name.getText().toString().trim();
		String year = v.et_year.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入姓名");
		} else if (TextUtils.isEmpty(code)) {
			showToast("请输入编号");
		} else {
			auth.ballName = countName;
			auth.ballKey = countId;
			auth.name = name;
			auth.number = code;
			auth.createTime = getTime();
			if (TextUtils.isEmpty(year)) {
				auth.serviceTime = "0";
			} else {
				auth.serviceTime = year;
			}
			if (v.male.isChecked()) {
				auth.sex = 1;
			} else if (v.female.isChecked()) {
				auth.sex = 0;
			}
			// The progress dialog is dismissed in both branches of onSuccess. The screen closes
			// only when the server reports success.
			showProgressDialog("修改中");
			ScoreAPI mapAPI = APIFactory.get(ScoreAPI.class);
			mapAPI.caddieAuth(App.app.getUserId_2(), auth, new PrintMessageCallback<CommonResponse>(this) {
				@Override
				public void onSuccess(CommonResponse result) {
					if (result.isPackSuccess()) {
						dismissProgressDialog();
						showToast("信息修改成功");
						finish();
					} else {
						dismissProgressDialog();
						showToast(result.getPackResultMsg());
					}
				}
			});
		}

	}

	/**
	 * Shared click handler for the three views bound in Views, dispatched by view id.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.tv_second_menu_right:
				//修改编辑的信息
				if (cropFile != null && cropFile.exists() && cropFile.length() > 0) {
					FileFunc.uploadUserImage(App.app.getUserId_2(), cropFile, new PrintMessageCallback<FileUploadResponse>(this) {
						@Override
						public void onSuccess(FileUploadResponse result) {
							if (result.getCode() == 1) {
								editInfo();
							} else {
								showToast("图片上传失败");
							}
						}
					});
				} else {
					editInfo();
				}
				break;
			case R.id.iv_photo:
				upDataHead();
				break;
			case R.id.rl_count_choose:
				//选择球包
				Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
				break;
		}
	}

	/**
	 * 头像
	 */
	public void upDataHead() {
		// Index 0 goes through the permission request, and the photo is taken in
		// onPermissionsAccept. Index 1 opens the picker in single mode with a limit of 1.
		ChooseDialog.newInstance("选择图片", new String[]{"拍照", "从相册选择"}, null)
				.setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
					@Override
					public void onItemClick(String text, int index, DialogFragment dialog) {
						dialog.dismiss();
						if (index == 0) {
							requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
						} else if (index == 1) { //选相册
							MultiImageSelectorActivity.start(CaddieInfoEditActivity.this, REQUEST_CODE_PICK_IMAGE, true, 1,
									MultiImageSelectorActivity.MODE_SINGLE, null);
						}
					}

					@Override
					public void onLastItemClick(DialogFragment dialog) {
						dialog.dismiss();
					}
				}).show(getSupportFragmentManager(), "chooseImage");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_TAKE_PHOTO://拍照
				if (resultCode == RESULT_OK) {
					// The camera wrote into takePhotFile through the Uri given in
					// onPermissionsAccept. Cropping now writes into cropFile.
					ActivityUtils.cropAuthorityHeadImage(this, REQUEST_CODE_CROP,
							Uri.fromFile(takePhotFile), Uri.fromFile(cropFile));
				}
				break;
			case REQUEST_CODE_PICK_IMAGE://相册
				if (resultCode == RESULT_OK) {
					// Only the first selected path is used, matching the picker's limit of one
					// image.
					ArrayList<String> paths = MultiImageSelectorActivity.getResult(data);
					if (paths != null && paths.size() > 0) {
						ActivityUtils.cropAuthorityHeadImage(this, REQUEST_CODE_CROP,
								Uri.fromFile(new File(paths.get(0))), Uri.fromFile(cropFile));
					}
				}
				break;
			case REQUEST_CODE_CROP:
				if (resultCode == RESULT_OK) {
					// Decodes the preview from cropFile itself, so the image shown is the one that
					// will be uploaded on save.
					v.iv_photo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
				}
				break;
			case REQUEST_CHOOSE_BALL_PARK:
				if (resultCode == RESULT_OK) {
					// Replaces both the shown ball park name and countId, which editInfo then
					// sends.
					BallPark ball = Count_ChoiseActivity.getData(data);
					v.tv_count_name.setText(ball.ballName);
					countId = ball.timeKey;
				}
				break;
			// Returning from the settings screen, re-checks the permission and goes on to the
			// camera only if it is now granted.
			case ACTION_PERMISSION_CAMERA:
				//调起权限是否被允许
				if (isPermissionsAllAccepted(requestPermissions)) {
					onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
				}
				break;
		}
		// Called after the switch, so the base class also sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
		super.onPermissionsAccept(requestCode, permissions);
		// Starts the camera with takePhotFile as output, which the REQUEST_CODE_TAKE_PHOTO branch
		// later crops.
		ActivityUtils.takePhoto(this, Uri.fromFile(takePhotFile), REQUEST_CODE_TAKE_PHOTO);
	}

	@Override
	protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
		super.onPermissionRefuse(requestCode, permission);
		new AlertDialog.Builder(this)
				.setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(CaddieInfoEditActivity.this, ACTION_PERMISSION_CAMERA);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	@Override
	protected void onPermissionForbid(int requestCode, @NonNull String permission) {
		super.onPermissionForbid(requestCode, permission);
		new AlertDialog.Builder(this)
				.setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(CaddieInfoEditActivity.this, ACTION_PERMISSION_CAMERA);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}

	/**
	 * Holder filled by the injection framework. Fields with InjectBinder send their clicks to
	 * click(View).
	 */
	class Views {
		/**
		 * 头像
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RoundImage iv_photo;

		/**
		 * 编号
		 */
		@InjectView
		private EditText et_code;

		/**
		 * 姓名
		 */
		@InjectView
		private EditText et_name;

		/**
		 * 工作年限
		 */
		@InjectView
		private EditText et_year;

		/**
		 * 男
		 */
		@InjectView
		private RadioButton male;

		/**
		 * 女
		 */
		@InjectView
		private RadioButton female;

		/**
		 * 姓名
		 */
		@InjectView
		private TextView tv_name;

		/**
		 * 选择球包
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_count_choose;

		/**
		 * 名字
		 */
		@InjectView
		private TextView tv_count_name;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private View tv_second_menu_right;

		@InjectView
		private ProgressDialog pd;
	}
}
