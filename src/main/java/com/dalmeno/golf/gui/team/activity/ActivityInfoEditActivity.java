/*
 * Edits an existing team activity: it loads the activity by key from TeamAPI, fills the form, lets
 * the user change fields through sub-screens and dialogs, then checks the fields and saves them.
 * The loaded TeamActivity is held in mActivity; picker results and dialogs change it in place, and
 * uploadTeam sends the whole object back. The save button starts disabled and is enabled by any
 * text edit or picker result. A new background goes from camera or gallery to a crop written to
 * cropFile, then is copied to bgSaveFile and uploaded before the activity update. The EventBus
 * registration lasts from onCreate to onDestroy: the screen reloads on a matching sign-up event
 * and posts a change event after a successful save.
 */
package com.dalmeno.golf.gui.team.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.reward.PublishAwardActivity;
import com.dalmeno.golf.gui.team.score.ActivityGradeManageActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelDateAndTimeDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(value = R.layout.activity_info_edit_activity, parent = R.id.common)
public class ActivityInfoEditActivity extends BasicActivity implements View.OnClickListener, TextWatcher {

    /**
     * Passes the key as the "activityKey" extra, which onCreate reads; without it onCreate falls
     * back to -1.
     */
    public static void start(Context context, long activityKey){
        Intent intent = new Intent(context, ActivityInfoEditActivity.class);
        intent.putExtra("activityKey", activityKey);
        context.startActivity(intent);
    }

    @InjectView
    private ImageView iv_back;
    @InjectView
    private FrameLayout titleBar;
    @InjectView
    private StickyScrollView stickySrollView;
    @InjectView
    private RelativeLayout rl_click_choose_ball_park;
    @InjectView
    private RelativeLayout rl_activity_declare;
    @InjectView
    private RelativeLayout rl_member_group_manage;
    @InjectView
    private RelativeLayout rl_reward_setting;
    @InjectView
    private RelativeLayout rl_grade_manage;
    @InjectView
    private RelativeLayout rl_start_date;
    @InjectView
    private RelativeLayout rl_apply_date;
    @InjectView
    private RelativeLayout rl_activity_date;
    @InjectView
    private RelativeLayout rl_expensedeclare;
    @InjectView
    private ImageView iv_activity_img;
    @InjectView
    private TextView btn_change_background;
    @InjectView
    private EditText et_activity_name;
    @InjectView
    private TextView tv_ball_park_name;
    @InjectView
    private TextView tv_team_name;
    @InjectView
    private TextView tv_group_manage;
    @InjectView
    private EditText et_limit_number;
    @InjectView
    private TextView tv_activitystartdate;
    @InjectView
    private TextView tv_applyabortdate;
    @InjectView
    private TextView tv_activityabortdate;
    @InjectView
    private TextView tv_activity_explain;
    @InjectView
    private EditText inputcontactsname;
    @InjectView
    private EditText inputcontactsnumber;
    @InjectView
    private ImageView iv_activity_logo;
    @InjectView
    private TextView btn_save;

    /**
     * Codes 1 to 5 and 9 are request codes matched in onActivityResult. The cost settings screen
     * uses the literal 0, so it must stay distinct from these. Codes 6 to 8 are only tags that
     * tell the shared date dialog callbacks which field to set.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_BACK = 1;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 2;
    private static final int REQUEST_CODE_CROP_BACK = 3;
    private static final int REQUEST_CHOOSE_BALL_PARK = 4;
    private static final int REQUEST_DECLARE = 5;
    private static final int TAG_CHOOSE_START_TIME = 6;
    private static final int TAG_CHOOSE_END_TIME = 7;
    private static final int TAG_CHOOSE_APPLY_END_TIME = 8;
    private static final int ACTION_PERMISSION_CAMERA = 9;

    /**
     * Identifies the activity for loading, event matching, the cost screen and the change event
     * posted after saving.
     */
    private long activityKey;
    /**
     * Cost items from the load response, replaced by the list returned from the cost settings
     * screen and passed to it again when that screen is next opened.
     */
    private List<ActivityCost> costList;
    /**
     * Stays null until getData succeeds with a non-null activity; onClick ignores every action
     * except back until then.
     */
    private TeamActivity mActivity;
    /**
     * Absolute path of the file the camera is told to write. It is kept in the saved state because
     * the camera result may arrive after this activity has been recreated.
     */
    private String capturePhotoPath;
    /**
     * Fixed-name target for every crop, so each new crop overwrites the previous one.
     */
    private File cropFile;
    /**
     * Non-null only after a successful crop or a state restore; doEditActivity uploads it only
     * when it exists and is not empty.
     */
    private File bgSaveFile;

