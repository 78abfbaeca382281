/*
 * Collects a new team's name, founding date, region, description, logo, background and the
 * creator's real name and phone, keeps a per-user draft of it, and submits it to the server. Each
 * picker writes straight into the shared Team draft, createTeamInfo, while the text fields are
 * copied in only on save or submit. Images go from camera or gallery through a crop step into
 * logoSaveFile and bgSaveFile. Submission runs in a fixed order: confirm, fetch a time key, upload
 * the background if any, upload the logo if any, then create the team, stopping at the first
 * failure.
 */
package com.dalmeno.golf.gui.team;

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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelCityDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Every tappable control on this screen is routed through the single onClick below, which switches
 * on the view id.
 */
@InjectLayer(value = R.layout.activity_create_team2, parent = R.id.common)
public class CreateTeamActivity extends BasicActivity implements View.OnClickListener {
    @InjectView
    private FrameLayout titleBar;
    @InjectView
    private ImageView iv_back;

    @InjectView
    private ImageView iv_team_logo;

    @InjectView
    private ImageView iv_team_img;

    @InjectView
    private TextView btn_change_background;
    @InjectView
    private EditText et_team_name;
    @InjectView
    private EditText et_real_name;
    @InjectView
    private EditText et_phone_number;
    @InjectView
    private RelativeLayout rl_team_location;
    @InjectView
    private TextView tv_team_location;
    @InjectView
    private RelativeLayout rl_create_time;
    @InjectView
    private TextView tv_team_create_date;
    @InjectView
    private RelativeLayout rl_team_desc_or_activity;
    @InjectView
    private TextView btn_save;
    @InjectView
    private TextView btn_commit;
    @InjectView
    private TimePicker tp_dialog_time;
    @InjectView
    private StickyScrollView stickySrollView;

    /**
     * Image the submit chain uploads as the logo: the picked or captured source at first, replaced
     * by a cropped copy in the cache directory once a crop succeeds; null until an image is
     * chosen.
     */
    private File logoSaveFile;
    /**
     * Image the submit chain uploads as the background, following the same
     * source-then-cropped-copy rule as logoSaveFile.
     */
    private File bgSaveFile;

    /**
     * Both the logo crop and the background crop write here; sharing one path works because one
     * crop runs at a time and each successful result is copied out and the file deleted.
     */
    private File cropFile;
    /**
     * Path the camera was told to write to; kept in a field and in the saved state because the
     * photo result arrives later, possibly in a recreated activity.
     */
    private String capturePhotoPath;


    /**
     * Activity request codes 1 to 7 and the permission codes 8 and 9 below all arrive in the one
     * switch of onActivityResult, so every value must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_LOGO = 1;
    private static final int REQUEST_CODE_PICK_IMAGE_LOGO = 2;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 3;
    private static final int REQUEST_CODE_CROP_LOGO = 4;
    private static final int REQUEST_CODE_CROP_BACK = 5;
    private static final int REQUEST_CODE_TAKE_PHOTO_BACK = 6;
    private static final int REQUEST_CODE_SET_TEAM_DESC = 7;


    /**
     * Permission request codes chosen per target: 8 leads to a background photo and 9 to a logo
     * photo in onPermissionsAccept.
     */
    private static final int ACTION_PERMISSION_CAMERA = 8;
    private static final int ACTION_PERMISSION_CAMERA2 = 9;
    /**
     * Only the camera permission is requested; both capture paths and the re-check after the
     * settings screen use this same array.
     */
    private String[] requestPermissions={
            Manifest.permission.CAMERA,
    };

    /**
     * The team draft that every picker writes into and every submit reads from; taken from the
     * saved state or the start intent, and replaced with a blank Team in initCacheInfo when
     * neither supplies one.
     */
    private Team createTeamInfo;


