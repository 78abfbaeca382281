/*
 * Lets a league member set a new avatar and ID photo, then saves the member record with the
 * verification code passed in at launch. Tapping either image opens a camera-or-gallery dialog.
 * The camera route first asks for the camera permission, and the permission request code decides
 * whether the capture goes to the avatar or to the ID image. Avatar images are cropped into
 * cropFile and copied to headSaveFile; ID images are used as taken or picked, through idSaveFile.
 * On finish the uploads run as a chain under one progress dialog: avatar file, then ID file, then
 * the member record, and each step starts the next only on success.
 */
package com.dalmeno.golf.gui.cardselling;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.bean.SaveLeagueUserResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Package: com.dalmeno.golf.gui.cardselling
 * ClassName: CompleteCardHolderInfoActivity2
 * Description: 完善会员信息（只上传头像、证件照片）
 */
@InjectLayer(value = R.layout.activity_complete_card_holder_info2, parent = R.id.common)
public class CompleteCardHolderInfoActivity2 extends BasicActivity implements View.OnClickListener {

    /**
     * Request codes given to the camera, picker and crop launches and matched again in
     * onActivityResult. These values and the permission codes below share that one switch, so
     * every value must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_HEAD = 1;
    private static final int REQUEST_CODE_PICK_IMAGE_HEAD = 2;
    private static final int REQUEST_CODE_PICK_IMAGE_ID = 3;
    private static final int REQUEST_CODE_CROP_HEAD = 4;


    private static final int REQUEST_CODE_TAKE_PHOTO_ID = 6;

    /**
     * Permission request codes. ACTION_PERMISSION_CAMERA leads to an ID-photo capture and
     * ACTION_PERMISSION_CAMERA2 to an avatar capture. Both also come back through onActivityResult
     * when the user returns from the permission settings screen.
     */
    private static final int ACTION_PERMISSION_CAMERA = 8;
    private static final int ACTION_PERMISSION_CAMERA2 = 9;


    /**
     * 拍照权限
     */
    private String[] requestPermissions = {Manifest.permission.CAMERA};
    @InjectView
    private ImageView iv_avatar;
    /**
     * Overlay icons over the two images. Each switches to camera_white once its image, from the
     * server or chosen locally, is shown.
     */
    @InjectView
    private ImageView iv_avatar_camera;
    @InjectView
    private ImageView iv_id_image;
    @InjectView
    private ImageView iv_id_camera;
    @InjectView
    private TextView tv_click_finish;
    /**
     * Member record being completed. Its picHeadURL and picCertURLs are overwritten with the
     * uploaded URLs before the save call. It is restored in onCreate from the bundle or the launch
     * intent, and init and uploadAllInfo read it without a null check.
     */
    private LeagueUInfo leagueUser;
    /**
     * Verification code, passed unchanged to the save request.
     */
    private String checkCode;


    /**
     * Single crop output file in the cache directory, reused for every crop. It is deleted on a
     * fresh start and after each successful crop.
     */
    private File cropFile;
    /**
     * Copy of the latest cropped avatar. A non-null, non-empty file means a new avatar must be
     * uploaded.
     */
    private File headSaveFile;

    /**
     * Latest ID photo. It points straight at the camera output or at the gallery file itself; a
     * non-null, non-empty file means a new ID image must be uploaded.
     */
    private File idSaveFile;

    /**
     * Path the camera was told to write to. It is kept across recreation because the activity can
     * be destroyed while the camera app runs, and it is read again in onActivityResult.
     */
    private String capturePhotoPath;