    /**
     * 6.0权限检查
     */
    private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // cropFile must be set on every creation because the crop result branch reads it whether
        // or not the activity was restored.
        File dir = new File(FileUtils.CACHE_DIR);
        cropFile = new File(dir, "crop_cache");
        // On recreation, the key and the two photo paths come from the bundle written by
        // onSaveInstanceState. mActivity and costList are not saved, so they are filled only by
        // the next getData.
        if (savedInstanceState != null) {
            activityKey = savedInstanceState.getLong("activityKey");
            capturePhotoPath = savedInstanceState.getString("capturePhotoPath");
            String bgPath = savedInstanceState.getString("bgSaveFile");
            if (bgPath != null) {
                bgSaveFile = new File(bgPath);
            }
        } else {
            // A fresh start clears any crop left by an earlier session, so an old image is not
            // picked up by mistake.
            cropFile.delete();
            // Defaults to -1 when the launching intent carries no key.
            activityKey = getIntent().getLongExtra("activityKey",-1);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", activityKey);
        outState.putString("capturePhotoPath", capturePhotoPath);
        // Stored only when a crop has produced a file; onCreate treats a missing entry as no
        // pending background.
        if (bgSaveFile != null) {
            outState.putString("bgSaveFile", bgSaveFile.getAbsolutePath());
        }
    }

