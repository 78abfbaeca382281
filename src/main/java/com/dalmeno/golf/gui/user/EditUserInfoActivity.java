/*
 * Shows the logged-in user's profile and lets them edit it, then sends the changes to the server.
 * On init the user is fetched from the server, cached through UserProvider and written into the
 * TextViews. Each row click opens a dialog that writes its choice back only into its TextView, so
 * the labels are the working state until save. Save uploads a cropped avatar first when one
 * exists, then getUser_2 parses the labels back into the cached UserLogin and sends the update.
 * The avatar path runs from the chooser, through camera permission or the gallery, to a crop into
 * cropFile, with every result arriving in onActivityResult.
 */
package com.dalmeno.golf.gui.user;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.chat.SystemSettingActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.IndustryChooseWrapper;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.RongIMUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelBallAgeDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelCityDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelIndustryDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelNumberDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelSexDialog;
import com.dalmeno.golf.view.dialog.InputUserNicknameDialog;
import com.dalmeno.golf.view.dialog.InputUserSignatureDialog;
import com.dalmeno.golf.view.dialog.ShowChooseSystenAlmostOrInputDialog;
import com.dalmeno.golf.view.dialog.ShowSetSystenAlmostDialog;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(value = R.layout.activity_edit_userinfo,parent = R.id.common)
public class EditUserInfoActivity extends BasicActivity{

    /**
     * Request codes for onActivityResult; the four codes here must stay distinct because they
     * share one switch.
     */
    private static final int ACTION_IMAGE_PICK = 1;
    private static final int ACTION_IMAGE_CAPTURE = 2;

    /**
     * Fixed-name file in the cache dir; onCreate deletes it on a fresh launch.
     */
    private File takePhotFile;  //拍照临时文件

    /**
     * Crop output that the crop step writes and saveUser uploads when it is non-empty. onCreate
     * deletes it on a fresh launch so a crop left from an earlier visit is not uploaded.
     */
    private File cropFile;  //剪切后的文件

    /**
     * Source image handed to the crop step, set from either the gallery pick or the camera
     * capture.
     */
    private File mSaveFile;  //待剪切的源图片文件



    private static final int REQUEST_CODE_CROP_BACK = 3;
    /**
     * Used both as the runtime permission request code and as the settings-screen request code, so
     * onActivityResult rechecks the permission under it.
     */
    private static final int ACTION_PERMISSION_CAMERA = 9; //相机权限的请求码

    /**
     * The same array is used to request the permission and to test whether all of it is granted.
     */
    private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private RelativeLayout rl_set_signature;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private ImageView iv_avatar;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_nick_name;
    @InjectView
    private TextView tv_nick_name;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_birthday;
    @InjectView
    private TextView tv_birthday;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_sex;
    @InjectView
    private TextView tv_sex;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_industry;
    @InjectView
    private TextView tv_industry;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_almost;
    @InjectView
    private TextView tv_almost;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_ball_age;
    @InjectView
    private TextView tv_ball_age;

    @InjectView(binders = @InjectBinder(method = "click",listeners = OnClick.class))
    private LinearLayout ll_set_city;
    @InjectView
    private TextView tv_city;

    @InjectView
    private TextView tv_signature;

    /**
     * Starts the screen with no extras, since all data is loaded from the server in init.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,EditUserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both paths are fixed names, so each visit reuses the same files in the cache dir.
        takePhotFile = new File(FileUtils.CACHE_DIR, "photo_cache");
        cropFile = new File(FileUtils.CACHE_DIR, "crop_cache");
        // Only a fresh launch clears the files; after recreation the crop and the pending camera
        // path are kept so a result that arrives later still finds them.
        if(savedInstanceState==null){
            takePhotFile.delete();
            cropFile.delete();
        }else{
            mTakePhotoPath = savedInstanceState.getString(KEY_TAKE_PHOTO_PATH);
        }
    }
    /**
     * Loads the server copy so every field starts from current data rather than from the local
     * cache.
     */
    @InjectInit
    private void init(){
        initTitle("个人资料");
        initRight("保存");
        loadUserFromRemote();
    }

