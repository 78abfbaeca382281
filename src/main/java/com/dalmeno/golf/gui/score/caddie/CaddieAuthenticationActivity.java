/*
 * Collects a caddie's course, name, number, years of service, sex and a cropped avatar, then
 * submits them as an authentication request. The avatar comes from the camera, after the CAMERA
 * permission is granted, or from a single-image gallery pick; both feed a crop step that writes
 * into cropFile. Submission validates the form, shows a progress dialog, uploads cropFile, and
 * only after a successful upload calls authCaddie. A successful upload and save opens
 * AuthenticationCompleteActivity and finishes. The chosen course survives recreation through the
 * saved state, and the crop image survives as a file in the cache directory.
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
import android.widget.ImageView;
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
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** 球童认证
 */
@InjectLayer(parent = R.id.common, value = R.layout.caddie_authentication)
public class CaddieAuthenticationActivity extends BasicActivity {


    /**
     * Request codes that let onActivityResult tell the camera, gallery, crop, course-picker and
     * permission-settings results apart.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    private static final int REQUEST_CODE_CROP = 3;
    private static final int REQUEST_CHOOSE_BALL_PARK = 4;
    private static final int REQUEST_PERMISSION_CAMERA = 5;
    @InjectAll
    Views v;
    /**
     * Fixed file names in the cache directory, so each session reuses the same camera output and
     * crop output files.
     */
    private File takePhotFile;
    private File cropFile;
    /**
     * Stays null until a course is picked; submission refuses to proceed while it is null, and
     * authCaddie reads its timeKey.
     */
    private BallPark choosedBallInfo;
    private String[] requestPermissions = new String[] {Manifest.permission.CAMERA};