    @InjectInit
    private void init() {
        // The save button starts disabled and only setBtnEnable turns it on, so saving needs at
        // least one edit or picker result first.
        setMenuVisible(false);
        stickySrollView.attachToTitleBar(titleBar);
        btn_save.setEnabled(false);
        // The load starts before the click listeners are attached. Each click handler checks
        // mActivity, so taps made before the response arrives do nothing.
        getData();
        rl_start_date.setOnClickListener(this);
        rl_activity_date.setOnClickListener(this);
        rl_apply_date.setOnClickListener(this);
        rl_expensedeclare.setOnClickListener(this);
        rl_click_choose_ball_park.setOnClickListener(this);
        rl_activity_declare.setOnClickListener(this);
        rl_member_group_manage.setOnClickListener(this);
        rl_reward_setting.setOnClickListener(this);
        rl_grade_manage.setOnClickListener(this);
        btn_change_background.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Reached only through the EventBus registration in onCreate, which is why it has no direct
     * caller. Events for other activities are ignored; a match reloads the form from the server.
     */
    @SuppressWarnings("unused")
    private void onEventMainThread(Event.OnTeamActivitySignUpEvent event) {
        if (event.getActivityKey() == activityKey) {
            getData();
        }
    }

    private void getData() {
        // Cancelling the progress dialog stops the request and closes the screen, because the form
        // cannot be used without the loaded activity.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamActivity(activityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(this) {
            @Override
            public void onSuccess(TeamActivityResponse result) {
                dismissProgressDialog();
                // The cost list is taken even if the activity is null, but mActivity and the form
                // change only when an activity is present. A failed pack result shows its message
                // and leaves the current state as it is.
                if (result.isPackSuccess()) {
                    TeamActivity activity = result.getActivity();
                     costList = result.getCostList();
                    if(activity!=null){
                        mActivity = activity;
                        refushUI(activity,result.getTeamName());
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });


    }

    /**
     * Fills the views from the activity; getData assigns mActivity to the same object before
     * calling, so activity and mActivity refer to one instance here. Empty strings and null or
     * zero dates leave the layout's defaults in place.
     */
    private void refushUI(TeamActivity activity, String teamName) {
        if (activity != null) {
            // The team logo is requested at 61 dp square, converted to pixels for this device.
            ImageLoadUtils.loadTeamAvatar(iv_activity_logo, URLUtils.getTeamImageUrl(activity.teamKey, ViewUtils.dip2px(this, 61), ViewUtils.dip2px(this, 61)));
            ImageLoadUtils.loadActivityBG(iv_activity_img,URLUtils.getActivityBackgroundImageUrl(activity.timeKey));
            tv_team_name.setText(teamName);
            if(!TextUtils.isEmpty(mActivity.name)){
                et_activity_name.setText(mActivity.name);
            }
            if(!TextUtils.isEmpty(mActivity.ballName)){
                tv_ball_park_name.setText(mActivity.ballName);
            }
            if(mActivity.beginDate!=null && mActivity.beginDate.getTime()>0){
                // The start time is shown with hours and minutes, while the sign-up deadline and
                // end date are shown as dates only, matching the two dialog types used to choose
                // them.
                tv_activitystartdate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mActivity.beginDate));
            }
            if(mActivity.signUpEndTime!=null && mActivity.signUpEndTime.getTime()>0){
                tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.signUpEndTime));
            }
            if(mActivity.endDate!=null && mActivity.endDate.getTime()>0){
                tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.endDate));
            }
            // A maxCount of 0 shows the label without a count and leaves the limit field empty.
            // Otherwise the label shows signed-up over maximum, for example 12 and 20 give
            // "(12/20)".
            if(activity.maxCount==0){
                tv_group_manage.setText("活动成员及分组管理");
            }else{
                tv_group_manage.setText("活动成员及分组管理  ("+activity.sumCount+"/"+activity.maxCount+")");
                if(mActivity.maxCount!=0){
                    et_limit_number.setText(mActivity.maxCount+"");
                }
            }
            if(!TextUtils.isEmpty(mActivity.info)){
                tv_activity_explain.setVisibility(View.VISIBLE);
                tv_activity_explain.setText(mActivity.info);
            }
            if(!TextUtils.isEmpty(mActivity.userMobile)){
                inputcontactsnumber.setText(mActivity.userMobile);
            }
            if(!TextUtils.isEmpty(mActivity.userName)){
                inputcontactsname.setText(mActivity.userName);
            }
            // The watchers are added after the fields are filled, so filling them from server data
            // does not enable the save button; only later typing does.
            et_activity_name.addTextChangedListener(this);
            et_limit_number.addTextChangedListener(this);
            inputcontactsname.addTextChangedListener(this);
            inputcontactsnumber.addTextChangedListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Save runs only once data has loaded, because doEditActivity writes into
                // mActivity.
                if(mActivity!=null) {
                    doEditActivity();
                }
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_change_background:
                if(mActivity!=null) {
                    chooseHeadImage();
                }
                break;
            case R.id.rl_click_choose_ball_park:
                if(mActivity!=null) {
                    Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                }
                break;
            case R.id.rl_start_date:
                if (mActivity != null) {
                    chooseDateAndTime(mActivity.beginDate,TAG_CHOOSE_START_TIME);
                }
                break;
            case R.id.rl_apply_date:
                if (mActivity != null) {
                    chooseDate(mActivity.signUpEndTime,TAG_CHOOSE_APPLY_END_TIME);
                }
                break;
            case R.id.rl_activity_date:
                if (mActivity != null) {
                    chooseDate(mActivity.endDate,TAG_CHOOSE_END_TIME);
                }
                break;
            case R.id.rl_expensedeclare:
                if(mActivity!=null) {
                    Intent intent = new Intent(this, CostSettingsActivity.class);
                    // costList is cast to ArrayList for the Parcelable extra. Request code 0
                    // routes the returned list to the first branch of onActivityResult.
                    intent.putParcelableArrayListExtra("defaultCostList", (ArrayList<? extends Parcelable>) costList);
                    intent.putExtra("activityKey",activityKey);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.rl_activity_declare:
                if(mActivity!=null) {
                    DeclareInputActivity.start(this,mActivity.info,REQUEST_DECLARE);
                }
                break;
            case R.id.rl_member_group_manage:
                if(mActivity!=null) {
                    ActivityMemberManageActivity.start(this,mActivity.teamKey,mActivity.timeKey,mActivity.name);
                }
                break;
            case R.id.rl_grade_manage:
                if(mActivity!=null) {
                    // A null date becomes an empty string. When both strings are equal, for
                    // example a one-day event or both dates missing, a single value is passed;
                    // otherwise the form is "begin - end" in yyyy.MM.dd.
                    String beginDateStr = mActivity.beginDate == null ? "" : new SimpleDateFormat("yyyy.MM.dd").format(mActivity.beginDate);
                    String endDateStr = mActivity.endDate == null ? "" : new SimpleDateFormat("yyyy.MM.dd").format(mActivity.endDate);
                    String times ;
                    if(beginDateStr.equals(endDateStr)){
                        times = beginDateStr;
                    }else{
                        times = beginDateStr + " - "+endDateStr;
                    }

                    ActivityGradeManageActivity.start(this, activityKey,mActivity.teamKey,mActivity.name,times,mActivity.ballKey);
                }
                break;
            case R.id.rl_reward_setting:
                if(mActivity!=null){
                    PublishAwardActivity.start(this,mActivity.teamKey,mActivity.timeKey);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a toast; nothing is saved
     * until every check passes. A date counts as missing when it is null or at epoch zero,
     * matching the display rule in refushUI.
     */
    private void doEditActivity() {
        if(TextUtils.isEmpty(et_activity_name.getText().toString().trim())){
            showToast("请输入活动名称");
        }else if(mActivity.ballKey<=0){
            showToast("请选择活动场地");
        }else if(mActivity.beginDate==null||mActivity.beginDate.getTime()==0){
            showToast("请选择开球时间");
        } else if(mActivity.signUpEndTime==null||mActivity.signUpEndTime.getTime()==0){
            showToast("请选择报名截止时间");
        } else if(mActivity.endDate==null||mActivity.endDate.getTime()==0){
            showToast("请选择结束时间");
        } else if(TextUtils.isEmpty(inputcontactsname.getText().toString().trim())){
            showToast("请填写联系人");
        } else if(TextUtils.isEmpty(inputcontactsnumber.getText().toString().trim())){
            showToast("请填写联系人电话");
        }else{
            mActivity.name = et_activity_name.getText().toString().trim();
            // An empty limit field stores 0, which refushUI shows as no limit count. Non-empty
            // text is parsed as a whole number.
            if(!TextUtils.isEmpty(et_limit_number.getText())) {
                mActivity.maxCount = Integer.valueOf(et_limit_number.getText().toString());
            }else{
                mActivity.maxCount = 0;
            }
            mActivity.userName = inputcontactsname.getText().toString().trim();
            mActivity.userMobile = inputcontactsnumber.getText().toString().trim();

            // Cancelling here only stops the request; the screen stays open with the user's edits.
            showProgressDialog("保存中...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopNetRequest();
                }
            });
            // The new background is uploaded first and the activity update runs only after the
            // upload reports code 1. On any other code, or on failure, the progress dialog is
            // closed and the activity itself is not updated.
            if(bgSaveFile!=null && bgSaveFile.exists() && bgSaveFile.length() > 0) {
                FileFunc.uploadTeamActivityBackgroundImage(mActivity.timeKey, bgSaveFile, new PrintMessageCallback<FileUploadResponse>(this) {
                    @Override
                    public void onSuccess(FileUploadResponse result) {
                        if (result.getCode() == 1) {
                            uploadTeam();
                        } else {
                            Toast.makeText(ActivityInfoEditActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(Callback.ERROR error) {
                        super.onFail(error);
                        dismissProgressDialog();
                    }
                });
            }else{
                uploadTeam();
            }
        }
    }

    private void uploadTeam() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        // Sends the whole mActivity, including fields changed by the pickers. On success it posts
        // a change event for activityKey so other screens can refresh, then closes; on a failed
        // pack result the screen stays open with the server message.
        teamAPI.updateBallTeamActivity(mActivity, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    showToast("保存成功");
                    EventBus.getDefault().post(Event.OnTeamActivityInfoChangeEvent.obtain(activityKey));
                    finish();
                } else {
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result from the cost settings screen; the returned list replaces costList only on
            // RESULT_OK.
            case 0:
                if(resultCode == RESULT_OK){
                    costList = data.getExtras().getParcelableArrayList("costDatalist");
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO_BACK:
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    // The camera result is the file named in onPermissionsAccept. Cropping writes
                    // to cropFile, and the cropped image is later copied into a new bgSaveFile.
                    File photoFile = new File(capturePhotoPath);
                    // Only an existing file is cropped, so a cancelled or empty capture leaves the
                    // current background unchanged.
                    if (photoFile.exists()) {
                        ActivityUtils.cropTeamBackgroundImage(this,REQUEST_CODE_CROP_BACK,Uri.fromFile(photoFile),Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_BACK:
                if(resultCode == RESULT_OK){
                    // The selector runs in single mode, so only the first path is used.
                    ArrayList<String> images = MultiImageSelectorActivity.getResult(data);
                    if (images != null && images.size() > 0) {
                        File imageFile = new File(images.get(0));
                        ActivityUtils.cropTeamBackgroundImage(this,REQUEST_CODE_CROP_BACK,Uri.fromFile(imageFile),Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_CROP_BACK:
                if(resultCode == RESULT_OK){
                    // The cropped image is shown right away, then copied to a fixed cache name and
                    // the crop file removed. As a result bgSaveFile always points to the same path
                    // and holds the latest crop.
                    iv_activity_img.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                    bgSaveFile = new File(FileUtils.CACHE_DIR, "activity_bg_cache");
                    FileUtils.copyFile(cropFile, bgSaveFile);
                    cropFile.delete();
                    setBtnEnable();
                }
                break;
            case ACTION_PERMISSION_CAMERA:
                // Reached when returning with the camera request code, as from the settings screen
                // opened by the refusal dialogs with that code. If the permission is now granted,
                // it goes straight on to the capture.
                if(isPermissionsAllAccepted(requestPermissions)){
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA,requestPermissions);
                }
                break;
            case REQUEST_CHOOSE_BALL_PARK:
                if (resultCode == RESULT_OK && mActivity != null) {
                    BallPark tBallInfo = Count_ChoiseActivity.getData(data);
                    tv_ball_park_name.setText(tBallInfo.ballName);
                    mActivity.ballName = tBallInfo.ballName;
                    // The chosen ball park's timeKey becomes the activity's ballKey, which
                    // doEditActivity requires to be greater than 0.
                    mActivity.ballKey = tBallInfo.timeKey;
                    setBtnEnable();
                }
                break;
            case REQUEST_DECLARE:
                if(resultCode == RESULT_OK && mActivity != null){
                    String info = data.getStringExtra("info");
                    // An empty description hides the text view, and a non-empty one shows it. The
                    // value is stored either way, so a description can be cleared.
                    if(!TextUtils.isEmpty(info)){
                        tv_activity_explain.setVisibility(View.VISIBLE);
                    }else{
                        tv_activity_explain.setVisibility(View.GONE);
                    }
                    tv_activity_explain.setText(info);
                    mActivity.info = info;
                    setBtnEnable();
                }
                break;
        }

    }

    /**
     * Item 0 goes through the camera permission request, whose accept callback starts the capture.
     * Item 1 opens the gallery selector for one image. Both paths end in the crop branch of
     * onActivityResult.
     */
    public void chooseHeadImage() {
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String name, int index, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        if (index == 0) {
                            requestPermissionsCompat(requestPermissions,ACTION_PERMISSION_CAMERA);
                        } else if (index == 1) {
                            MultiImageSelectorActivity.start(ActivityInfoEditActivity.this, REQUEST_CODE_PICK_IMAGE_BACK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                        }
                    }

                    @Override
                    public void onLastItemClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_source");
    }

    /***
     * 选择日期时间
     * @param date 日期
     */
    public void chooseDateAndTime(Date date, final int tag) {
        // A missing date opens the dialog at the current time.
        if(date == null) {
            date = new Date(System.currentTimeMillis());
        }
        ChooseWheelDateAndTimeDialog.newInstance(date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date date, DialogInterface dialog) {
                // Only the start-time tag changes data here. If neither the sign-up deadline nor
                // the end date is set yet, both are derived from the chosen day: the deadline is
                // 1,000 ms before the parsed date and the end is 86,400,000 ms minus 1,000 ms
                // after it. A parse result at 00:00:00 would therefore give a deadline at 23:59:59
                // the day before and an end at 23:59:59 the same day.
                if (tag == TAG_CHOOSE_START_TIME) {
                    mActivity.beginDate = date;
                    tv_activitystartdate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mActivity.beginDate));
                    if(mActivity.signUpEndTime==null && mActivity.endDate==null) {
                        mActivity.signUpEndTime = new Date(DateUtils.parseYYYY_MM_DD(dateStr).getTime() - 1000);
                        mActivity.endDate = new Date(DateUtils.parseYYYY_MM_DD(dateStr).getTime() + 24 * 60 * 60 * 1000 - 1000);
                        tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.signUpEndTime));
                        tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.endDate));
                    }
                }
                // Runs for any tag, so even a dialog confirmed without a change enables saving.
                setBtnEnable();
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_date");
    }

    /***
     * 选择日期
     * @param date 日期
     */
    public void chooseDate(Date date, final int tag) {
        if(date == null) {
            date = new Date(System.currentTimeMillis());
        }
        ChooseWheelDateDialog.newInstance(date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date date, DialogInterface dialog) {

                // The chosen date is formatted to yyyy-MM-dd and parsed again to drop any time
                // part, then moved forward one day minus one second. Both the deadline and the end
                // therefore fall one second before the next day begins.
                if (tag == TAG_CHOOSE_APPLY_END_TIME) {
                    Date date1 = new Date(DateUtils.parseYYYY_MM_DD(new SimpleDateFormat("yyyy-MM-dd").format(date)).getTime() + 24 * 60 * 60 * 1000 - 1000);
                    mActivity.signUpEndTime = date1;
                    tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.signUpEndTime));
                }else if(tag == TAG_CHOOSE_END_TIME) {
                    Date date2 = new Date(DateUtils.parseYYYY_MM_DD(new SimpleDateFormat("yyyy-MM-dd").format(date)).getTime() + 24 * 60 * 60 * 1000 - 1000);
                    mActivity.endDate = date2;
                    tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(mActivity.endDate));

                }
                setBtnEnable();
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_date");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every change to any watched field enables saving; the button is never disabled again once
     * enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {
       setBtnEnable();
    }

    void setBtnEnable()
    {
        btn_save.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // A timestamp in the name gives each capture its own file. The path is stored before the
        // camera starts so that onActivityResult and the saved state can find it.
        File saveFile = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = saveFile.getAbsolutePath();
        ActivityUtils.takePhoto(this, Uri.fromFile(saveFile), REQUEST_CODE_TAKE_PHOTO_BACK);
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        // Offers the system settings screen with the same request code, so returning from it lands
        // in the camera permission branch of onActivityResult.
        super.onPermissionRefuse(requestCode, permission);
        /**
         * 拒绝权限申请，但是未选择禁止再次提示，
         * 在这个时候，可以提示对用户进行授权才能正常使用app；
         */
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(ActivityInfoEditActivity.this, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        // Shows the same settings prompt as onPermissionRefuse, because once further requests are
        // blocked the settings screen is the only way left to grant the camera permission.
        super.onPermissionForbid(requestCode, permission);
        /**
         * 权限被禁止，选择了禁止再次提示 并且 拒绝，
         * 此刻再申请该权限，回调结果直接就是该权限被拒绝，不会进入onPermissionsAccept函数。
         *
         * 在这个时候，可以提示对用户进行授权才能正常使用app；
         */
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(ActivityInfoEditActivity.this, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
