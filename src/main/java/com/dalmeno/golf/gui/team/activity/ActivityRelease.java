/*
 * Builds the screen where a team organiser fills in and submits a new golf activity. The form
 * starts from an optional TeamActivity passed in the intent, then collects more input from date
 * and time pickers and from sub-screens for the course, the costs, the description and a camera or
 * gallery image. Those sub-screens report back through onActivityResult, which stores the results
 * in fields such as countId, dataList, info and bgFile. On commit the fields are checked in order
 * and copied into teamActivity. After the user confirms, a time key is generated, the background
 * image is uploaded if one was cropped, and uploadTeam sends the activity. Across recreation only
 * teamKey, teamActivity, countId and info are written to the saved-state bundle.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTimeDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动发布
 */
@InjectLayer(parent = R.id.common, value = R.layout.activitiesrelease)
public class ActivityRelease extends BasicActivity implements
        View.OnClickListener {

    private static final int REQUEST_CODE_FOR_GOLF_COURSE = 100;

    @InjectView
    private LinearLayout ll_peoplelimit, // 人数限制
            ll_activitydeclare, // 活动申明
            ll_activitygroupsettings, // 分组设置
            ll_expensedeclare; // 费用申明
    /**
     * The clickable rows that open the start, end and sign-up date pickers, the cost editor and
     * the description editor; init registers this activity as their listener and onClick
     * dispatches on the view id.
     */
    @InjectView
    private RelativeLayout rl_activity_date, // 选择活动结束日期
            rl_start_date, // 选择开始日期
            rl_expensedeclare, // 费用说明
            rl_apply_date, // 选择报名结束日期
            rl_activity_declare; // 活动说明
    /**
     * The three date labels hold display strings only. Commit checks that they are non-empty,
     * while the Date values actually sent come from the beginDate, endDate and applyDate fields or
     * from the cached teamActivity.
     */
    @InjectView
    private TextView tv_selectactivityaddress, // 选择球场
            tv_peoplelimit, // 人数
            tv_activitystartdate, // 活动开始日期
            tv_activityabortdate, // 活动结束日期
            tv_applyabortdate, // 结束报名日期
            tv_age_accomplish, // 年龄条件
            tv_cost, // 费用
            tv_activity_explain; // 说明
    private TextView tv1;
    @InjectView
    private Button btn_commit, btn_save;
    @InjectView
    private ImageView iv_back, // 返回
            iv_activity_logo, iv_activity_img;
    /**
     * At commit, et_limit_number is parsed with Integer.valueOf; an empty field gives maxCount 0,
     * and the two contact fields are trimmed before their emptiness check.
     */
    @InjectView
    private EditText inputcontactsname,
            et_ball_name, // 活动名称
            et_limit_number, // 人数限制
            inputcontactsnumber; // 联系人电话
    @InjectView
    private DatePicker dp_dialog_time;
    @InjectView
    private TimePicker tp_dialog_time;


    @InjectView
    private TextView btn_change_background;


    /**
     * Fills the form from teamActivity, loads the team avatar from teamKey and registers the click
     * listener on every interactive view. teamKey must parse as a long, because Long.parseLong
     * throws NumberFormatException on null or non-numeric text.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        // When no activity was passed in, this also creates an empty TeamActivity, so the commit
        // branch of onClick can write into it without null checks.
        initCacheInfo(); // 初始化活动缓存信息

        // 设置logo
        ImageLoadUtils.loadTeamAvatar(iv_activity_logo, URLUtils.getTeamImageUrl(Long.parseLong(teamKey)));

        rl_start_date.setOnClickListener(this);
        rl_activity_date.setOnClickListener(this);
        rl_apply_date.setOnClickListener(this);
        rl_expensedeclare.setOnClickListener(this);
        ll_peoplelimit.setOnClickListener(this);
        tv_selectactivityaddress.setOnClickListener(this);
        rl_activity_declare.setOnClickListener(this);
        btn_change_background.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        monitorIncident();

    }

    //球队的key
    private String teamKey;
    //获取活动对象
    private TeamActivity teamActivity;

    /**
     * Sets the cache-file paths before anything else uses them, then takes the team key, the
     * cached activity, the course id and the description either from the saved bundle after
     * recreation or from the launching intent on a fresh start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //相机照取，图片裁剪缓存路径
        File cacheDir = new File(FileUtils.CACHE_DIR);
        // takePhotFile receives the full camera image, cropFile receives each crop result, and
        // bgFile and logoFile hold copies of the last background and logo crops.
        takePhotFile = new File(cacheDir, "photo_cache");
        cropFile = new File(cacheDir, "crop_cache");
        bgFile = new File(cacheDir, "bgg_cache");
        logoFile = new File(cacheDir, "logoo_cache");


        // A non-null bundle means the activity is being recreated, so values come from the keys
        // written by onSaveInstanceState rather than from the intent.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getString("teamKey");
            teamActivity = savedInstanceState.getParcelable("activityInfo");
            countId = savedInstanceState.getLong("countId");
            info = savedInstanceState.getString("info");
        } else {

            // Deleting the cache files on a fresh start matters because commit treats a bgFile
            // with length greater than 0 as a chosen background. A file left over from an earlier
            // session would otherwise be uploaded without the user picking anything.
            takePhotFile.delete();
            cropFile.delete();
            bgFile.delete();
            logoFile.delete();
            teamKey = getIntent().getStringExtra("teamKey");
            teamActivity = (TeamActivity) getIntent().getParcelableExtra("activityInfo");
            info = getIntent().getStringExtra("info");
        }
    }

    /**
     * countId and info are always written. teamKey and teamActivity are written only when present.
     * On restore, getLong returns 0 for a missing key, and commit treats 0 as no course chosen
     * because it requires countId > 0.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("countId", countId);
        outState.putString("info", info);
        if (!TextUtils.isEmpty(teamKey)) {
            outState.putString("teamKey", teamKey);
        }
        if (teamActivity != null) {
            outState.putParcelable("activityInfo", teamActivity);
        }

    }

    /**
     * Launch helper for this screen; teamActivity may be null, in which case initCacheInfo creates
     * an empty one. No "info" extra is put here, so the description read in onCreate starts as
     * null and must be supplied through the description screen before commit passes.
     */
    public static void start(Context context, String teamKey, TeamActivity teamActivity) {
        Intent i = new Intent(context, ActivityRelease.class);
        i.putExtra("teamKey", teamKey);
        i.putExtra("activityInfo", teamActivity);
        context.startActivity(i);
    }

    /**
     * 初始化活动缓存信息
     */
    private void initCacheInfo() {
        // Copies only non-empty cached values into the views. A date whose epoch millis are 0 or
        // less counts as unset; for example, a beginDate of 0 leaves the start label blank. All
        // three dates are shown as yyyy-MM-dd, so the start time of day is not displayed.
        if (teamActivity != null) {

            if (!TextUtils.isEmpty(teamActivity.name))
                et_ball_name.setText(teamActivity.name);
            if (!TextUtils.isEmpty(teamActivity.ballName))
                tv_selectactivityaddress.setText(teamActivity.ballName);
            if (teamActivity.beginDate != null && teamActivity.beginDate.getTime() > 0)
                tv_activitystartdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.beginDate));
            if (teamActivity.endDate != null && teamActivity.endDate.getTime() > 0)
                tv_activityabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.endDate));
            if (teamActivity.signUpEndTime != null && teamActivity.signUpEndTime.getTime() > 0)
                tv_applyabortdate.setText(new SimpleDateFormat("yyyy-MM-dd").format(teamActivity.signUpEndTime));
            // maxCount + "" is never an empty string, so only the > 0 test decides. A cached
            // maxCount of 0 leaves the field blank, which commit turns back into 0.
            if (!TextUtils.isEmpty(teamActivity.maxCount + "") && teamActivity.maxCount > 0)
                et_limit_number.setText(teamActivity.maxCount + "");
            // Only the label is filled here. The info field that commit checks is set from the
            // intent, the saved state or the description screen.
            if (!TextUtils.isEmpty(teamActivity.info)) {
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
        }


    }

    public void monitorIncident() {
        c1 = Calendar.getInstance();
        c2 = Calendar.getInstance();
        c3 = Calendar.getInstance();
        c4 = Calendar.getInstance();

    }

    /**
     * Each branch is chosen by the clicked view's id. The commit branch runs its checks in a fixed
     * order, and the first failure shows a toast and leaves the switch with break.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:

                ToastShow(this, "保存成功");
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.tv_selectactivityaddress:
                // The course chooser's result returns to onActivityResult under
                // REQUEST_CHOOSE_BALL_PARK, which sets the course label and countId.
                Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
                break;
            case R.id.rl_start_date: // 活动开始日期
                ActivityStartDate();
                break;
            case R.id.rl_activity_date: // 活动结束日期
                ActivityAbortDate();
                break;
            case R.id.rl_apply_date: // 报名结束日期
                // The sign-up deadline can be picked only after both start and end labels are
                // non-empty; only the presence of the two labels is checked here.
                if (TextUtils.isEmpty(tv_activitystartdate.getText().toString()) || TextUtils.isEmpty(tv_activityabortdate
                        .getText().toString())) {
                    ToastShow(this, "请先完善开始和结束日期");
                } else
                    ApplyAbortDate();
                break;
            case R.id.rl_expensedeclare: // 费用
                // The cost editor receives the current dataList, which is null until it first
                // returns, and is started with request code 0. Its result is read in
                // onActivityResult case 0 under the key "costDatalist".
                Intent i = new Intent(this, ActivityCostSetsActivity.class);
                // The cast succeeds for null and for the list stored from getParcelableArrayList,
                // which returns an ArrayList.
                i.putParcelableArrayListExtra("defaultCostList", (ArrayList<? extends Parcelable>) dataList);
                i.putExtra("activityKey", 0);
                startActivityForResult(i, 0);
                break;
            case R.id.rl_activity_declare: // 活动说明
                // Passing the current text lets the description editor prefill it. Its result
                // comes back under REQUEST_DECLARE and sets both info and the label.
                if (!TextUtils.isEmpty(tv_activity_explain.getText().toString()))
                    ActivitiesDeclare.start(this, tv_activity_explain.getText().toString(), REQUEST_DECLARE);
                else
                    ActivitiesDeclare.start(this, null, REQUEST_DECLARE);
                break;
            // Validation copies values into teamActivity as it goes. A later failure therefore
            // leaves the earlier fields already written, and pressing commit again repeats the
            // whole sequence from here.
            case R.id.btn_commit: // 提交
                // The user id stored in App data must be numeric; Long.parseLong throws if it is
                // missing or malformed.
                teamActivity.userKey = Long.parseLong(App.app.getData("userId"));
                if (!TextUtils.isEmpty(et_ball_name.getText())) {
                    // Activites.name 活动名称
                    teamActivity.name = et_ball_name.getText().toString();
                } else {
                    ToastShow(this, "请输入活动名称");
                    break;
                }
                // Both a non-empty label and countId > 0 are required. countId is set only by the
                // course chooser or restored state, so a course name prefilled from a cached
                // activity is not enough by itself.
                if (!TextUtils.isEmpty(tv_selectactivityaddress.getText().toString()) && countId > 0) {
                    // Activites.ballName
                    teamActivity.ballName = tv_selectactivityaddress.getText().toString();
                    // Activites.ballKey
                    teamActivity.ballKey = countId;
                } else {
                    ToastShow(this, "请选择球场");
                    break;
                }
                // Activites.teamKey 群key
                if (!TextUtils.isEmpty(teamKey))
                    teamActivity.teamKey = Long.parseLong(teamKey);

                // Integer.valueOf throws NumberFormatException for non-digit text or values above
                // Integer.MAX_VALUE; input "50" gives maxCount 50.
                if (!TextUtils.isEmpty(et_limit_number.getText())) {
                    // Activites.maxCount
                    teamActivity.maxCount = Integer.valueOf(et_limit_number.getText().toString());
                } else {
                    teamActivity.maxCount = 0;
                }
                // These three checks look at the labels only. A label can be non-empty while its
                // Date field is still null, for example when it was prefilled from the cached
                // activity.
                if (TextUtils.isEmpty(tv_activitystartdate.getText().toString())) {
                    ToastShow(this, "请选择活动开球时间");
                    break;
                }
                if (TextUtils.isEmpty(tv_activityabortdate.getText().toString())) {
                    ToastShow(this, "请选择活动结束时间");
                    break;
                }

                if (TextUtils.isEmpty(tv_applyabortdate.getText().toString())) {
                    ToastShow(this, "请选择报名截止时间");
                    break;
                }

                // dataList stays null until the cost editor returns RESULT_OK. An empty list
                // returned by the editor passes this check.
                if (dataList == null) {
                    ToastShow(this, "请输入资费");
                    break;
                }
                // Activites.beginDate 开始时间
                if (beginDate != null && beginDate.getTime() > 0)
                    teamActivity.beginDate = beginDate;
                // Activites.endDate 结束时间
                if (endDate == null)
                    endDate = teamActivity.endDate;
                // A date picked on this screen wins. Otherwise the endDate field is first filled
                // with the cached teamActivity.endDate, so the cached value is kept.
                if (endDate != null && endDate.getTime() > 0) {
                    teamActivity.endDate = endDate;
                }
                // Activites.signUpEndTime 报名截止时间
                if (applyDate == null)
                    applyDate = teamActivity.signUpEndTime;
                // The sign-up deadline follows the same rule: the picker value if any, otherwise
                // the cached signUpEndTime.
                if (applyDate != null && applyDate.getTime() > 0)
                    teamActivity.signUpEndTime = applyDate;
                // Activites.createTime 创建时间
                teamActivity.createTime = getTime();
                // The end and sign-up dates come from date-only pickers parsed at local midnight.
                // Adding 23h59m (86,340,000 ms) moves each to 23:59 of the chosen day, so that
                // whole day still counts. This runs after the reassignment above, so each date
                // gets the offset once per attempt.
                teamActivity.endDate = new Date(teamActivity.endDate.getTime() + 23*60*60*1000 + 59*60*1000);
                teamActivity.signUpEndTime = new Date(teamActivity.signUpEndTime.getTime() + 23*60*60*1000 + 59*60*1000);

                // info must be non-empty. It comes from the description screen's result, the saved
                // state or the intent extra "info", never from the label text.
                if (!TextUtils.isEmpty(info)) {
                    teamActivity.info = info;
                } else {
                    ToastShow(this, "请完善活动说明");
                    break;
                }

                // Activites.userName 用户名称
                if (!TextUtils.isEmpty(inputcontactsname.getText().toString().trim())) {
                    // Trimming means a name of only spaces counts as empty and is rejected.
                    teamActivity.userName = inputcontactsname.getText().toString().trim();
                } else {
                    ToastShow(this, "请输入联系人姓名");
                    break;
                }
                // Activites.userMobile 用户号码
                if (!TextUtils.isEmpty(inputcontactsnumber.getText().toString().trim())) {
                    teamActivity.userMobile = inputcontactsnumber.getText().toString().trim();
                } else {
                    ToastShow(this, "请输入联系人电话");
                    break;
                }

                // Nothing is sent until the user confirms. The negative button only dismisses the
                // dialog, leaving the form and teamActivity as they are.
                DialogUtil.createTipAlertDialog(this, "您确定创建该活动吗", new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The time key is generated first because the background upload is
                        // addressed by teamActivity.timeKey. Each confirmed commit requests a
                        // fresh key.
                        TimeKeyGenerator.getInstance().generate(new com.dalmeno.golf.function.Callback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                //保存生成的timeKey
                                teamActivity.timeKey = result;

                                //判断是否修改过球队的活动背景
                                if (bgFile != null && bgFile.length() > 0) {
                                    // The cropped background in bgFile is uploaded under the new
                                    // time key, and the activity is created only after the server
                                    // answers code 1. Any other code or a network failure shows a
                                    // toast and stops there.
                                    FileFunc.uploadTeamActivityBackgroundImage(teamActivity.timeKey, bgFile, new com.dalmeno.golf.function.Callback<FileUploadResponse>() {

                                        @Override
                                        public void onSuccess(FileUploadResponse result) {
                                            if (result.getCode() == 1) {

                                                //上传创建活动
                                                uploadTeam();

                                            } else {
                                                Toast.makeText(ActivityRelease.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFail() {
                                            Toast.makeText(ActivityRelease.this, "检查网络", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // When bgFile is missing or empty, no background was chosen,
                                    // so the activity is created directly.
                                    uploadTeam();
                                }


                            }

                            @Override
                            public void onFail() {
                                Toast.makeText(ActivityRelease.this, "网络错误 请重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.btn_change_background:
                // upDataHead takes the camera request code first and the gallery code second, so
                // background photos come back as REQUEST_CODE_TAKE_PHOTO_BACK and gallery picks as
                // REQUEST_CODE_PICK_IMAGE_BACK.
                upDataHead(REQUEST_CODE_TAKE_PHOTO_BACK, REQUEST_CODE_PICK_IMAGE_BACK);
                break;
            default:
                break;
        }
    }
    /**
     * Cost items returned by the cost editor. Each return replaces the whole list, and it is sent
     * together with the activity in uploadTeam.
     */
    private List<ActivityCost> dataList;


    /**
     * Two chained dialogs: the date dialog pads month and day to two digits, then opens the time
     * dialog, whose result is appended to give "yyyy-MM-dd HH:mm". For example, month 3 and day 5
     * become "03" and "05".
     */
    public void ActivityStartDate() {
        ChooseDateDialog chooseDateDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
        chooseDateDialog
                .setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
                    @Override
                    public void onDataChoose(final String choosedData, ChooseDateDialog dialog) {
                        dialog.dismiss();
                        // The chosen date must arrive as year-month-day separated by "-".
                        // Integer.valueOf accepts leading zeros, so "03" gives 3.
                        String[] dateItems = choosedData.split("-");
                        int year = Integer.valueOf(dateItems[0]);
                        int month = Integer.valueOf(dateItems[1]);
                        int day = Integer.valueOf(dateItems[2]);
                        // The buffer is final so that the inner time listener can append the space
                        // and the time to the same date text.
                        final StringBuffer newDateStr = new StringBuffer();
                        newDateStr.append(year);
                        newDateStr.append("-");
                        if (month < 10)
                            newDateStr.append("0");
                        newDateStr.append(month);
                        newDateStr.append("-");
                        if (day < 10)
                            newDateStr.append("0");
                        newDateStr.append(day);

                        //选择开始时间
                        ChooseTimeDialog chooseTimeDialog = ChooseTimeDialog.newInstance();
                        chooseTimeDialog.setOnDataChooseListener(new OnDataChooseListener<String, ChooseTimeDialog>() {

                            @Override
                            public void onDataChoose(String choosedData, ChooseTimeDialog dialog) {
                                dialog.dismiss();
                                newDateStr.append(" ");
                                newDateStr.append(choosedData);
                                // The label is set before parsing. If the time string does not
                                // match HH:mm, the ParseException is caught, the label still shows
                                // the text and beginDate keeps its earlier value.
                                tv_activitystartdate.setText(newDateStr.toString());
                                try {
                                    // 定义Date格式化格式
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm", Locale.CHINA);
                                    Date date = dateFormat.parse(newDateStr
                                            .toString());

                                    beginDate = date;

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).show(getSupportFragmentManager(), "choose_time");
                    }

                }).show(getSupportFragmentManager(), "choose_date");
    }


    /**
     * Buttons of the photo-choice dialog, reassigned each time upDataHead inflates a new dialog.
     */
    private Button album, carema, give_up;

    //上传活动信息
    private void uploadTeam() {
        // Both dates are replaced with new Date objects holding the same millisecond values, which
        // already include the 23:59 offset added in commit.
        teamActivity.endDate = new Date(teamActivity.endDate.getTime());
        teamActivity.signUpEndTime = new Date(teamActivity.signUpEndTime.getTime());

        // Sends the activity and the cost list together; the callback decides whether the screen
        // closes or stays open for another try.
        TeamFunc.createTeamActivity(teamActivity, dataList,  new com.dalmeno.golf.function.Callback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse result) {
                // On success, the stored "activityCacheInfo" object is overwritten with null, and
                // the screen finishes. finish does not end this method, so the RefreshEntity(7)
                // event is still posted afterwards for listeners that reload activity lists.
                if (result.isPackSuccess()) {
                    AppConfigs.saveObject(ActivityRelease.this, "activityCacheInfo", null);
                    ToastShow(ActivityRelease.this, "活动创建成功");
                    finish(); // 关闭自身
                    // 通知刷新活动列表
                    EventBus.getDefault().post(new RefreshEntity(7));
                } else {
                    // The server's message is shown and the screen stays open, so the user can
                    // change the form and commit again.
                    ToastShow(ActivityRelease.this, result.getPackResultMsg());
                }
            }

            @Override
            public void onFail() {
                ToastShow(ActivityRelease.this, "检查网络连接");
            }
        });
    }

    /**
     * The parameters are request codes for the camera and gallery results. They shadow the button
     * fields of the same names, which is why the buttons are reached through this.
     */
    public void upDataHead(final int carema, final int album) {
        View outerView = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        this.carema = (Button) outerView.findViewById(R.id.camera);
        this.album = (Button) outerView.findViewById(R.id.album);
        this.give_up = (Button) outerView.findViewById(R.id.give_up);
        // Full-width dialog anchored at the bottom: x is 0, y is set to the display height, and
        // the width fills the parent.
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        dialog.setContentView(outerView, new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);// 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        // 以下两句的设置，可以使我们定制的dialog伸展到全屏
        wl.width = LayoutParams.FILL_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        this.carema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera needs both FEATURE_CAMERA and mounted external storage. If storage is
                // not mounted, the dialog closes and no intent is started and no toast is shown.
                if (checkCameraHardWare(ActivityRelease.this)) {
                    // 检查是否有SD卡
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full image to takePhotFile, and onActivityResult
                        // later crops from that file instead of reading intent extras.
                        Uri imageUri = Uri.fromFile(takePhotFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        startActivityForResult(intent, carema);
                    }
                } else {
                    showToast(R.string.carema_unavailable);
                }
            }
        });

        this.album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The gallery pick returns a content URI in the result intent's data, and that URI
                // is cropped directly.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, album);
            }
        });

        this.give_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 检查相机的硬件是否可用
     */
    private boolean checkCameraHardWare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
        return false;
    }

    //相机照取，图片裁剪缓存路径
    private File takePhotFile, cropFile, bgFile, logoFile;

    //拍照
    private static final int REQUEST_CODE_TAKE_PHOTO_LOGO = 1;//拍照logo
    /**
     * These request codes and the literal 0 used for the cost editor must stay distinct, because
     * onActivityResult dispatches on requestCode alone.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_LOGO = 2;//选择logo
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 3;//选择背景
    private static final int REQUEST_CODE_CROP_LOGO = 4;//剪裁logo图片
    private static final int REQUEST_CODE_CROP_BACK = 5;//剪裁背景图片
    private static final int REQUEST_CODE_TAKE_PHOTO_BACK = 6;//拍照背景
    //地址选择
    private static final int REQUEST_CHOOSE_BALL_PARK = 7;
    private static final int REQUEST_DECLARE = 8;

    /**
     * Time key of the chosen course, later sent as ballKey. 0 means no course is chosen, and
     * commit rejects that.
     */
    private long countId;

    /**
     * Description text checked at commit and copied into teamActivity.info.
     */
    private String info; // 说明

    /**
     * Image results run in two stages: a camera or gallery result starts a crop into cropFile, and
     * the crop result is displayed and copied to bgFile or logoFile. The other cases store values
     * that commit reads later.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {

        switch (resultCode) {
            case REQUEST_CODE_TAKE_PHOTO_LOGO:
                Bundle extras = returnedIntent.getExtras();
                break;
            default:
                break;
        }

        switch (requestCode) {
            // The camera image in takePhotFile is cropped into cropFile, and the crop result
            // returns under REQUEST_CODE_CROP_BACK.
            case REQUEST_CODE_TAKE_PHOTO_BACK:
                if (RESULT_OK == resultCode) {
                    ActivityUtils.cropTeamBackgroundImage(this,
                            REQUEST_CODE_CROP_BACK,
                            Uri.fromFile(takePhotFile),
                            Uri.fromFile(cropFile));
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO_LOGO:// 拍照logo
                if (resultCode == RESULT_OK) {
                    ActivityUtils.cropHeadImage(this,
                            REQUEST_CODE_CROP_LOGO,
                            Uri.fromFile(takePhotFile),
                            Uri.fromFile(cropFile));
                }

                break;
            // The logo crop is displayed and copied to logoFile, so the next crop into cropFile
            // does not overwrite it.
            case REQUEST_CODE_CROP_LOGO: // logo截图
                // 把截图显示出来
                iv_activity_logo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                FileUtils.copyFile(cropFile, logoFile);
                break;

            case REQUEST_CODE_PICK_IMAGE_LOGO: // 打开系统相册 logo
                if (resultCode == RESULT_OK) {
                    ActivityUtils.cropHeadImage(this,
                            REQUEST_CODE_CROP_LOGO,
                            returnedIntent.getData(),
                            Uri.fromFile(cropFile));
                }
                break;
            // Copying the crop into bgFile makes its length greater than 0, which is the test
            // commit uses to start the background upload.
            case REQUEST_CODE_CROP_BACK: // 背景截图
                // 把截图显示出来
                iv_activity_img.setScaleType(ImageView.ScaleType.FIT_XY);
                iv_activity_img.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
                FileUtils.copyFile(cropFile, bgFile);
                break;

            case REQUEST_CODE_PICK_IMAGE_BACK: // 打开系统相册 背景
                if (resultCode == RESULT_OK) {
                    // 删除截图文件
                    cropFile.delete();
                    // 将截图保存到指定文件
                    ActivityUtils.cropTeamBackgroundImage(this,
                            REQUEST_CODE_CROP_BACK,
                            returnedIntent.getData(),
                            Uri.fromFile(cropFile));
                }
                break;
            // The cost editor's list replaces dataList entirely; items are not merged with the
            // previous list.
            case 0: // 费用
                if (RESULT_OK == resultCode) {
                    dataList = returnedIntent.getExtras().getParcelableArrayList("costDatalist");
                }
                break;
            // The chosen BallPark's name fills the label and its timeKey becomes countId; both are
            // required at commit.
            case REQUEST_CHOOSE_BALL_PARK:
                if (resultCode == RESULT_OK) {
                    BallPark tBallInfo = Count_ChoiseActivity.getData(returnedIntent);
                    tv_selectactivityaddress.setText(tBallInfo.ballName);
                    countId = tBallInfo.timeKey;
                }
                break;
            // info and the label are updated together, so the text shown matches what commit
            // sends.
            case REQUEST_DECLARE: // 活动说明
                if (RESULT_OK == resultCode) {
                    info = returnedIntent.getStringExtra("info");
                    tv_activity_explain.setText(info);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Dates from the pickers, null until chosen. Commit falls back to teamActivity's values for
     * the end and sign-up dates, while beginDate has no such fallback and the cached start date
     * simply stays in teamActivity.
     */
    private Date beginDate, endDate, applyDate;

    private String yue, ballName, count;

    private int people;
    private Calendar c1, c2, c3, c4;

    /**
     * Picks the end date with no time of day. Parsing "yyyy-MM-dd" gives local midnight, which
     * commit later moves to 23:59 of the same day; for example, month 9 and day 7 become "-09-07".
     */
    public void ActivityAbortDate() {
        ChooseDateDialog chooseDateDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
        chooseDateDialog
                .setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
                    @Override
                    public void onDataChoose(String choosedData, ChooseDateDialog dialog) {
                        dialog.dismiss();
                        String[] dateItems = choosedData.split("-");
                        int year = Integer.valueOf(dateItems[0]);
                        int month = Integer.valueOf(dateItems[1]);
                        int day = Integer.valueOf(dateItems[2]);
                        StringBuffer newDateStr = new StringBuffer();
                        newDateStr.append(year);
                        newDateStr.append("-");
                        if (month < 10)
                            newDateStr.append("0");
                        newDateStr.append(month);
                        newDateStr.append("-");
                        if (day < 10)
                            newDateStr.append("0");
                        newDateStr.append(day);
                        tv_activityabortdate.setText(newDateStr.toString());
                        try {
                            // 定义Date格式化格式
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.CHINA);
                            Date date = dateFormat.parse(newDateStr.toString());

                            endDate = date;

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }).show(getSupportFragmentManager(), "choose_date");
    }

    /**
     * Same date-only flow as the end date, for the sign-up deadline. Its midnight value also
     * receives the 23:59 offset at commit, and no check against the start or end date is made
     * here.
     */
    public void ApplyAbortDate() {
        ChooseDateDialog chooseDateDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
        chooseDateDialog
                .setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
                    @Override
                    public void onDataChoose(String choosedData, ChooseDateDialog dialog) {
                        dialog.dismiss();
                        String[] dateItems = choosedData.split("-");
                        int year = Integer.valueOf(dateItems[0]);
                        int month = Integer.valueOf(dateItems[1]);
                        int day = Integer.valueOf(dateItems[2]);
                        StringBuffer newDateStr = new StringBuffer();
                        newDateStr.append(year);
                        newDateStr.append("-");
                        if (month < 10)
                            newDateStr.append("0");
                        newDateStr.append(month);
                        newDateStr.append("-");
                        if (day < 10)
                            newDateStr.append("0");
                        newDateStr.append(day);
                        tv_applyabortdate.setText(newDateStr.toString());
                        try {
                            // 定义Date格式化格式
                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.CHINA);
                            Date date = dateFormat.parse(newDateStr.toString());

                            applyDate = date;

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }).show(getSupportFragmentManager(), "choose_date");
    }

}
