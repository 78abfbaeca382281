/*
 * Screen that builds a new team activity from a form, keeps an unfinished form as a per-user
 * draft, and submits it to the server. start() puts any saved draft into the launch intent.
 * onCreate restores or seeds teamKey, teamName, teamActivity and the default cost list, and init()
 * then binds the views and fills them from that state. Pickers, sub-screens and the camera or
 * gallery report back through onActivityResult, and each writes into the shared teamActivity
 * object. On commit, doCreateActivity validates the form, gets a time key, uploads the background
 * picture if one was cropped, and only then calls uploadTeam to create the activity and clear the
 * draft.
 */
package com.dalmeno.golf.gui.team.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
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

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 球队创建活动界面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_create_team_activity)
public class ActivityCreateActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Launches the screen for one team. The draft is read under the user id from
     * App.app.getUserId_2() plus "activityCacheInfo", which is the same key that
     * saveActivityToCache writes and uploadTeam clears after a successful create. When nothing is
     * stored, the extra is left out and onCreate reads null for it.
     */
    public static void start(Context context, long teamKey, String teamName) {
        Intent intent = new Intent(context, ActivityCreateActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("teamName", teamName);

        TeamActivity activityInfo = AppConfigs.getObject(App.app.getUserId_2() + "activityCacheInfo", TeamActivity.class);
        if (activityInfo != null) {
            intent.putExtra("activityInfo", activityInfo);
        }

        context.startActivity(intent);
    }

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the cost-settings
     * screen uses the literal 0 instead. The TAG_ values only tell the date dialogs which field to
     * set and are never sent as request codes. ACTION_PERMISSION_CAMERA is both the permission
     * request code and the case checked on return from the settings screen.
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
     * Absolute path of the file the camera is asked to write. It is set in onPermissionsAccept and
     * read when REQUEST_CODE_TAKE_PHOTO_BACK returns.
     */
    private String capturePhotoPath;
    /**
     * Picture to upload as the activity background. It is null until a picture is chosen, and
     * doCreateActivity skips the upload when it is null, missing or zero bytes long.
     */
    private File bgSaveFile;
    /**
     * Fixed crop target in the cache directory that both the camera and gallery crops write to.
     */
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cropFile is built on every creation, restored or not, because the crop launches and the
        // crop result all use it.
        File file = new File(FileUtils.CACHE_DIR);
        cropFile = new File(file, "crop_cache");

        // On a restore the form state comes from the bundle written in onSaveInstanceState;
        // otherwise it comes from the intent built by start(). A missing teamKey extra yields -1.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
            teamName = savedInstanceState.getString("teamName");
            teamActivity = savedInstanceState.getParcelable("activityInfo");
            mDefaultCostList = savedInstanceState.getParcelableArrayList("costList");
        } else {
            cropFile.delete(); // 删除缓存裁剪文件，这些缓存文件不应该保存。

            teamKey = getIntent().getLongExtra("teamKey", -1);
            teamName = getIntent().getStringExtra("teamName");
            teamActivity = getIntent().getParcelableExtra("activityInfo");

            // Seeds four named fee rows in a fixed order: team member, guest, course registered
            // member and course unregistered member. Only costName is set here. The rest is filled
            // on the CostSettingsActivity screen, which sends back a whole replacement list.
            mDefaultCostList = new ArrayList<>();
            ActivityCost activityCost1 = new ActivityCost();
            activityCost1.costName = "球队队员资费";
            ActivityCost activityCost = new ActivityCost();
            activityCost.costName = "嘉宾资费";

            ActivityCost activityCost3 = new ActivityCost();
            activityCost3.costName = "球场记名会员资费";
            ActivityCost activityCost4 = new ActivityCost();
            activityCost4.costName = "球场不记名会员资费";

            mDefaultCostList.add(activityCost1);
            mDefaultCostList.add(activityCost);
            mDefaultCostList.add(activityCost3);
            mDefaultCostList.add(activityCost4);
        }
    }

    /**
     * Writes what onCreate reads back on a restore. Null or empty values are left out, so the
     * matching getString or getParcelable returns null later. teamActivity carries the ball park,
     * dates and description, so this one parcelable restores most of the form.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("teamKey", teamKey);
        if (!TextUtils.isEmpty(teamName)) {
            outState.putString("teamName", teamName);
        }
        if (teamActivity != null) {
            outState.putParcelable("activityInfo", teamActivity);
        }
        if (mDefaultCostList != null) {
            outState.putParcelableArrayList("costList", mDefaultCostList);
        }
    }

    /**
     * Team the activity belongs to; it is copied into teamActivity.teamKey only at commit.
     */
    private long teamKey;
    private String teamName;

    /**
     * Form state shared by every handler. Pickers and result handlers write into it directly,
     * while text fields are copied in only when the draft is saved or the form is committed.
     */
    private TeamActivity teamActivity;

    /**
     * Fee rows sent with the create call. The whole list is replaced when the cost screen returns
     * RESULT_OK.
     */
    private ArrayList<ActivityCost> mDefaultCostList;

    @InjectView
    private StickyScrollView stickySrollView;
    @InjectView
    private FrameLayout titleBar;
    @InjectView
    private TextView tv_team_name;
    @InjectView
    private ImageView iv_activity_logo;
    @InjectView
    private ImageView iv_activity_img;
    @InjectView
    private EditText et_activity_name;
    @InjectView
    private RelativeLayout rl_click_choose_ball_park;
    @InjectView
    private TextView tv_ball_park_name;
    @InjectView
    private RelativeLayout rl_start_date;
    @InjectView
    private TextView tv_activitystartdate;
    @InjectView
    private RelativeLayout rl_apply_date;
    @InjectView
    private TextView tv_applyabortdate;
    @InjectView
    private RelativeLayout rl_activity_date;
    @InjectView
    private TextView tv_activityabortdate;
    @InjectView
    private EditText et_limit_number;
    @InjectView
    private RelativeLayout rl_expensedeclare;
    @InjectView
    private RelativeLayout rl_activity_declare;
    @InjectView
    private TextView tv_activity_explain;
    @InjectView
    private EditText inputcontactsname;
    @InjectView
    private EditText inputcontactsnumber;

    @InjectView
    private TextView btn_change_background;
    @InjectView
    private TextView btn_commit;
    @InjectView
    private TextView btn_save;
    @InjectView
    private ImageView iv_back;

    /**
     * Uses the injected views and the state set in onCreate, so both must be in place before it
     * runs. All click handling is routed through this activity's onClick.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        stickySrollView.attachToTitleBar(titleBar);

        initCacheInfo();

        rl_start_date.setOnClickListener(this);
        rl_activity_date.setOnClickListener(this);
        rl_apply_date.setOnClickListener(this);
        rl_expensedeclare.setOnClickListener(this);
        rl_click_choose_ball_park.setOnClickListener(this);
        rl_activity_declare.setOnClickListener(this);

        btn_change_background.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    /**
     * Fills the form. Contact name and phone first take the logged-in user's values, and then any
     * non-empty draft values replace them. A date is shown only when it is set and later than the
     * epoch, which matches the zero checks in doCreateActivity. The start shows date and minutes,
     * and the two end dates show the day only. With no draft, a fresh TeamActivity is created so
     * later handlers never see null, and guests are allowed by default.
     */
    @SuppressLint("SimpleDateFormat")
    private void initCacheInfo() {
        tv_team_name.setText(teamName);
        ImageLoadUtils.loadTeamAvatar(iv_activity_logo, URLUtils.getTeamImageUrl(teamKey, ViewUtils.dip2px(this, 61), ViewUtils.dip2px(this, 61)));

        inputcontactsname.setText(UserProvider.getCurrentLoginUser().userName);
        // Concatenating with an empty string turns mobile into text whatever its type.
        inputcontactsnumber.setText(UserProvider.getCurrentLoginUser().mobile + "");

        if (teamActivity != null) {
            if (!TextUtils.isEmpty(teamActivity.name)) {
                et_activity_name.setText(teamActivity.name);
            }
            if (!TextUtils.isEmpty(teamActivity.ballName)) {
                tv_ball_park_name.setText(teamActivity.ballName);
            }
            if (teamActivity.beginDate != null && teamActivity.beginDate.getTime() > 0) {
                tv_activitystartdate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(teamActivity.beginDate));
            }
            if (teamActivity.signUpEndTime != null && teamActivity.signUpEndTime.getTime() > 0) {
                tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.signUpEndTime));
            }
            if (teamActivity.endDate != null && teamActivity.endDate.getTime() > 0) {
                tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.endDate));
            }
            // An empty limit field is saved as 0, so 0 leaves the field empty here.
            if (teamActivity.maxCount > 0) {
                et_limit_number.setText(teamActivity.maxCount + "");
            }
            if (!TextUtils.isEmpty(teamActivity.info)) {
                tv_activity_explain.setVisibility(View.VISIBLE);
                tv_activity_explain.setText(teamActivity.info);
            }
            if (!TextUtils.isEmpty(teamActivity.userMobile)) {
                inputcontactsnumber.setText(teamActivity.userMobile);
            }
            if (!TextUtils.isEmpty(teamActivity.userName)) {
                inputcontactsname.setText(teamActivity.userName);
            }
        } else {
            teamActivity = new TeamActivity();
            teamActivity.allowGuestsSignup = TeamActivity.ALLOW_GUESTS_SIGNUP_YES;
        }
    }

    /**
     * Sends each clickable view to its handler. Date rows pass the current value so the dialog
     * opens on it. The cost row sends the current fee list with activityKey 0 and request code 0,
     * which the first case of onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveActivityToCache();
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.btn_change_background:
                chooseHeadImage();
                break;
            case R.id.btn_commit:
                doCreateActivity();
                break;
            case R.id.rl_click_choose_ball_park:
                Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                break;
            case R.id.rl_start_date:
                chooseDateAndTime(teamActivity.beginDate, TAG_CHOOSE_START_TIME);
                break;
            case R.id.rl_apply_date:
                chooseDate(teamActivity.signUpEndTime, TAG_CHOOSE_APPLY_END_TIME);
                break;
            case R.id.rl_activity_date:
                chooseDate(teamActivity.endDate, TAG_CHOOSE_END_TIME);
                break;
            case R.id.rl_expensedeclare:
                Intent intent = new Intent(this, CostSettingsActivity.class);
                intent.putParcelableArrayListExtra("defaultCostList", mDefaultCostList);
                intent.putExtra("activityKey", 0);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_activity_declare:
                DeclareInputActivity.start(this, teamActivity.info, REQUEST_DECLARE);
                break;
        }
    }

    /**
     * Stores the draft without any validation. Text fields are copied into teamActivity first
     * because, unlike the pickers, they do not update it as they change, and an empty limit
     * becomes 0. Only teamActivity is stored, so the fee list and the background picture are not
     * part of the draft.
     */
    private void saveActivityToCache() {
        teamActivity.name = et_activity_name.getText().toString().trim();
        if (!TextUtils.isEmpty(et_limit_number.getText())) {
            teamActivity.maxCount = Integer.valueOf(et_limit_number.getText().toString());
        } else {
            teamActivity.maxCount = 0;
        }

        teamActivity.userName = inputcontactsname.getText().toString().trim();
        teamActivity.userMobile = inputcontactsnumber.getText().toString().trim();

        AppConfigs.saveObject(App.app.getUserId_2() + "activityCacheInfo", teamActivity);
        showToast("保存成功");
    }

    /**
     * Checks required fields in a fixed order and shows a toast for the first one missing: name,
     * ball park, start, sign-up end, end date, contact name, contact phone. ballKey <= 0 means no
     * park was chosen, and a date that is null or equal to epoch zero counts as unset. Only when
     * every check passes are the text fields, team key, user key and the value of getTime() copied
     * into teamActivity.
     */
    private void doCreateActivity() {
        if (TextUtils.isEmpty(et_activity_name.getText().toString().trim())) {
            showToast("请输入活动名称");
        } else if (teamActivity.ballKey <= 0) {
            showToast("请选择活动场地");
        } else if (teamActivity.beginDate == null || teamActivity.beginDate.getTime() == 0) {
            showToast("请选择开球时间");
        } else if (teamActivity.signUpEndTime == null || teamActivity.signUpEndTime.getTime() == 0) {
            showToast("请选择报名截止时间");
        } else if (teamActivity.endDate == null || teamActivity.endDate.getTime() == 0) {
            showToast("请选择结束时间");
        } else if (TextUtils.isEmpty(inputcontactsname.getText().toString().trim())) {
            showToast("请填写联系人");
        } else if (TextUtils.isEmpty(inputcontactsnumber.getText().toString().trim())) {
            showToast("请填写联系人电话");
        } else {
            teamActivity.name = et_activity_name.getText().toString().trim();
            if (!TextUtils.isEmpty(et_limit_number.getText())) {
                teamActivity.maxCount = Integer.valueOf(et_limit_number.getText().toString());
            } else {
                teamActivity.maxCount = 0;
            }
            teamActivity.teamKey = teamKey;
            teamActivity.createTime = getTime();
            teamActivity.userName = inputcontactsname.getText().toString().trim();
            teamActivity.userMobile = inputcontactsnumber.getText().toString().trim();
            teamActivity.userKey = App.app.getUserId_2();

            // Nothing is sent until the user confirms. After confirming, a cancelable progress
            // dialog is shown, and cancelling it calls stopNetRequest.
            DialogUtil.showAlertDialog(getSupportFragmentManager(), "您确定创建该活动吗", new DialogUtil.TipAlertDialogCallBack() {
                @Override
                public void onPositiveButtonClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    showProgressDialog("创建中...", new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            stopNetRequest();
                        }
                    });
                    // The time key is fetched first because the background upload is keyed by it.
                    // It becomes teamActivity.timeKey before either upload path runs.
                    TimeKeyGenerator.getInstance().generate(new PrintMessageCallback<Long>(ActivityCreateActivity.this) {
                        @Override
                        public void onSuccess(Long result) {
                            teamActivity.timeKey = result;

                            // 判断是否有背景图片，没有就直接调用创建活动接口，否则先上传图片再创建活动。
                            if (bgSaveFile == null || !bgSaveFile.exists() || bgSaveFile.length() <= 0) {
                                uploadTeam();
                            } else {
                                // The activity is created only after the picture upload reports
                                // code 1. Any other code, or a failure, dismisses the progress
                                // dialog and stops the flow, and the form stays as it was.
                                FileFunc.uploadTeamActivityBackgroundImage(teamActivity.timeKey, bgSaveFile, new PrintMessageCallback<FileUploadResponse>(ActivityCreateActivity.this) {
                                    @Override
                                    public void onSuccess(FileUploadResponse result) {
                                        if (result.getCode() == 1) { // 调用成功
                                            uploadTeam();
                                        } else {
                                            Toast.makeText(ActivityCreateActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                            dismissProgressDialog();
                                        }
                                    }

                                    @Override
                                    public void onFail(ERROR error) {
                                        super.onFail(error);
                                        dismissProgressDialog();
                                    }
                                });
                            }
                        }
                    });
                }

                // Declining leaves teamActivity holding the copied values but sends nothing.
                @Override
                public void onNegativeButtonClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Sends teamActivity and the fee list in one create call. On success the draft is cleared by
     * saving null under the key start() reads, the screen finishes, and an
     * OnTeamActivityReleaseEvent is posted. A response whose pack is not successful shows the
     * server message and keeps the screen open for another try.
     */
    private void uploadTeam() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.createBallTeamActivity(teamActivity, mDefaultCostList, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    // 删除缓存
                    AppConfigs.saveObject(App.app.getUserId_2() + "activityCacheInfo", null);
                    showToast("活动创建成功");
                    finish();
                    EventBus.getDefault().post(Event.OnTeamActivityReleaseEvent.obtain());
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
     * Each branch acts only on RESULT_OK, except ACTION_PERMISSION_CAMERA, which rechecks the
     * permission instead. Camera and gallery results both lead to the same crop request, and the
     * crop result becomes the upload file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // 更新资费
                    mDefaultCostList = data.getExtras().getParcelableArrayList("costDatalist");
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO_BACK: // 拍完照后
                // A camera result is used only if onPermissionsAccept set a target path first.
                // bgSaveFile points at the raw photo until the crop returns.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    bgSaveFile = new File(capturePhotoPath);
                    // 如果是拍照，并且获得拍照成功，则对照片进行裁剪
                    if (bgSaveFile.exists()) {
                        ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(bgSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE_BACK:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first path is used, since the selector was started in single mode
                    // with a count of 1.
                    ArrayList<String> paths = MultiImageSelectorActivity.getResult(data);
                    if (paths != null && paths.size() > 0) {
                        // 从相册选择图片后，对图片进行裁剪
                        File pickedFile = new File(paths.get(0));
                        ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(pickedFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            case REQUEST_CODE_CROP_BACK:
                // bgSaveFile is the file uploaded later, so the crop result is copied to a cache
                // file that bgSaveFile then points at; the chosen picture stays as it was. The
                // crop cache is then deleted so the next crop starts from an empty target.
                if (resultCode == Activity.RESULT_OK) {
                    iv_activity_img.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                    // 移动此次裁剪的文件到我们自己保存的文件当中
                    bgSaveFile = new File(FileUtils.CACHE_DIR, "create_activity_bg_cache");
                    FileUtils.copyFile(cropFile, bgSaveFile);
                    cropFile.delete();
                }
                break;
            case REQUEST_CHOOSE_BALL_PARK:
                if (resultCode == Activity.RESULT_OK) {
                    // The park's timeKey becomes ballKey, which doCreateActivity requires to be
                    // above zero.
                    BallPark tBallInfo = Count_ChoiseActivity.getData(data);
                    tv_ball_park_name.setText(tBallInfo.ballName);
                    teamActivity.ballName = tBallInfo.ballName;
                    teamActivity.ballKey = tBallInfo.timeKey;
                }
                break;
            case REQUEST_DECLARE:
                if (resultCode == Activity.RESULT_OK) {
                    // An empty description hides the text view and also clears teamActivity.info.
                    String explain = data.getStringExtra("info");
                    if (!TextUtils.isEmpty(explain)) {
                        tv_activity_explain.setVisibility(View.VISIBLE);
                    } else {
                        tv_activity_explain.setVisibility(View.GONE);
                    }
                    tv_activity_explain.setText(explain);

                    teamActivity.info = explain;
                }
                break;
            case ACTION_PERMISSION_CAMERA: // 从设置里面返回
                // The user may return from settings without granting anything, so the photo is
                // taken only if every requested permission is now granted.
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择活动背景图片
     */
    public void chooseHeadImage() {
        // Offers camera or gallery. The camera path goes through the permission request;
        // onPermissionsAccept starts the capture once the camera is granted, and a refusal leads
        // to onPermissionRefuse or onPermissionForbid. The gallery path asks for no permission
        // here and returns under REQUEST_CODE_PICK_IMAGE_BACK.
        ChooseDialog.newInstance(null, new String[]{"拍照", "从相册选择"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String title, int index, DialogFragment dialog) {
                dialog.dismiss();
                if (index == 0) {
                    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
                } else if (index == 1) {
                    MultiImageSelectorActivity.start(ActivityCreateActivity.this, REQUEST_CODE_PICK_IMAGE_BACK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                }
            }

            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_source");
    }

    /**
     * Permissions needed before taking a photo; they are also rechecked on return from settings.
     */
    private String[] requestPermissions = new String[] {Manifest.permission.CAMERA};

    /**
     * Opens the date-and-time wheel on the given date, or on the current time when it is null.
     * Only TAG_CHOOSE_START_TIME is acted on. When neither end date has been chosen yet, both are
     * derived from the picked day. With ymd_Date parsed to time T, signUpEndTime becomes T minus
     * 1,000 ms, and endDate becomes T plus 86,400,000 minus 1,000, that is 86,399,000 ms. Once
     * either end date is set, changing the start leaves both alone.
     */
    @SuppressLint("SimpleDateFormat")
    public void chooseDateAndTime(final Date date, final int tag) {
        ChooseWheelDateAndTimeDialog.newInstance(date == null ? new Date(System.currentTimeMillis()) : date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String ymd_Date, int selectedYear, int selectedMonth, int selectedDay, Date date, DialogInterface dialog) {
                if (tag == TAG_CHOOSE_START_TIME) { // 开始时间修改
                    teamActivity.beginDate = date;
                    tv_activitystartdate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(teamActivity.beginDate));

                    if (teamActivity.signUpEndTime == null && teamActivity.endDate == null) {
                        teamActivity.signUpEndTime = new Date(DateUtils.parseYYYY_MM_DD(ymd_Date).getTime() - 1000); // 前一天的23点59：59
                        teamActivity.endDate = new Date(DateUtils.parseYYYY_MM_DD(ymd_Date).getTime() + (1000 * 60 * 60 * 24) - 1000); // 当天的23点59：59

                        tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.signUpEndTime));
                        tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.endDate));
                    }
                }
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_time");
    }

    /**
     * Opens a day-only wheel and moves the picked date to the last second of its day. The date is
     * formatted as yyyy-MM-dd, parsed back to time T, and stored as T + 86,399,000 ms. Any time of
     * day inside the picked Date is dropped, so picking the same day twice gives the same value
     * for either tag.
     */
    @SuppressLint("SimpleDateFormat")
    public void chooseDate(final Date date, final int tag) {
        ChooseWheelDateDialog.newInstance(date == null ? new Date(System.currentTimeMillis()) : date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
            @Override
            public void onDateChoose(String ymd_Date, int selectedYear, int selectedMonth, int selectedDay, Date date, DialogInterface dialog) {
                if (tag == TAG_CHOOSE_APPLY_END_TIME) { // 报名截止时间修改
                    Date date1 = new Date(DateUtils.parseYYYY_MM_DD(new SimpleDateFormat("yyyy-MM-dd").format(date)).getTime() + (1000 * 60 * 60 * 24) - 1000);
                    teamActivity.signUpEndTime = date1;
                    tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.signUpEndTime));
                } else if (tag == TAG_CHOOSE_END_TIME) {
                    Date date2 = new Date(DateUtils.parseYYYY_MM_DD(new SimpleDateFormat("yyyy-MM-dd").format(date)).getTime() + (1000 * 60 * 60 * 24) - 1000);
                    teamActivity.endDate = date2;
                    tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.endDate));
                }
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_date");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Called once the camera is granted. Each capture gets a new file named with the current
     * millisecond, so earlier photos are not overwritten. Its path is kept in capturePhotoPath for
     * the REQUEST_CODE_TAKE_PHOTO_BACK result.
     */
    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);

        File takePhotoSavePath = new File(FileUtils.CACHE_DIR, "create_team_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = takePhotoSavePath.getAbsolutePath();
        ActivityUtils.takePhoto(this, Uri.fromFile(takePhotoSavePath), REQUEST_CODE_TAKE_PHOTO_BACK);
    }

    /**
     * Explains that photos need the camera permission and offers to open settings. The same
     * requestCode is passed to ActivityUtils.startPermissionSettings. For the camera request that
     * code is ACTION_PERMISSION_CAMERA, which onActivityResult checks on return.
     */
    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);

        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                ActivityUtils.startPermissionSettings(ActivityCreateActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shows the same settings prompt as onPermissionRefuse, so both outcomes give the user the
     * same choice and the same requestCode handling.
     */
    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);

        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                ActivityUtils.startPermissionSettings(ActivityCreateActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