    /**
     * 启动会员信息界面
     *
     * @param context    上下文
     * @param leagueUser 会员信息
     * @param checkCode  验证码
     */
    public static void start(Context context, LeagueUInfo leagueUser, String checkCode) {
        // The extra keys match the ones onCreate reads on a fresh launch.
        Intent intent = new Intent(context, CompleteCardHolderInfoActivity2.class);
        intent.putExtra("leagueUser", leagueUser);
        intent.putExtra("checkCode", checkCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cropFile is not kept in the bundle, so it is rebuilt from the fixed name on every
        // creation.
        File dir = new File(FileUtils.CACHE_DIR);
        cropFile = new File(dir, "crop_cache");
        // A saved bundle means the activity is being recreated: state comes from the bundle, and
        // any pending crop output is kept. On a fresh launch the extras are read and any crop file
        // left over from before is deleted.
        if (savedInstanceState != null) {
            leagueUser = savedInstanceState.getParcelable("leagueUser");
            checkCode = savedInstanceState.getString("checkCode");
            capturePhotoPath = savedInstanceState.getString("capturePhotoPath");
            // File fields are saved as absolute paths and rebuilt here. A missing key leaves the
            // field null, which later means no new image.
            String headPath = savedInstanceState.getString("headSaveFile");
            if (null != headPath) {
                headSaveFile = new File(headPath);
            }
            String idPath = savedInstanceState.getString("idSaveFile");
            if (null != idPath) {
                idSaveFile = new File(idPath);
            }
        } else {
            cropFile.delete();
            leagueUser = getIntent().getParcelableExtra("leagueUser");
            checkCode = getIntent().getStringExtra("checkCode");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != leagueUser) {
            outState.putParcelable("leagueUser", leagueUser);
        }
        if (null != checkCode) {
            outState.putString("checkCode", checkCode);
        }
        if (null != capturePhotoPath) {
            outState.putString("capturePhotoPath", capturePhotoPath);
        }
        if (null != headSaveFile) {
            outState.putString("headSaveFile", headSaveFile.getAbsolutePath());
        }
        if (null != idSaveFile) {
            outState.putString("idSaveFile", idSaveFile.getAbsolutePath());
        }
    }

    /**
     * 初始化方法
     */
    @InjectInit
    private void init() {
        // The back button is hidden and the left menu text acts as cancel. click() finishes the
        // activity when tv_second_menu_left is tapped.
        initTitle("会员信息");
        setBackButtonVisibility(View.GONE);
        setLeftMenuText("取消");

        // Images already on the record are loaded from their URLs so the user sees them.
        // uploadAllInfo then does not demand a new local file for those images.
        if (!TextUtils.isEmpty(leagueUser.picHeadURL)) {
            iv_avatar_camera.setImageResource(R.drawable.camera_white);
            ImageLoadUtils.loadGeneralImage(iv_avatar, leagueUser.picHeadURL);
        }
        if (!TextUtils.isEmpty(leagueUser.picCertURLs)) {
            iv_id_camera.setImageResource(R.drawable.camera_white);
            ImageLoadUtils.loadGeneralImage(iv_id_image, leagueUser.picCertURLs);
        }

        iv_avatar.setOnClickListener(this);
        iv_id_image.setOnClickListener(this);
        tv_click_finish.setOnClickListener(this);
    }

    /**
     * 点击单个事件
     *
     * @param v 被点击的控件
     */
    public void click(View v) {
        // Handles title-bar taps only. onClick handles the views registered in init.
        switch (v.getId()) {
            case R.id.tv_second_menu_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar uses the permission code that leads to the head capture, together with
        // REQUEST_CODE_PICK_IMAGE_HEAD; the ID image uses the other pair. Swapping them would send
        // photos to the wrong image.
        switch (v.getId()) {
            case R.id.tv_click_finish:
                uploadAllInfo();
                break;
            case R.id.iv_avatar:
                chooseHeadImage(ACTION_PERMISSION_CAMERA2, REQUEST_CODE_PICK_IMAGE_HEAD);
                break;
            case R.id.iv_id_image:
                chooseHeadImage(ACTION_PERMISSION_CAMERA, REQUEST_CODE_PICK_IMAGE_ID);
                break;
        }
    }

    /**
     * 分步上传所有信息
     */
    private void uploadAllInfo() {
        // A local file is required only when the record has no URL for that image. For example, a
        // record with picHeadURL set and no headSaveFile passes, while an empty picHeadURL needs
        // an existing file longer than zero bytes.
        if (TextUtils.isEmpty(leagueUser.picHeadURL)) {
            if (null == headSaveFile || !headSaveFile.exists() || headSaveFile.length() == 0) {
                Toast.makeText(CompleteCardHolderInfoActivity2.this, "请上传您的个人照片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(leagueUser.picCertURLs)) {
            if (null == idSaveFile || !idSaveFile.exists() || idSaveFile.length() == 0) {
                Toast.makeText(CompleteCardHolderInfoActivity2.this, "请上传您的证件照", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Cancelling the dialog calls stopNetRequest, which interrupts whichever step of the chain
        // is running.
        showProgressDialog("上传中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        // The avatar is uploaded first. Only on result code 1 is the returned URL written to the
        // record and the ID step started. Any other code, or a failure, dismisses the dialog and
        // ends the chain.
        if (null != headSaveFile && headSaveFile.exists() && headSaveFile.length() > 0) {//不为null表示修改了图片，那就要上传
            FileFunc.uploadleagueUserAvatar(headSaveFile, new PrintMessageCallback<FileUploadResponse>(this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        String url = result.getUrl();
                        leagueUser.picHeadURL = url;
                        uploadIdImg();
                    } else {
                        Toast.makeText(CompleteCardHolderInfoActivity2.this, "保存失败", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFail(Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        } else {
            // No new avatar: the existing URL stays on the record and the ID step runs straight
            // away.
            uploadIdImg();
        }
    }

    /**
     * 上传证件照片
     */
    private void uploadIdImg() {
        // Same pattern as the avatar step, using the same upload call. On result code 1 the
        // returned URL replaces picCertURLs before the record is saved.
        if (null != idSaveFile && idSaveFile.exists() && idSaveFile.length() > 0) {//不为null表示修改了图片，那就要上传
            FileFunc.uploadleagueUserAvatar(idSaveFile, new PrintMessageCallback<FileUploadResponse>(this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        leagueUser.picCertURLs = result.getUrl();
                        uploadUserInfo();
                    } else {
                        Toast.makeText(CompleteCardHolderInfoActivity2.this, "上传身份证失败", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFail(Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        } else {
            uploadUserInfo();
        }
    }


    /**
     * 保存会员信息
     */
    private void uploadUserInfo() {
        // Sends the mobile number, checkCode, the current user id and the record now holding any
        // new URLs. The dialog is dismissed in every outcome. The screen closes only when the
        // response reports success; otherwise the server's message is shown and the user can tap
        // finish again.
        LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
        leaguesAPI.doSaveSystemLeagueUInfo(leagueUser.mobile, checkCode, App.app.getUserId_2(), leagueUser, new PrintMessageCallback<SaveLeagueUserResponse>(this) {
            @Override
            public void onSuccess(SaveLeagueUserResponse result) {

                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    Toast.makeText(CompleteCardHolderInfoActivity2.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CompleteCardHolderInfoActivity2.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }

        });
    }


    // 选择拍照和相册
    public void chooseHeadImage(final int takeCode, final int pickCode) {
        // Item 0 starts a permission request with takeCode, so the capture itself is launched from
        // onPermissionsAccept. Item 1 opens a single-image gallery picker whose result returns
        // under pickCode. The dialog is dismissed after either choice.
        ChooseDialog.newInstance("请选择上传的照片", new String[]{"拍照", "相册"}, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String name, int index, DialogFragment dialog) {
                        if (index == 0) {//拍照
                            requestPermissionsCompat(requestPermissions, takeCode);
                        } else if (index == 1) {//相册
                            MultiImageSelectorActivity.start(CompleteCardHolderInfoActivity2.this, pickCode, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onLastItemClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_source");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both avatar sources lead to the crop request, which writes to cropFile. Both ID sources
        // set idSaveFile directly, without cropping.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO_HEAD:
                //拍摄头像
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    // The crop starts only if the camera actually wrote the file at
                    // capturePhotoPath.
                    File photoFile = new File(capturePhotoPath);
                    if (photoFile.exists()) {
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_HEAD, Uri.fromFile(photoFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_HEAD:
                //选择头像
                if (resultCode == RESULT_OK) {
                    ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
                    // The picker returns a list of paths; only the first is used.
                    if (images != null && images.size() > 0) {
                        File pickedFile = new File(images.get(0));
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_HEAD, Uri.fromFile(pickedFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_CROP_HEAD:
                //保存裁剪后的头像
                if (resultCode == RESULT_OK) {
                    // The cropped image is copied to a new cache file that becomes headSaveFile, so
                    // the upload sends the cropped version. The crop file is then removed so the
                    // next pick starts clean.
                    iv_avatar.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                    iv_avatar_camera.setImageResource(R.drawable.camera_white);
                    // A timestamped name gives every crop its own file, so an earlier headSaveFile
                    // is not overwritten.
                    headSaveFile = new File(FileUtils.CACHE_DIR, "head_crop_cache" + System.currentTimeMillis());
                    FileUtils.copyFile(cropFile, headSaveFile);
                    cropFile.delete();
                }
                break;

            case REQUEST_CODE_TAKE_PHOTO_ID:
                //拍摄身份证照片
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    // idSaveFile is assigned before the existence check, so it can be non-null
                    // while the file is absent. The exists and length checks in uploadAllInfo and
                    // uploadIdImg then treat it as no new image.
                    idSaveFile = new File(capturePhotoPath);
                    if (idSaveFile.exists()) {
                        ImageLoadUtils.loadGeneralImage(iv_id_image, Uri.fromFile(idSaveFile).toString());
                        iv_id_camera.setImageResource(R.drawable.camera_white);
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_ID:
                //选择身份证照片
                if (resultCode == RESULT_OK) {
                    ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
                    if (images != null && images.size() > 0) {
                        // The gallery file is referenced where it is, not copied.
                        idSaveFile = new File(images.get(0));
                        ImageLoadUtils.loadGeneralImage(iv_id_image, Uri.fromFile(idSaveFile).toString());
                        iv_id_camera.setImageResource(R.drawable.camera_white);
                    }
                }
                break;
            // These cases run when the user returns from the settings screen opened by the refuse
            // or forbid dialog with the same code. If the camera permission is granted now, the
            // capture proceeds as if it had just been accepted.
            case ACTION_PERMISSION_CAMERA:
                if (isPermissionsAllAccepted(requestPermissions)) {//从设置页面返回
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;
            case ACTION_PERMISSION_CAMERA2:
                if (isPermissionsAllAccepted(requestPermissions)) {//从设置页面返回
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA2, requestPermissions);
                }
                break;

        }
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // Each capture gets its own timestamped cache file. Its path is stored before the camera
        // starts so onActivityResult can find the output, including after recreation.
        if (requestCode == ACTION_PERMISSION_CAMERA) {
            File saveFile = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
            capturePhotoPath = saveFile.getAbsolutePath();
            ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), REQUEST_CODE_TAKE_PHOTO_ID);

        } else if (requestCode == ACTION_PERMISSION_CAMERA2) {
            File saveFile = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
            capturePhotoPath = saveFile.getAbsolutePath();
            ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), REQUEST_CODE_TAKE_PHOTO_HEAD);
        }
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // The positive button opens the permission settings under the original request code, which
        // returns through onActivityResult and retries the capture if the permission was granted.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(CompleteCardHolderInfoActivity2.this, requestCode);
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
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        // Same dialog as onPermissionRefuse, shown for the base activity's forbid callback.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(CompleteCardHolderInfoActivity2.this, requestCode);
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
}