    /**
     * Dispatches on view id; every edit case changes only the on-screen labels, and nothing is
     * sent until the save case runs.
     */
    public void click(View v) {
        switch (v.getId()){
            case R.id.iv_avatar:
                chooseHeadImage();
                break;
            case R.id.ll_set_nick_name:
                // The nickname is written only to tv_nick_name; getUser_2 reads it back on save.
                InputUserNicknameDialog.newInstance()
                    .setCallBack(new DialogUtil.DataTipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which, String data) {
                            dialog.dismiss();
                            tv_nick_name.setText(data);
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show(getSupportFragmentManager(),"input_nickname");
                break;
            case R.id.ll_set_sex:
                selectSex();
                break;
            case R.id.ll_set_birthday:
                selectAge();
                break;
            case R.id.ll_set_industry:
                selectIndustry();
                break;
            case R.id.ll_set_almost:
                selectAlmost();
                break;
            case R.id.ll_set_ball_age:
                selectBallAge();
                break;
            case R.id.ll_set_city:
                selectCity();
                break;
            case R.id.rl_set_signature:
                InputUserSignatureDialog.newInstance()
                        .setCallBack(new DialogUtil.DataTipAlertDialogCallBack() {
                            @Override
                            public void onPositiveButtonClick(DialogInterface dialog, int which, String data) {
                                dialog.dismiss();
                                tv_signature.setText(data);
                            }

                            @Override
                            public void onNegativeButtonClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show(getSupportFragmentManager(),"input_signature");
                break;
            // The right-hand title action, labelled by initRight in init, saves the profile.
            case R.id.tv_second_menu_right:
                saveUser();
                break;

        }
    }

    /**
     * 设置系统杆数
     */
    private void selectAlmost(){
        // When the user's almost_system_setting is 1, the value is managed by the system, so the
        // dialog only leads to SystemSettingActivity. Otherwise the user may choose the system
        // setting or type a number.
        if(UserProvider.getCurrentLoginUser().almost_system_setting.intValue() == 1){
            ShowSetSystenAlmostDialog.newInstance().setOnConfirmListener(new ShowSetSystenAlmostDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(DialogInterface dialogInterface) {
                    SystemSettingActivity.start(EditUserInfoActivity.this);
                    dialogInterface.dismiss();
                }
            }).show(getSupportFragmentManager(),"show_sys_almost");
        }else{
            ShowChooseSystenAlmostOrInputDialog.newInstance().setOnConfirmListener(new ShowChooseSystenAlmostOrInputDialog.OnConfirmClickListener() {
                @Override
                public void onChooseSystem(DialogInterface dialogInterface) {
                    SystemSettingActivity.start(EditUserInfoActivity.this);
                    dialogInterface.dismiss();
                }

                @Override
                public void onChooseInput(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    // "--" is the placeholder refreshUI writes for no value, so the wheel starts
                    // at 0. Any other label is parsed as a double and truncated; for example "18"
                    // starts the wheel at 18.
                    String almostStr = tv_almost.getText().toString().trim();
                    int almost;
                    if(almostStr.equals("--")){
                        almost = 0;
                    }else{
                        almost = (int) Double.parseDouble(almostStr);
                    }
                    ChooseWheelNumberDialog.newInstance(almost).setOnNumberChooseListener(new ChooseWheelNumberDialog.OnNumberChooseListener() {

                        @Override
                        public void onNumberChoose(int number, DialogInterface dialogInterface) {
                            // Stores the chosen integer as plain text, which getUser_2 later
                            // parses with Double.parseDouble.
                            tv_almost.setText(number+"");
                            dialogInterface.dismiss();
                        }
                    }).show(getSupportFragmentManager(),"choose_almost");
                }
            }).show(getSupportFragmentManager(),"dialog_sys_almost_or_input");
        }
    }

    /**
     * Province and city are kept apart from tv_city because the label joins them with a space;
     * getUser_2 saves these fields, not the label.
     */
    private String selectProvince;
    private String selectCity;
    private void selectCity(){
        // The area JSON is fetched on every tap. The callback runs off the main thread, so the
        // body is read there and the dialog is posted back with runOnUiThread.
        OKHttpUtils.asyncGet("https://res.appdata.example/download/json/area.json", String.class, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChooseWheelCityDialog.newInstance(json).setOnCityChooseListener(new ChooseWheelCityDialog.OnCityChooseListener() {
                            @Override
                            public void onCityChoose(String province,String city, DialogInterface dialog) {
                                // Stores both parts for getUser_2 before updating the combined
                                // label.
                                EditUserInfoActivity.this.selectProvince = province;
                                EditUserInfoActivity.this.selectCity = city;
                                tv_city.setText(province+" "+city);
                                dialog.dismiss();
                            }
                        }).show(getSupportFragmentManager(), "choose_city");
                    }
                });

            }
        });
    }

    private void selectIndustry(){
        // Fetches the industry list the same way as selectCity, and works out the starting wheel
        // row before switching to the UI thread.
        OKHttpUtils.asyncGet("https://res.appdata.example/download/json/industry.json", String.class, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String json = response.body().string();
                final List<IndustryChooseWrapper.IndustryBean> list = IndustryChooseWrapper.parse(json);


                // Preselects the first entry whose name contains the current label, and falls back
                // to row 0 when the label is empty or nothing matches. For example, a label
                // matching the third entry starts the wheel at index 2.
                String currentIndustry = tv_industry.getText().toString().trim();
                int position = 0;  //当前所选择的行业的默认位置
                final int finalPosition;
                if(!TextUtils.isEmpty(currentIndustry)) {
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).name.contains(currentIndustry)){
                            position = i;
                            break;
                        }
                    }
                }
                finalPosition = position;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cast assumes IndustryChooseWrapper.parse returns an ArrayList; any
                        // other List type would throw here.
                        ChooseWheelIndustryDialog.newInstance(finalPosition,(ArrayList<IndustryChooseWrapper.IndustryBean>)list)
                                .setOnIndustryChooseListener(new ChooseWheelIndustryDialog.OnIndustryChooseListener() {
                                    @Override
                                    public void onIndustryChoose(String industry, DialogInterface dialogInterface) {
                                        tv_industry.setText(industry);
                                        dialogInterface.dismiss();
                                    }
                                }).show(getSupportFragmentManager(), "choose_industry");
                    }
                });

            }
        });

    }

    private void selectBallAge(){
        // Maps the label written by refreshUI to a wheel index from 0 to 3: "1-2年" gives 0, "3-5年"
        // gives 1, "6-10年" gives 2 and "10年以上" gives 3. An empty label stays at 0. "6-10" is
        // tested before "以上", and "10年以上" does not contain "6-10", so each label matches one
        // branch.
        String ageStr = tv_ball_age.getText().toString().trim();
        int ballAge = 0;
        if(ageStr.contains("1-2")){
            ballAge = 0;
        }else if(ageStr.contains("3-5")){
            ballAge = 1;
        }else if(ageStr.contains("6-10")){
            ballAge = 2;
        }else if(ageStr.contains("以上")){
            ballAge = 3;
        }
        ChooseWheelBallAgeDialog.newInstance(ballAge)
                .setOnNumberChooseListener(new ChooseWheelBallAgeDialog.OnNumberChooseListener() {
                    @Override
                    public void onNumberChoose(String ballage, DialogInterface dialogInterface) {
                        tv_ball_age.setText(ballage);
                        dialogInterface.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_ballage");
    }

    /**
     * 选择性别
     */
    private void selectSex(){
        // Only a label containing "女" starts the wheel on TYPE_FEMALE; any other text, including
        // empty, starts on TYPE_MALE.
        String sexstr = tv_sex.getText().toString().trim();
        int sex;
        if(sexstr.contains("女")){
            sex = UserLogin.TYPE_FEMALE;
        }else{
            sex =UserLogin.TYPE_MALE;
        }
        ChooseWheelSexDialog.newInstance(sex).setOnSexChooseListener(new ChooseWheelSexDialog.OnSexChooseListener() {
            @Override
            public void onSexChoose(int sex, DialogInterface dialog) {
                // Writes the same label text that refreshUI and getUser_2 use to recognise the
                // value.
                if(sex== UserLogin.TYPE_FEMALE){
                    tv_sex.setText("女");
                }else{
                    tv_sex.setText("男");
                }
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(),"choose_sex");
    }

    /**
     * 从服务器加载用户信息
     */
    private void loadUserFromRemote(){
        // On a successful pack the server copy replaces the cached user and fills the form.
        // Otherwise the server's message is shown and the fields stay blank.
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getMyUserInfo(App.app.getUserId_2(), new PrintMessageCallback<UserLoginResponse>(this){

            @Override
            public void onSuccess(UserLoginResponse result) {
                if(result.isPackSuccess()){
                    UserLogin userLogin = result.getUser();
                    UserProvider.saveCurrentLoginUser(userLogin);
                    refreshUI(userLogin);
                }else{
                    Toast.makeText(EditUserInfoActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refreshUI(UserLogin userLogin){
        // A null user leaves every field as it is.
        if(userLogin!=null){
            // Seeds the location fields so a save without touching the city keeps the stored
            // province and city.
            selectProvince= userLogin.province;
            selectCity = userLogin.city;
            ImageLoadUtils.loadCircleUserNoDefaultImgAvatar(iv_avatar,URLUtils.getUserHeadUrl(userLogin.userId));
            tv_nick_name.setText(userLogin.userName);
            tv_sex.setText(userLogin.sex == UserLogin.TYPE_FEMALE?"女":"男");
            if(userLogin.birthday!=null){
                // The yyyy-MM-dd pattern must match the parse in getUser_2 and
                // DateUtils.parseYYYY_MM_DD in selectAge, or the birthday cannot be read back.
                tv_birthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(userLogin.birthday));
            }
            tv_industry.setText(userLogin.workName);
            String almostString;
            // -10000 means no value; it is shown as "--", and getUser_2 turns "--" back into
            // -10000.0.
            if(userLogin.almost==-10000){
                almostString = "--";
            }else{
                almostString = AppUtils.getMoneyNoDotString(new BigDecimal(userLogin.almost));
            }
            tv_almost.setText(almostString);

            // Null or any unlisted ballYear gives an empty label. getUser_2 writes the raw indices
            // 0 to 3 back rather than these constants, so the round trip holds only while the
            // constants have those values.
            String ballAgeStr = "";
            if(userLogin.ballYear==null){
                ballAgeStr = "";
            }else if(userLogin.ballYear.intValue()==UserLogin.BALL_YEAR_ONE_TWO){
                ballAgeStr = "1-2年";
            }else if(userLogin.ballYear.intValue()==UserLogin.BALL_YEAR_THREE_FIVE){
                ballAgeStr = "3-5年";
            }else if(userLogin.ballYear.intValue()==UserLogin.BALL_YEAR_SIX_TEN){
                ballAgeStr = "6-10年";
            }else if(userLogin.ballYear.intValue()==UserLogin.BALL_YEAR_TEN_ABOVE){
                ballAgeStr = "10年以上";
            }
            tv_ball_age.setText(ballAgeStr);
            // With only a city, or with neither part set, the label shows the city alone.
            if(!TextUtils.isEmpty(userLogin.province) && !TextUtils.isEmpty(userLogin.city)){
                tv_city.setText(userLogin.province + " " + userLogin.city);
            }else{
                tv_city.setText(userLogin.city);
            }
            tv_signature.setText(userLogin.userSign);
        }
    }

    /**
     * 获得用户
     */
    private UserLogin getUser_2(){
        // Starts from the cached login user so fields with no control on this screen keep their
        // values; it returns null when nobody is logged in.
        UserLogin user = UserProvider.getCurrentLoginUser();
        if(user==null){
            return null;
        }
        user.userName = tv_nick_name.getText().toString().trim();
        user.sex = tv_sex.getText().toString().contains("女")?UserLogin.TYPE_FEMALE:UserLogin.TYPE_MALE;
        // An empty or unparseable birthday label throws ParseException, which is caught, so the
        // earlier birthday stays.
        try {
            user.birthday = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).parse(tv_birthday.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        user.workName = tv_industry.getText().toString().trim();
        String almostStr = tv_almost.getText().toString().trim();
        // An empty label leaves almost untouched; "--" restores the -10000.0 no-value marker.
        if(!TextUtils.isEmpty(almostStr)){
            if(almostStr.contains("--")){
                user.almost = -10000.0;
            }else{
                user.almost = Double.parseDouble(almostStr);
            }
        }
        String ageStr = tv_ball_age.getText().toString().trim();
        // -1 marks an empty or unrecognised label and is turned into null below, which clears
        // ballYear. The comparison unboxes the Double.
        Double ballAge = -1d;
        if(!TextUtils.isEmpty(ageStr)){
            if(ageStr.contains("1-2")){
                ballAge = 0d;
            }else if(ageStr.contains("3-5")){
                ballAge = 1d;
            }else if(ageStr.contains("6-10")){
                ballAge = 2d;
            }else if(ageStr.contains("以上")){
                ballAge = 3d;
            }
        }
        if(ballAge==-1){
            ballAge = null;
        }
        user.ballYear = ballAge;
        // Taken from the fields set by refreshUI or the city dialog, not parsed from tv_city.
        user.province = selectProvince;
        user.city = selectCity;
        user.userSign = tv_signature.getText().toString().trim();
        return user;
    }

    /**
     * 保存用户信息
     */
    private void saveUser(){
        // A non-empty crop is uploaded first, and the profile is saved only after the upload
        // returns code 1. Any other code shows a toast and saves nothing.
        if(cropFile.exists() && cropFile.length()>0){
            FileFunc.uploadUserHeadImg(App.app.getUserId_2(), cropFile, new PrintMessageCallback<FileUploadResponse>(this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if(result.getCode() == 1){
                        saveUserInfo();
                    }else{
                        Toast.makeText(EditUserInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }else{
            saveUserInfo();
        }

    }

    private void saveUserInfo(){
        // Builds the update from the current labels; when no user is logged in, nothing is sent.
        final UserLogin userInfo = getUser_2();
        if(userInfo != null){
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.doUpdateUserInfo(userInfo,new PrintMessageCallback<UpdateUserInfoResponse>(EditUserInfoActivity.this) {
                @Override
                public void onSuccess(UpdateUserInfoResponse result) {
                    // finish() only schedules closing the screen, so the cache update and the
                    // chat-profile refresh after it still run, using the head image URL the server
                    // returned.
                    if(result.isPackSuccess()){
                        Toast.makeText(EditUserInfoActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        EditUserInfoActivity.this.finish();
                        UserProvider.saveCurrentLoginUser(userInfo);
                        RongIMUtils.refreshUserInfoCache(App.app.getUserId_2()+"",userInfo.userName,result.getHandImgUrl());
                    }else{
                        Toast.makeText(EditUserInfoActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 选择出生日期
     */
    public void selectAge(){
        // Starts the wheel at today unless the birthday label holds a date to parse.
        Date date = new Date();

        String dateStr = tv_birthday.getText().toString().trim();
        if(!TextUtils.isEmpty(dateStr)){
            date = DateUtils.parseYYYY_MM_DD(dateStr);
        }

        ChooseWheelDateDialog.newInstance(date).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

            @Override
            public void onDateChoose(String dateStr, int year, int month, int day, Date date,
                                     DialogInterface dialog) {
                // A date after now is refused with a toast and the dialog stays open; only past or
                // present dates reach the label.
                if(date.after(new Date(System.currentTimeMillis()))){
                    showToast("请合理选择出生年月");
                }else{
                    dialog.dismiss();
                    tv_birthday.setText(dateStr);
                }

            }
        }).show(getSupportFragmentManager(), "choose_date");

    }

    /**
     * 选择头像
     */
    public void chooseHeadImage() {
        // Item 0 takes the camera route, which first requests the CAMERA permission, and
        // onPermissionsAccept launches the capture. Item 1 opens the gallery picker.
        ChooseDialog.newInstance("选择头像", new String[] { "拍照", "从相册选择" }, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String text, int requestCode, DialogFragment fragment) {
                        fragment.dismiss();
                        if (requestCode == 0) { // 打开相机
                            requestPermissionsCompat(requestPermissions,ACTION_PERMISSION_CAMERA);
                        } else if (requestCode == 1) { // 从相册选择
                            // Opens the picker for a single image, with its result returned under
                            // ACTION_IMAGE_PICK.
                            MultiImageSelectorActivity.start(EditUserInfoActivity.this, ACTION_IMAGE_PICK, true, 1,
                                    MultiImageSelectorActivity.MODE_SINGLE, null);

                        }

                    }

                    @Override
                    public void onLastItemClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_source");
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The avatar flow comes back here in stages: a pick or a capture starts the crop into
        // cropFile, and the crop result shows the new avatar.
        switch (requestCode) {

            case ACTION_IMAGE_PICK: { // 选中某张照片(相册)
                // A cancelled pick leaves any earlier crop in place.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                ArrayList<String> list = MultiImageSelectorActivity.getResult(data);

                if (list != null && list.size() > 0) {
                    // Single mode, so only the first returned path is used as the crop source.
                    mSaveFile = new File(list.get(0));
                    ActivityUtils.cropHeadImage(this,REQUEST_CODE_CROP_BACK,Uri.fromFile(mSaveFile),Uri.fromFile(cropFile));
                }
                break;
            }
            case ACTION_IMAGE_CAPTURE: { // 照相之后
                // mTakePhotoPath is set by onPermissionsAccept before the camera starts, and is
                // restored from the saved state if the activity was recreated meanwhile.
                if (resultCode != Activity.RESULT_OK ||TextUtils.isEmpty(mTakePhotoPath)) {
                    break;
                }
                mSaveFile = new File(mTakePhotoPath);
                if(mSaveFile.exists()){
                    ActivityUtils.cropHeadImage(this,REQUEST_CODE_CROP_BACK,Uri.fromFile(mSaveFile),Uri.fromFile(cropFile));
                }else{
                    // When the photo file is missing this returns instead of breaking, so
                    // super.onActivityResult is skipped for this case.
                    return;
                }
                break;
            }
            case REQUEST_CODE_CROP_BACK: { // 剪切之后
                // Any non-OK crop result is treated as a cancel, and the avatar view is left as it
                // was.
                if (resultCode != Activity.RESULT_OK) { // 就认为是取消
                    break;
                }
                // Displays the crop from its file URI; the file stays in place for saveUser to
                // upload.
                ImageLoadUtils.loadCircleUserNoDefaultImgAvatar(iv_avatar, Uri.fromFile(cropFile).toString()); // 设置到ui
                break;
            }
            // Reached when the user comes back from the settings screen opened by the refuse or
            // forbid dialogs; if the permission is now granted, the capture starts.
            case ACTION_PERMISSION_CAMERA:{
                if(isPermissionsAllAccepted(requestPermissions)){
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA,requestPermissions);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Absolute path of the file the camera writes to; it is kept across recreation through
     * KEY_TAKE_PHOTO_PATH.
     */
    private String mTakePhotoPath;

    private static final String KEY_TAKE_PHOTO_PATH = "take_photo_path";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so a capture result delivered after recreation can still
        // locate the photo.
        outState.putString(KEY_TAKE_PHOTO_PATH, mTakePhotoPath);
    }


    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // The timestamp gives each capture its own file name, and the path is stored so the
        // ACTION_IMAGE_CAPTURE result can find it.
        File target_file = new File(FileUtils.CACHE_DIR,"match_photo_cache"+System.currentTimeMillis());
        mTakePhotoPath = target_file.getAbsolutePath();
        ActivityUtils.takePhoto(this,Uri.fromFile(target_file),ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // On refusal, offers the permission settings screen under the same request code, so the
        // return is handled by the ACTION_PERMISSION_CAMERA case in onActivityResult.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(EditUserInfoActivity.this,requestCode);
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
        // Shows the same settings prompt as onPermissionRefuse and routes the return through the
        // same request code.
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(EditUserInfoActivity.this,requestCode);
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
