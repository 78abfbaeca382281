/*
 * Shows one user's profile: a header with name, age, sex, avatar, background and the almost value,
 * above a two-tab pager of that user's fragments. The viewer can follow or unfollow the user, or
 * open a private chat. On their own page they can instead edit their details or replace the
 * background image. Each server call goes through refreshCurrentList with an integer key, and the
 * annotated result method switches on that key to update the header and the isFollow flag. The
 * background change is a chain: a choice dialog, then either a camera permission request or the
 * image picker, then onActivityResult, which previews and uploads the image. userKey is read
 * before anything else and drives the request parameters, the own-page check and the pager's
 * fragments.
 */
package com.dalmeno.golf.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.fragments.Attention_MineFootFragment;
import com.dalmeno.golf.fragments.PersonalMoodListFragment;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.user.EditUserInfoActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.BitmapUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageCompress;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.MathUtils;
import com.dalmeno.golf.utils.RongIMUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineAttentionActivity extends BasicActivity implements View.OnClickListener {

    private TextView user_name;
    private TextView follow;
    private TextView user_age;
    private TextView private_chat;
    private TextView chadian;
    private ImageView user_sex;
    private ImageView user_avator;
    /**
     * Id of the profile being shown; it is -1 when the intent carries no "userKey" extra.
     */
    private long userKey;
    /**
     * Mirrors the server's follow state. It is set from the profile response and changed only when
     * a follow or unfollow request succeeds, so onClick uses it to pick which request to send.
     */
    private boolean isFollow;
    /**
     * Image file to upload as the new background. It is set by either image branch of
     * onActivityResult and checked for existence before the upload.
     */
    private File headTemp;
    private ImageView mine_bg;

    /**
     * When true, the pager opens on its second tab instead of the first.
     */
    private boolean mIsSeeFoot;

    /**
     * The extra keys written here must match those read in onCreate; isSeeFoot selects the
     * starting tab.
     */
    public static void start(Context context, long userId, boolean isSeeFoot) {
        Intent starter = new Intent(context, MineAttentionActivity.class);
        starter.putExtra("userKey", userId);
        starter.putExtra("isSeeFoot",isSeeFoot);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity takes its values from the saved bundle written in
        // onSaveInstanceState, not from the intent, so both paths must use the same keys.
        if (savedInstanceState == null) {
            userKey = getIntent().getLongExtra("userKey", -1L);
            mIsSeeFoot = getIntent().getBooleanExtra("isSeeFoot",false);
        } else {
            userKey = savedInstanceState.getLong("userKey");
            mIsSeeFoot = savedInstanceState.getBoolean("isSeeFoot");
        }

        setContentView(R.layout.activity_personal_info);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        user_avator = (ImageView) findViewById(R.id.user_avator);
        user_avator.setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        chadian = (TextView) findViewById(R.id.chadian);
        user_age = (TextView) findViewById(R.id.user_age);
        user_sex = (ImageView) findViewById(R.id.user_sex);
        private_chat = (TextView) findViewById(R.id.private_chat);
        follow = (TextView) findViewById(R.id.follow);
        private_chat.setOnClickListener(this);
        follow.setOnClickListener(this);
        follow.setEnabled(false); //一开始获取用户资料后回调后会判断改为true，避免网络慢时此时进入另一个人详情，关注状态未初始化就直接进行关注状态改变的问题
        private_chat.setEnabled(false);
        mine_bg = (ImageView)findViewById(R.id.mine_info_bg);
        TextView to_edit = (TextView)findViewById(R.id.edit_btn);
        to_edit.setOnClickListener(this);
        TextView change_bg = (TextView)findViewById(R.id.change_bg_btn);
        change_bg.setOnClickListener(this);

        // The adapter is built after userKey is assigned because its constructor passes userKey to
        // both fragments.
        TabLayout layout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        layout.setupWithViewPager(viewPager);

        // Comparing the shown id with the signed-in id decides the mode. On one's own page the
        // chat and follow buttons are hidden; on anyone else's page the edit and background
        // buttons are hidden.
        if (App.app.getUserId_2() == userKey ) {
            private_chat.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        } else {
            to_edit.setVisibility(View.GONE);
            change_bg.setVisibility(View.GONE);
        }

        // Index 1 is the second fragment added in MyPagerAdapter, the one titled by the second
        // page title.
        if(mIsSeeFoot) viewPager.setCurrentItem(1);

        // The response arrives in result under key 4, which also enables the follow and chat
        // buttons.
        getUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userKey", userKey);
        outState.putBoolean("isSeeFoot", mIsSeeFoot);
    }

    /**
     * Receives every response from refreshCurrentList, and r.getKey() is the integer passed with
     * the request. Only status 0 is parsed; any other status just dismisses the progress dialog,
     * which leaves the follow button disabled if its request failed.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        switch (r.getStatus()) {
            case 0:
                switch (r.getKey()) {
                    // Follow response: the button is re-enabled whatever the outcome, but isFollow
                    // and the label change only when the server reports success.
                    case 1:
                        follow.setEnabled(true);
                        CommonBean< String> bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,String.class);
                        showToast(bean.getMessage());
                        if (bean.isSuccess()) {
                            isFollow = true;
                            follow.setText("已关注");
                        }
                        break;
                    // Unfollow response, handled like key 1 but reversing the state.
                    case 2:
                        follow.setEnabled(true);
                        CommonBean<String> bean2 = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,String.class);
                        showToast(bean2.getMessage());
                        if (bean2.isSuccess()) {
                            isFollow = false;
                            follow.setText("关注");
                        }
                        break;
                    // Profile response. The header is filled only when the call succeeded and rows
                    // is non-null; otherwise the views keep their layout defaults, but the buttons
                    // are still enabled.
                    case 4:
                        follow.setEnabled(true);
                        private_chat.setEnabled(true);
                        CommonBean<User> infoBean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,User.class);
                        User info = infoBean.getRows();
                        if (infoBean.isSuccess() && info != null) {
                            user_name.setText(info.getUserName());
                            user_age.setText(info.getAge() + "岁");
                            // An almost value of -10000 is shown as dashes instead of a number. A
                            // value that safeParseDouble cannot parse is passed on in whatever
                            // form that method returns.
                            if( MathUtils.safeParseDouble(info.getAlmost()) == -10000 )
                            {
                                chadian.setText("差点：--");
                            }else{
                                chadian.setText("差点：" + AppUtils.getMoneyNoDotString(new BigDecimal(MathUtils.safeParseDouble(info.getAlmost()))));
                            }

                            // A follow state of exactly 1 counts as followed; any other value
                            // counts as not followed.
                            isFollow = info.getFollowState() == 1;
                            follow.setText(isFollow ? "已关注" : "关注");
                            user_sex.setImageResource(info.getSex() == 1 ? R.drawable.xb_nn : R.drawable.xb_n);
                            // Avatar and background URLs are built from the user id in the
                            // response, not from userKey.
                            ImageLoadUtils.loadRoundCornerUserAvatar(user_avator, URLUtils.getUserHeadUrl(info.getUserId()));
                            ImageLoadUtils.loadGeneralImage(mine_bg,URLUtils.getUserBackgroundUrl(info.getUserId()));
                        }
                        break;
                    // The message is toasted only on success, so a failure here shows nothing.
                    case 5:
                        CommonBean commonBean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class,String.class);
                        if(commonBean.isSuccess()){
                            showToast(commonBean.getMessage());
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Key 1 routes the response to the follow branch of result.
     */
    private void follow() {
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<>();
        refreshParams.put("userId", App.app.getUserId_2() + "");
        refreshParams.put("otherUserId", userKey + "");
        refreshCurrentList(GlobalValue.URL_USER_SAVEFOLLOW, refreshParams, 1);
    }

    /**
     * The unfollow endpoint takes the other user's id under "fid" rather than "otherUserId".
     */
    private void cancleFollow() {
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<>();
        refreshParams.put("userId", App.app.getUserId_2() + "");
        refreshParams.put("fid", userKey + "");
        refreshCurrentList(GlobalValue.URL_USER_DELETEFOLLOW, refreshParams, 2);
    }

    /**
     * Key 4 routes the response to the profile branch of result; onCreate and onRestart both call
     * this.
     */
    private void getUserInfo() {
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<>();
        refreshParams.put("userId", App.app.getUserId_2() + "");
        refreshParams.put("otherUserId", userKey + "");
        refreshCurrentList(GlobalValue.URL_USER_OTHER, refreshParams, 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.private_chat:
                // The chat or follow action runs only when doLoginIfNeeded returns false.
                if (!GOLF.loginRequest.doLoginIfNeeded(this)) {
                    // The chat title is whatever the name view holds at click time, which is the
                    // fetched name once the profile has loaded.
                    RongIMUtils.startPrivateChat(this, userKey, user_name.getText().toString());
                }
                break;
            case R.id.follow:
                if (!GOLF.loginRequest.doLoginIfNeeded(this)) {
                    if (isFollow) {
                        cancleFollow();
                    } else {
                        follow();
                    }
                }
                break;
            case R.id.edit_btn:
                EditUserInfoActivity.start(MineAttentionActivity.this);
                break;
            case R.id.change_bg_btn:
                upDataHead();
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 starts the camera path through a permission request, and index 1 opens the picker in
     * single mode with a limit of 1. Both results come back to onActivityResult under their
     * request codes.
     */
    public void upDataHead(){

        ChooseDialog.newInstance("选择背景图片", new String[]{"拍照","从相册选"}, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
            @Override
            public void onItemClick(String cancel, int which, DialogFragment dialog) {
                dialog.dismiss();
                if(which == 0){
                    requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);

                }else if(which ==1){
                    MultiImageSelectorActivity.start(MineAttentionActivity.this, ACTION_IMAGE_PICK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                }

            }

            @Override
            public void onLastItemClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), "choose_bg");
    }

    /**
     * Handles three request codes. Each early return skips the upload at the end, so only the pick
     * and capture branches with RESULT_OK reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_IMAGE_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> pathList =   MultiImageSelectorActivity.getResult(data);
                    if (pathList != null && pathList.size() > 0) {
                        String path = pathList.get(0);
                        // The compressed bitmap, capped at 800 by 800, is only the preview; the
                        // uncompressed file at path is what gets uploaded.
                        Bitmap bitmap = ImageCompress.compress(path, 800, 800);

                        mine_bg.setImageBitmap(bitmap);
                        headTemp = new File(path);
                    }
                } else {
                    return;
                }
                break;
            case ACTION_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // This path must match the file onPermissionsAccept hands to the camera,
                        // because the photo is read back from there.
                        headTemp = new File(Environment.getExternalStorageDirectory(),
                                "userTemp.jpg");
                        Bitmap bitmap = BitmapUtils.reSizeBitmap(this,headTemp);
                        mine_bg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A resize failure is reported and ends handling here instead of falling
                        // through to the upload.
                        Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    return;
                }
                break;
            // This code returns here from the settings screen opened by the permission dialogs.
            // The camera starts only if every permission in requestPermissions is now granted.
            case ACTION_PERMISSION_CAMERA:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                return;
            default:
                return;
        }

        showProgressDialog("修改中...");
        // Only a picked or taken picture reaches this upload.
        if( headTemp != null && headTemp.exists() ){
            // On success the background URL's disk cache entry is removed and the whole memory
            // cache is cleared. The new file is then written to the cache under that same URL
            // before reloading, so the loader shows the uploaded image rather than a stale copy.
            FileFunc.uploadUserBackgroundImg(App.app.getUserId_2(), headTemp, new PrintMessageCallback<FileUploadResponse>(MineAttentionActivity.this){
                @Override
                public void onSuccess(FileUploadResponse result) {
                    dismissProgressDialog();
                    // Only code 1 counts as success; any other code shows the upload-failed toast.
                    if(result.getCode() == 1){

                        ImageLoader.getInstance().getDiskCache().remove(URLUtils.getUserBackgroundUrl(App.app.getUserId_2()));
                        ImageLoader.getInstance().getMemoryCache().clear();
                        ImageLoadUtils.writeToSDCache(URLUtils.getUserBackgroundUrl(App.app.getUserId_2()),headTemp);
                        ImageLoadUtils.loadGeneralImage(mine_bg, URLUtils.getUserBackgroundUrl(App.app.getUserId_2()));

                    }else{
                        Toast.makeText(MineAttentionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(Callback.ERROR error) {
                    super.onFail(error);
                    dismissProgressDialog();
                }
            });
        }else {
            dismissProgressDialog();
            Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * 当从用户编辑资料页面回来时刷新用户资料
    */
    @Override
    protected void onRestart() {
        // This runs on every restart, and the response resets isFollow and the labels from the
        // server.
        getUserInfo();
        super.onRestart();
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permission) {
        super.onPermissionsAccept(requestCode, permission);
        Uri imageUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "userTemp.jpg"));
        ActivityUtils.takePhoto(this,imageUri,ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(MineAttentionActivity.this,ACTION_PERMISSION_CAMERA);
                    }
                }).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onPermissionForbid(int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        new AlertDialog.Builder(this)
                .setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        ActivityUtils.startPermissionSettings(MineAttentionActivity.this,ACTION_PERMISSION_CAMERA);
                    }
                }).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * These three request codes must stay distinct, because onActivityResult tells the image,
     * camera and settings returns apart by them alone.
     */
    protected static final int ACTION_IMAGE_PICK = 1;
    protected static final int ACTION_IMAGE_CAPTURE = 2;
    private static final int ACTION_PERMISSION_CAMERA = 3;

    /**
     * Checked by isPermissionsAllAccepted and passed to requestPermissionsCompat; the camera
     * launches only once all of these are granted.
     */
    private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};

    /**
     * Both fragments are created eagerly, and getItem returns them by index. When the activity is
     * recreated, the fragment manager restores existing pages and does not need to call getItem
     * again.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(PersonalMoodListFragment.newInstance(userKey + ""));
            fragments.add(Attention_MineFootFragment.newInstance(userKey+""));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the second title, which fits the two-fragment list.
            return position == 0 ? "动态" : "足迹";
        }
    }

}