    /**
     * Opens the screen and passes along any draft the current user saved earlier; the draft is
     * stored under the user id followed by teamCacheInfo, so each user on the device keeps a
     * separate draft.
     */
    public static void start(Context ctx){
        Intent intent=new Intent(ctx,CreateTeamActivity.class);
        Team team = AppConfigs.getObject(App.app.getUserId_2() + "teamCacheInfo", Team.class);
        if (team != null) {
            intent.putExtra("teamInfo",team);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crop output lives in the app cache directory under a fixed name.
        File dir = new File(FileUtils.CACHE_DIR);
        cropFile = new File(dir, "crop_cache");
        // After recreation the draft and image paths come from the bundle written in
        // onSaveInstanceState; the crop file is kept because a crop started before recreation may
        // still deliver its result into it.
        if (savedInstanceState != null) {
            createTeamInfo= savedInstanceState.getParcelable("teamInfo");
            capturePhotoPath = savedInstanceState.getString("capturePhotoPath");
            String logoPath = savedInstanceState.getString("logoSaveFile");
            if (logoPath != null) {
                logoSaveFile = new File(logoPath);
            }
            String bgPath = savedInstanceState.getString("bgSaveFile");
            if (bgPath != null) {
                bgSaveFile = new File(bgPath);
            }
        } else {
            // On a fresh start a crop file left from an earlier visit is removed so the screen
            // starts without a stale crop.
            cropFile.delete();
            // Null when start found no saved draft; initCacheInfo then supplies a blank Team.
            createTeamInfo= (Team) getIntent().getParcelableExtra("teamInfo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The team draft, the capture path and the chosen image files survive recreation through
        // this bundle.
        if (createTeamInfo != null) {
            outState.putParcelable("teamInfo",createTeamInfo);
        }
        if (capturePhotoPath != null) {
            outState.putString("capturePhotoPath", capturePhotoPath);
        }
        if (logoSaveFile != null) {
            outState.putString("logoSaveFile", logoSaveFile.getAbsolutePath());
        }
        if (bgSaveFile != null) {
            outState.putString("bgSaveFile", bgSaveFile.getAbsolutePath());
        }
    }

    @InjectInit
    private void init() {
        setMenuVisible(false);
        stickySrollView.attachToTitleBar(titleBar);
        // Fills the form from the draft, or creates the blank draft, before any click listener is
        // attached that could read createTeamInfo.
        initCacheInfo();
        btn_save.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        rl_team_location.setOnClickListener(this);
        rl_create_time.setOnClickListener(this);
        rl_team_desc_or_activity.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_team_logo.setOnClickListener(this);
        btn_change_background.setOnClickListener(this);
    }

    private void initCacheInfo() {
        // The account's mobile number is the default; a phone stored in the draft overrides it
        // further down.
        et_phone_number.setText("" + UserProvider.getCurrentLoginUser().mobile);
        if (createTeamInfo != null) {
            String teamName=createTeamInfo.name;
            if(teamName!=null){
                et_team_name.setText(teamName);
            }
            Date time=createTeamInfo.establishTime;
            if(time!=null){
                // The date shows as a four-digit year and two-digit month and day, each followed
                // by its Chinese unit character; chooseCreateTime formats with the same pattern.
                tv_team_create_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(time));
            }
            // The region label appears only when both parts are present, matching how selectCity
            // always sets them together.
            if (!TextUtils.isEmpty(createTeamInfo.province) && !TextUtils.isEmpty(createTeamInfo.crtyName)) {
                String loaction=createTeamInfo.province+" "+createTeamInfo.crtyName;
                tv_team_location.setText(loaction);
            }
            String userName=createTeamInfo.userName;
            if(userName!=null){
                et_real_name.setText(userName);
            }
            String phone=createTeamInfo.userMobile;
            if(phone!=null){
                et_phone_number.setText(phone);
            }
        }else {
            createTeamInfo=new Team();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                saveTeamInfoToCache();//缓存球队信息
                break;
            case R.id.iv_back:
                finish();//退出球队创建
                break;
            case R.id.iv_team_logo:
                // Logo and background pass different permission codes so the camera result is
                // routed to the matching crop, and different pick codes for the gallery result.
                chooseHeadImage(ACTION_PERMISSION_CAMERA2, REQUEST_CODE_PICK_IMAGE_LOGO);//选择球队logo
                break;
            case R.id.btn_change_background:
                //更改球队风采,背景
                chooseHeadImage(ACTION_PERMISSION_CAMERA,REQUEST_CODE_PICK_IMAGE_BACK);
                break;
            case R.id.rl_create_time:
                chooseCreateTime();//选择球队成立日期
                break;
            case R.id.rl_team_location:
                selectCity();//选择城市
                break;
            // The current description is handed to the input screen, and the edited text comes
            // back under REQUEST_CODE_SET_TEAM_DESC.
            case R.id.rl_team_desc_or_activity:
                //输入球队描述
                TeamDescInputActivity.start(this,createTeamInfo.info,REQUEST_CODE_SET_TEAM_DESC);
                break;
            case R.id.btn_commit:
               doCreateTeam();//创建球队
                break;

        }
    }


    /**
     * 保存球队信息到缓存
     */
    private void saveTeamInfoToCache() {
        // Only non-empty text fields overwrite the draft, so clearing a field before saving keeps
        // its earlier value; date, region and description are already in createTeamInfo from their
        // pickers, so the whole draft is written.
        String teamName=et_team_name.getText().toString();
        if(!TextUtils.isEmpty(teamName)){
            createTeamInfo.name = teamName;
        }
        String realName=et_real_name.getText().toString();
        if(!TextUtils.isEmpty(realName)){
            createTeamInfo.userName=realName;
        }
        String phoneMunber=et_phone_number.getText().toString();
        if(!TextUtils.isEmpty(phoneMunber)){
            createTeamInfo.userMobile=phoneMunber;
        }
        // Serialized under the same per-user key that start reads, replacing any previous draft.
        AppConfigs.saveObject(App.app.getUserId_2() + "teamCacheInfo", createTeamInfo);
        Toast.makeText(this,"保存成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * 执行创建球队操作
     */
    private void doCreateTeam(){
        // Checks run in this order and stop at the first missing item with a toast: team name,
        // founding date, region, real name, phone. The description is optional and becomes an
        // empty string when missing.
        final String teamName = et_team_name.getText().toString();
        final String realName = et_real_name.getText().toString();
        final String phoneMunber=et_phone_number.getText().toString();
        if(TextUtils.isEmpty(teamName)){
            Toast.makeText(this,"请输入球队名称",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(createTeamInfo.establishTime==null){
            Toast.makeText(this,"请选择成立日期",Toast.LENGTH_SHORT).show();
            return ;
        }
        // Only the city is checked because selectCity sets province and city together.
        if(TextUtils.isEmpty(createTeamInfo.crtyName)){
            Toast.makeText(this,"请选择所在地区",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(TextUtils.isEmpty(realName)){
            Toast.makeText(this,"请输入真实姓名",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(TextUtils.isEmpty(phoneMunber)){
            Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
            return ;
        }
        if(TextUtils.isEmpty(createTeamInfo.info)){
            createTeamInfo.info="";
        }
        // These fields are copied into the draft before the confirmation dialog, so declining it
        // still leaves them set for a later save.
        createTeamInfo.name = teamName;
        createTeamInfo.userName = realName;
        createTeamInfo.userMobile=phoneMunber;
        // Creator identity comes from the logged-in user; the creation time is taken at submit,
        // check is always sent as 1 and notice as an empty string.
        createTeamInfo.createUserName=UserProvider.getCurrentLoginUser().userName;
        createTeamInfo.createUserKey=App.app.getUserId_2();
        createTeamInfo.createtime=new Date();
        createTeamInfo.notice="";
        createTeamInfo.check=1;

        // Nothing is sent to the server until the user confirms.
        DialogUtil.showAlertDialog(getSupportFragmentManager(), "您确定创建该球队吗",new DialogUtil.TipAlertDialogCallBack(){
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling the progress dialog stops outstanding requests through
                // stopNetRequest; each end of the chain below, success or failure, dismisses the
                // dialog.
                showProgressDialog("创建中...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopNetRequest();
                    }
                });
                // A server time key is fetched first and stored on the draft; both image uploads
                // and the final create request carry it, so no upload starts before it arrives.
                TimeKeyGenerator.getInstance().generate(new PrintMessageCallback<Long>(CreateTeamActivity.this) {
                    @Override
                    public void onSuccess(Long result) {
                        createTeamInfo.timeKey = result;
                        // A background counts only if its file exists and is non-empty; with one,
                        // the order is background upload, then upLoadLogo, then uploadTeam.
                        if (bgSaveFile != null && bgSaveFile.exists() && bgSaveFile.length() > 0) {
                            FileFunc.uploadTeamBackgroundImage(createTeamInfo.timeKey, bgSaveFile, new PrintMessageCallback<FileUploadResponse>(CreateTeamActivity.this) {
                                @Override
                                public void onSuccess(FileUploadResponse result) {
                                    // A code of 1 means the upload succeeded; any other code ends
                                    // the chain with a failure toast and no team is created.
                                    if (result.getCode() == 1) {
                                        //背景图片保存成功
                                        result.getUrl();
                                        upLoadLogo();
                                    } else {
                                        Toast.makeText(CreateTeamActivity.this, "创建球队失败", Toast.LENGTH_SHORT).show();
                                        dismissProgressDialog();
                                    }
                                }
                                @Override
                                public void onFail(ERROR error) {
                                    // The base callback handles the error first, then the progress
                                    // dialog is dismissed and the chain stops.
                                    super.onFail(error);
                                    dismissProgressDialog();
                                }
                            });
                        }else{
                            //没有背景图片需要上传
                            if(logoSaveFile!=null&&logoSaveFile.exists()&&logoSaveFile.length()!=0){
                                // Without a background the logo upload is done inline, with the
                                // same file checks and the same follow-up as upLoadLogo.
                                FileFunc.uploadTeamHeadImage(createTeamInfo.timeKey, logoSaveFile, new PrintMessageCallback<FileUploadResponse>(CreateTeamActivity.this) {
                                    @Override
                                    public void onSuccess(FileUploadResponse result) {
                                        if (result.getCode() == 1) {
                                            //logo文件保存成功
                                            uploadTeam();
                                        } else {
                                            Toast.makeText(CreateTeamActivity.this, "创建球队失败", Toast.LENGTH_SHORT).show();
                                            dismissProgressDialog();
                                        }
                                    }
                                    @Override
                                    public void onFail(ERROR error) {
                                        super.onFail(error);
                                        dismissProgressDialog();
                                    }
                                });
                            }else{
                                //现在没有背景可以上传，也没有上传logo
                                uploadTeam();
                            }
                        }
                    }
                    @Override
                    public void onFail(ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
            }
            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Second step of the chain after a successful background upload: uploads the logo when its
     * file exists and is non-empty, otherwise goes straight to creating the team.
     */
    private void upLoadLogo(){
        if(logoSaveFile!=null&&logoSaveFile.exists()&&logoSaveFile.length()!=0){
            FileFunc.uploadTeamHeadImage(createTeamInfo.timeKey, logoSaveFile, new PrintMessageCallback<FileUploadResponse>(CreateTeamActivity.this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        //logo文件保存成功
                        uploadTeam();
                    } else {
                        Toast.makeText(CreateTeamActivity.this, "创建球队失败", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                }
                @Override
                public void onFail(ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }else{
            uploadTeam();
        }
    }



    /**
     * Last step of the submit chain; the draft sent here already holds the time key and every
     * validated field, and the progress dialog closes on any response.
     */
    private void uploadTeam() {
        TeamAPI api = APIFactory.get(TeamAPI.class);
        api.createBallTeam(createTeamInfo, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    // On success the saved draft is cleared by storing null under the per-user
                    // key, so the next start opens an empty form; a RefreshEntity with code 21 is
                    // then posted on EventBus for its subscribers.
                    AppConfigs.saveObject(App.app.getUserId_2() + "teamCacheInfo",null);//清空创建的缓存
                    finish();
                    Toast.makeText(CreateTeamActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshEntity(21));
                } else {
                    // A rejected request keeps the screen open with the server's message, leaving
                    // the in-memory draft as it is so the user can edit and resubmit.
                    Toast.makeText(CreateTeamActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles camera, gallery, crop and description results, plus returns under the permission
        // codes; all but the permission branches act only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO_LOGO: {//拍照为球队logo
                // The photo file was named in onPermissionsAccept; it becomes the logo source and
                // is cropped into cropFile, and if the camera wrote no file no crop starts.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    logoSaveFile = new File(capturePhotoPath);
                    if (logoSaveFile.exists()) {
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, Uri.fromFile(logoSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            }
            case REQUEST_CODE_PICK_IMAGE_LOGO: {//从相册选择 为球队logo
                if (resultCode == RESULT_OK) {
                    // The gallery is opened in single mode, so only the first returned path is
                    // used.
                    ArrayList<String> result = MultiImageSelectorActivity.getResult(data);
                    if (result != null && result.size() > 0) {
                        logoSaveFile = new File(result.get(0));
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, Uri.fromFile(logoSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            }
            case REQUEST_CODE_PICK_IMAGE_BACK: {//从相册选择，为球队背景
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = MultiImageSelectorActivity.getResult(data);
                    if (result != null && result.size() > 0) {
                        // Background images use a separate crop helper from logos but write into
                        // the same cropFile.
                        bgSaveFile = new File(result.get(0));
                        ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(bgSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            }
            case REQUEST_CODE_CROP_LOGO: {
                if (resultCode == RESULT_OK) {
                    // The preview is decoded from cropFile before the copy, since cropFile is
                    // deleted right after it.
                    iv_team_logo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                    // The upload later sends logoSaveFile, so the crop is copied to a new cache
                    // file that logoSaveFile then points at. If the crop is cancelled, logoSaveFile still
                    // points at the uncropped source, and that file is what gets uploaded.
                    logoSaveFile = new File(FileUtils.CACHE_DIR, "create_team_logo_cache");
                    FileUtils.copyFile(cropFile, logoSaveFile);
                    // Deleting the crop output leaves cropFile free for the next crop, logo or
                    // background.
                    cropFile.delete();
                }
                break;
            }
            case REQUEST_CODE_CROP_BACK: {
                if (resultCode == RESULT_OK) {
                    iv_team_img.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                    // Same as the logo crop: the crop is copied to a new cache file that bgSaveFile,
                    // the file the background upload sends, then points at.
                    bgSaveFile = new File(FileUtils.CACHE_DIR, "create_team_bg_cache");
                    FileUtils.copyFile(cropFile, bgSaveFile);
                    cropFile.delete();
                }
                break;
            }
            case REQUEST_CODE_TAKE_PHOTO_BACK: {
                // Mirrors the logo photo case, but keeps the photo as the background source and
                // uses the background crop.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    bgSaveFile = new File(capturePhotoPath);
                    if (bgSaveFile.exists()) {
                        ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(bgSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            }
            case REQUEST_CODE_SET_TEAM_DESC: {
                if (resultCode == RESULT_OK) {
                    // The returned text replaces the draft description; a null result is turned
                    // into an empty string later by doCreateTeam.
                    String resultDesc = TeamDescInputActivity.getInputString(data);
                    createTeamInfo.info = resultDesc;
                }
                break;
            }
            // Reached with the request code that the refuse and forbid dialogs pass to
            // startPermissionSettings; if the camera is now granted, the capture starts through
            // onPermissionsAccept just as after a normal grant.
            case ACTION_PERMISSION_CAMERA:{
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA,requestPermissions);
                }
                break;
            }
            case ACTION_PERMISSION_CAMERA2:{
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA2,requestPermissions);
                }
                break;
            }
        }
    }



    //选择 照片  拍照 从相册
    public void chooseHeadImage(final int takeCode, final int pickCode) {
        // takeCode is a permission request code, not an activity code: the first item asks for the
        // camera permission and onPermissionsAccept starts the capture once granted. The second
        // item opens the gallery limited to one image, whose result comes back under pickCode.
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String content, int position, DialogFragment dialog) {
                dialog.dismiss();
                if (position == 0) {
                    requestPermissionsCompat(requestPermissions, takeCode);
                } else if (position == 1) {
                    MultiImageSelectorActivity.start(CreateTeamActivity.this, pickCode, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                }
            }
            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_source");
    }


    /**
     * The wheel starts at the draft's founding date, or at the current time when none is set yet.
     */
    public void chooseCreateTime(){
        Date date=createTeamInfo.establishTime;
        if (date == null) {
            date = new Date(System.currentTimeMillis());
        }
        ChooseWheelDateDialog.newInstance(date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String date, int year, int month, int day,  Date select,DialogInterface dialog) {
                // A future date is refused and the dialog stays open; any date up to now is stored
                // in the draft and shown with the same pattern initCacheInfo uses.
                if (select.after(new Date(System.currentTimeMillis()))) {
                    showToast("请选择合理的时间");
                } else {
                    createTeamInfo.establishTime=select;
                    tv_team_create_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(select));
                    dialog.dismiss();
                }
            }
        }).show(getSupportFragmentManager(), "choose_date");
    }



    /**
     * 选择城市
     */
    private void selectCity() {
        // The region list is downloaded on each tap before the city dialog can open; when the
        // download fails no dialog is shown.
        OKHttpUtils.asyncGet("https://res.teamapp.example/download/json/area.json",String.class,new Callback(){
            @Override
            public void onFailure(Request request, IOException e) {
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read on the OkHttp callback thread, and the dialog is then shown
                // through runOnUiThread because views and fragment transactions must be touched on
                // the main thread.
                final String json=response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChooseWheelCityDialog.newInstance(json).setOnCityChooseListener(new ChooseWheelCityDialog.OnCityChooseListener() {
                            @Override
                            public void onCityChoose(String province, String city, DialogInterface dialog) {
                                tv_team_location.setText(province + " " + city);
                                // Province and city are stored together; doCreateTeam checks only
                                // the city.
                                createTeamInfo.province=province;
                                createTeamInfo.crtyName=city;
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "choose_city");
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permission) {
        super.onPermissionsAccept(requestCode, permission);
        if(requestCode==ACTION_PERMISSION_CAMERA){//拍照为球队背景
            // Each capture gets a file named with the current millisecond time appended, so a new
            // photo never reuses an earlier file name; the path is kept in capturePhotoPath for
            // onActivityResult.
            File saveFile = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
            capturePhotoPath = saveFile.getAbsolutePath();
            ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), REQUEST_CODE_TAKE_PHOTO_BACK);
        }else if(requestCode==ACTION_PERMISSION_CAMERA2){//拍照为球队logo
            File saveFile = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
            capturePhotoPath = saveFile.getAbsolutePath();
            ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), REQUEST_CODE_TAKE_PHOTO_LOGO);
        }
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // The request code is handed on to the settings helper so that onActivityResult can resume
        // the matching capture, logo or background, if the permission is granted there.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(CreateTeamActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        // Shows the same prompt as onPermissionRefuse and passes the request code on in the same
        // way, for the case the base class reports as forbidden.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ActivityUtils.startPermissionSettings(CreateTeamActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

}