    public static void start(Context ctx){
        Intent i = new Intent(ctx, CaddieAuthenticationActivity.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(FileUtils.CACHE_DIR);
        takePhotFile = new File(dir, "photo_cache");
        cropFile = new File(dir, "crop_cache");
        // A fresh launch deletes leftover files so an earlier session's photo is neither shown nor
        // uploaded; a recreated activity keeps them and restores the chosen course.
        if(savedInstanceState == null) {
            takePhotFile.delete();
            cropFile.delete();
        } else {
            choosedBallInfo = savedInstanceState.getParcelable("choosedBallInfo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The course is saved only when one was chosen, so a restore with no course leaves the
        // field null.
        if(choosedBallInfo != null) {
            outState.putParcelable("choosedBallInfo", choosedBallInfo);
        }
    }

    /**
     * Restores the course name and the cropped avatar on screen after recreation, using the state
     * set up in onCreate.
     */
    @InjectInit
    private void init(){
        initTitle("球童认证");
        if(choosedBallInfo != null) {
            v.tv_count_name.setText(choosedBallInfo.ballName);
        }
        if(cropFile.exists()){
            v.iv_photo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
        }
    }

    /**
     * Builds the request from the form and sends it; it is called only after the avatar upload
     * succeeds and the form has passed validation.
     */
    private void authCaddie(){
        CaddieAuth caddieAuth = new CaddieAuth();
        String name = v.et_name.getText().toString().trim();
        String code = v.et_code.getText().toString().trim();
        String ballName = v.tv_count_name.getText().toString().trim();
        String yearString = v.et_year.getText().toString().trim();
        caddieAuth.ballName = ballName;
        caddieAuth.ballKey = choosedBallInfo.timeKey;
        caddieAuth.name = name;
        caddieAuth.number = code;
        caddieAuth.createTime = getTime();
        // An empty years field is sent as "0".
        if(TextUtils.isEmpty(yearString)){
            caddieAuth.serviceTime = "0";
        } else {
            caddieAuth.serviceTime = yearString;
        }
        // Male is coded 1 and female 0; when neither is checked, the code falls back to 1.
        if(v.male.isChecked()){
            caddieAuth.sex = 1;
        } else if (v.female.isChecked()){
            caddieAuth.sex = 0;
        } else {
            caddieAuth.sex = 1;
        }

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.caddieAuth(App.app.getUserId_2(), caddieAuth, new PrintMessageCallback<CommonResponse>(){
            @Override
            public void onSuccess(CommonResponse result) {
                // Dismisses the progress dialog opened in click, on both success and failure, so
                // the dialog never outlives the request.
                dismissProgressDialog();
                if(result.isPackSuccess()){
                    showToast("球童认证成功");
                    AuthenticationCompleteActivity.start(CaddieAuthenticationActivity.this);
                    finish();
                } else {
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Handles clicks on the avatar, the course row and the submit button, all bound through Views.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.iv_photo:
                upDataHead();
                break;
            case R.id.rl_count_choose:
                Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                break;
            case R.id.btn_commit:
                String name = this.v.et_name.getText().toString().trim();
                String code = this.v.et_code.getText().toString().trim();
                // Checks run in this order: course, name, number, then a non-empty crop file. Only
                // the first failing check shows a toast.
                if(choosedBallInfo == null){
                    showToast("请选择球场");
                } else if(TextUtils.isEmpty(name)){
                    showToast("请输入姓名");
                } else if(TextUtils.isEmpty(code)){
                    showToast("请输入编号");
                } else if(cropFile == null || !cropFile.exists() || cropFile.length() == 0){
                    showToast("请上传头像");
                } else {
                    showProgressDialog("认证中");
                    // The avatar is uploaded first. Only a response code of 1 goes on to
                    // authCaddie, which keeps the progress dialog open until its own callback; any
                    // other code dismisses the dialog and shows an upload-failed toast.
                    if(cropFile != null && cropFile.exists() && cropFile.length() > 0){
                        FileFunc.uploadUserImage(App.app.getUserId_2(), cropFile, new PrintMessageCallback<FileUploadResponse>(){
                            @Override
                            public void onSuccess(FileUploadResponse result) {
                                if(result.getCode() == 1){
                                    authCaddie();
                                } else {
                                    dismissProgressDialog();
                                    showToast("图片上传失败");
                                }
                            }

                            @Override
                            public void onFail(ERROR error) {
                                dismissProgressDialog();
                                super.onFail(error);
                            }
                        });
                    } else {
                        authCaddie();
                    }
                }

                break;
        }
    }

    /**
     * Offers a camera or album source for the avatar. Index 0 asks for the camera permission
     * first, and the camera opens from onPermissionsAccept; index 1 opens the picker in
     * single-image mode.
     */
    public void upDataHead(){
        ChooseDialog.newInstance("选择图片", new String[]{"拍照", "从相册选择"}, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String itemString, int index, DialogFragment dialog) {
                        dialog.dismiss();
                        if(index == 0){
                            requestPermissionsCompat(requestPermissions, REQUEST_PERMISSION_CAMERA);
                        } else if(index == 1){
                            MultiImageSelectorActivity.start(CaddieAuthenticationActivity.this, REQUEST_CODE_PICK_IMAGE, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                        }
                    }

                    @Override
                    public void onLastItemClick(DialogFragment dialog) {
                        // Dismisses the dialog without taking any other action.
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "chooseImage");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK, except the permission branch, which re-checks the
        // permission state.
        switch (requestCode){
            case REQUEST_CODE_TAKE_PHOTO:
                if(resultCode == RESULT_OK){
                    // The camera has written into takePhotFile; that file is cropped into cropFile
                    // and the result arrives as REQUEST_CODE_CROP.
                    ActivityUtils.cropAuthorityHeadImage(this, REQUEST_CODE_CROP, Uri.fromFile(takePhotFile), Uri.fromFile(cropFile));
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if(resultCode == RESULT_OK){
                    // Only the first returned path is cropped, which matches single-image mode.
                    ArrayList<String> path = MultiImageSelectorActivity.getResult(data);
                    if(path != null && path.size() > 0){
                        ActivityUtils.cropAuthorityHeadImage(this, REQUEST_CODE_CROP, Uri.fromFile(new File(path.get(0))), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                if(resultCode == RESULT_OK){
                    // The crop tool writes its output straight to cropFile, so the image is
                    // decoded from that file rather than from the intent.
                    v.iv_photo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                }
                break;
            case REQUEST_CHOOSE_BALL_PARK:
                if(resultCode == RESULT_OK){
                    // Stores the pick for validation and for the saved state.
                    choosedBallInfo = Count_ChoiseActivity.getData(data);
                    v.tv_count_name.setText(choosedBallInfo.ballName);
                }
                break;
            case REQUEST_PERMISSION_CAMERA:
                // Reached on return from the system settings page opened with this code; the
                // camera starts only if the permission is now granted.
                if(isPermissionsAllAccepted(requestPermissions)){
                    onPermissionsAccept(REQUEST_PERMISSION_CAMERA, requestPermissions);
                }
                break;
        }
        // Called last so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPermissionsAccept(int code, @NonNull String[] permission) {
        super.onPermissionsAccept(code, permission);
        // Opens the camera with takePhotFile as the output target, and the photo comes back as
        // REQUEST_CODE_TAKE_PHOTO.
        ActivityUtils.takePhoto(this, Uri.fromFile(takePhotFile), REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    protected void onPermissionRefuse(int code, @NonNull String permission) {
        super.onPermissionRefuse(code, permission);
        // Explains that the camera needs the permission and offers the settings page, opened with
        // REQUEST_PERMISSION_CAMERA so that returning from it re-checks the grant.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(CaddieAuthenticationActivity.this, REQUEST_PERMISSION_CAMERA);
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
    protected void onPermissionForbid(int code, @NonNull String permission) {
        super.onPermissionForbid(code, permission);
        // Shows the same settings prompt as onPermissionRefuse.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(CaddieAuthenticationActivity.this, REQUEST_PERMISSION_CAMERA);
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
     * Views bound by the injection framework; the three clickable views route to click(View).
     */
    class Views{
        @InjectView
        private EditText et_name;
        @InjectView
        private EditText et_code;
        @InjectView
        private TextView tv_count_name;
        @InjectView
        private EditText et_year;
        @InjectView
        private RadioButton male;
        @InjectView
        private RadioButton female;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView btn_commit;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private RelativeLayout rl_count_choose;
        @InjectBinder(listeners = OnClick.class, method = "click")
        private ImageView iv_photo;
        @InjectView
        private ProgressDialog pd;
    }
}
