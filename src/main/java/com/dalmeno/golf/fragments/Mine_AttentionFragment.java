/*
 * Shows one user's profile screen, despite the fragment-style name an activity, for the userId
 * passed to start, with two tabs of per-user fragments below the header. onCreate reads userId
 * from the intent or from saved state, binds the views, hides follow and chat on the user's own
 * profile or edit and background on anyone else's, and requests the profile. Every server call
 * goes through refreshCurrentList with an integer key, and result dispatches the reply by that
 * key: 4 is the profile, 1 is follow, 2 is unfollow and 5 is the background upload. To change the
 * background, upDataHead opens a camera or gallery chooser, and onActivityResult previews the
 * chosen picture and uploads it. isFollow holds the current follow state and decides which request
 * the follow button sends.
 */
package com.dalmeno.golf.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.User;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.BitmapUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.URLUtils;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class Mine_AttentionFragment extends BasicActivity implements View.OnClickListener {
    private ImageView mine_bg;
    private ImageView user_sex;
    /**
     * 用户id
     */
    private String userId;
    private ImageView user_avator;
    private TextView user_name;
    private TextView chadian;
    private TextView user_age;
    private TextView private_chat;
    private TextView follow;

    /**
     * False until the profile reply arrives; after that it is set from followState and updated by
     * successful follow and unfollow replies.
     */
    private boolean isFollow;

    /**
     * Entry point for opening a profile; onCreate reads the userId extra back from the intent.
     */
    public static void start(Context context,String userId){
        Intent intent =new Intent(context, Mine_AttentionFragment.class);
        intent.putExtra("userId",userId);
        context.startActivity(intent);
    }

    //调用照相机返回图片文件
    protected static final int ACTION_IMAGE_CAPTURE = 2;
    /**
     * Request codes matched in onActivityResult: 1 is a gallery pick and 2 is a camera capture.
     */
    protected static final int ACTION_IMAGE_PICK = 1;
    /**
     * Picture chosen as the new background; it is set in onActivityResult and uploaded as the
     * backPic file.
     */
    private File headTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the intent extra is not reread; userId comes from the value stored in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            userId = getIntent().getStringExtra("userId");
        }else{
            userId=savedInstanceState.getString("userId");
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
        user_sex= (ImageView) findViewById(R.id.user_sex);
        private_chat = (TextView) findViewById(R.id.private_chat);
        follow = (TextView) findViewById(R.id.follow);
        private_chat.setOnClickListener(this);
        follow.setOnClickListener(this);
        // Both buttons stay disabled until the key 4 profile reply enables them, so no follow or
        // chat can start before the state is known.
        follow.setEnabled(false);
        private_chat.setEnabled(false);
        mine_bg= (ImageView) findViewById(R.id.mine_info_bg);
        TextView to_edit=(TextView) findViewById(R.id.edit_btn);
        to_edit.setOnClickListener(this);
        TextView change_bg=(TextView) findViewById(R.id.change_bg_btn);
        change_bg.setOnClickListener(this);

        TabLayout tablayout = (TabLayout) findViewById(R.id.tablayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Must come after userId is assigned, because the pager adapter's constructor passes
        // userId to both tab fragments.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // When the viewed id equals the logged-in id, this is the user's own profile, so follow
        // and chat are hidden; otherwise the edit and background buttons are hidden.
        if(App.app.getData("userId").equals(userId)){
            private_chat.setVisibility(View.GONE);
            follow.setVisibility(View.GONE);
        }else{
            to_edit.setVisibility(View.GONE);
            change_bg.setVisibility(View.GONE);
        }
        getUserInfo();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves userId so the branch in onCreate can restore it after recreation.
        outState.putString("userId",userId);
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        // Dismissed for every reply, not only for the upload that showed the dialog.
        dismissProgressDialog();
        switch (r.getStatus()) {
            case 0:
                // 如果请求成功
                switch (r.getKey()) {

                    //获取其他用户信息
                    case 4:
                        // Enables follow and chat as soon as any key 4 reply arrives, whether or
                        // not parsing finds a user.
                        follow.setEnabled(true);
                        private_chat.setEnabled(true);
                        CommonBean<User> otherInfo = (CommonBean<User>) JsonUtils
                                .getBean(r.getContentAsString(),
                                        CommonBean.class, User.class);
                        User user = otherInfo.getRows();
                        if (otherInfo.isSuccess() && user != null) {
                            String id = user.getUserId();
                            // An empty id is passed as 0 and any other id is parsed, so "42"
                            // becomes 42.
                            user_name.setText(AppUtils.getDisplayUserName(App.app.getUserId_2(),TextUtils.isEmpty(id) ? 0 : Integer.valueOf(id), user.getUserName()));
                            user_age.setText(user.getAge() + "岁");
                            chadian.setText("差点：" + user.getAlmost());
                            // A followState of 1 means already followed; any other value shows the
                            // follow label.
                            isFollow = user.getFollowState() == 1 ? true : false;
                            follow.setText(isFollow ? "已关注" : "关注");
                            user_sex.setImageResource(user.getSex()==1?R.drawable.xb_nn:R.drawable.xb_n);
                            ImageLoadUtils.loadRoundCornerUserAvatar(user_avator,
                                    URLUtils.getImageUrl(user.getPic()));
                            // The background is only loaded when backPic is set, so the layout's
                            // default image is kept otherwise.
                            if (otherInfo.getRows().getBackPic() != null) {
                                ImageLoadUtils.loadGeneralImage(mine_bg, URLUtils.getImageUrl(user.getBackPic()));
                            }
                        }
                        break;
                    case 1:
                        // The server message is always shown as a toast, but isFollow and the
                        // label only change when the reply reports success.
                        follow.setEnabled(true);
                        CommonBean<String> saveFollowInfo = (CommonBean<String>) JsonUtils
                                .getBean(r.getContentAsString(),
                                        CommonBean.class, String.class);
                        showToast(saveFollowInfo.getMessage());
                        if (saveFollowInfo.isSuccess()) {
                            isFollow = true;
                            follow.setText("已关注");
                        }
                        break;
                    case 2:
                        // Mirrors the follow case: the toast always shows, and the state only
                        // resets to not-followed on success.
                        follow.setEnabled(true);
                        CommonBean<String> deleInfo = (CommonBean<String>) JsonUtils
                                .getBean(r.getContentAsString(),
                                        CommonBean.class, String.class);
                        showToast(deleInfo.getMessage());
                        if (deleInfo.isSuccess()) {
                            isFollow = false;
                            follow.setText("关注");
                        }
                        break;
                    case 5:
                        CommonBean updateBg = (CommonBean) JsonUtils
                                .getBean(r.getContentAsString(), CommonBean.class, String.class);
                        // For the background upload, the toast is shown only when the upload
                        // succeeds.
                        if (updateBg.isSuccess()) {
                            showToast(updateBg.getMessage());
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 关注客户
     */
    private void follow() {
        // Follow request with key 1; the viewed user is sent as otherUserId.
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("userId", "" + App.app.getData("userId"));
        refreshParams.put("otherUserId", "" + userId);
        refreshCurrentList(GlobalValue.URL_USER_SAVEFOLLOW, refreshParams,
                1);
    }

    /**
     * 取消关注客户
     */
    private void cancleFollow() {
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("userId", "" + App.app.getData("userId"));
        // Unfollow request with key 2; here the viewed user's id is sent under the name fid.
        refreshParams.put("fid", "" + userId);
        refreshCurrentList(GlobalValue.URL_USER_DELETEFOLLOW, refreshParams, 2);
    }

    /**
     * 与客户进行聊天
     */
    private void doChat() {
        // Chat only starts when the RongIM instance exists; the conversation title is the name
        // currently shown.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(this, userId, user_name.getText().toString());
        }
    }

    /**
     * 获取其他用户信息
     */
    private void getUserInfo() {
        LinkedHashMap<String, String> refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("userId", "" + App.app.getData("userId"));
        refreshParams.put("otherUserId", "" + userId);
        refreshCurrentList(GlobalValue.URL_USER_OTHER, refreshParams, 4);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_bg_btn:
                upDataHead();
                break;
            case R.id.user_avator:
                InfomationPage.start(this, userId, "0");
                break;
            case R.id.private_chat:
                doChat();
                break;
            case R.id.follow:
                // The current follow state picks the request, so one button both follows and
                // unfollows.
                if (isFollow) {
                    cancleFollow();
                } else {
                    follow();
                }
                break;
            case R.id.edit_btn:
                Intent intent_2=new Intent(this, Edit_InfoActivity.class);
                startActivity(intent_2);
                break;
        }
    }

    /**
     * Shows a chooser dialog with camera, album and cancel buttons; it spans the full width, uses
     * a slide animation, and has a y offset equal to the display height.
     */
    public void upDataHead() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        Button carema = (Button) view.findViewById(R.id.camera);
        Button album = (Button) view.findViewById(R.id.album);
        Button give_up = (Button) view.findViewById(R.id.give_up);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 获取Dialog窗口的属性
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 设置宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 将属性设置给窗口
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        carema.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Without a camera only a toast appears; with a camera but no mounted external
                // storage, nothing happens.
                if (checkCameraHardWare(Mine_AttentionFragment.this)) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes to userTemp.jpg on external storage, and the capture
                        // branch of onActivityResult reads the same path, so the two names must
                        // stay equal.
                        Uri imageUri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "userTemp.jpg"));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, ACTION_IMAGE_CAPTURE);
                    }
                } else {
                    showToast(R.string.carema_unavailable);
                }
            }
        });

        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, ACTION_IMAGE_PICK);
            }
        });

        give_up.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any failure while resolving or resizing the picture is printed and then rethrown
        // unchecked.
        try {
            switch (requestCode) {
                case ACTION_IMAGE_PICK:
                    // A gallery result without data returns early, which skips both the upload and
                    // super.onActivityResult.
                    if (null != data) {
                        Uri selectedImageUri = data.getData();
                        String path = BitmapUtils.getInstance().getPath(this, selectedImageUri);
                        headTemp = new File(path);
                        Bitmap bmp = BitmapUtils.getInstance().reSizeBitmap(this, headTemp);
                        mine_bg.setImageBitmap(bmp);
                    } else {
                        return;
                    }
                    break;
                case ACTION_IMAGE_CAPTURE:
                    // A cancelled capture returns early in the same way.
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    headTemp = new File(Environment.getExternalStorageDirectory(), "userTemp.jpg");
                    Bitmap bmp_2 = BitmapUtils.getInstance().reSizeBitmap(this, headTemp);
                    mine_bg.setImageBitmap(bmp_2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // 上传新的背景图片
        if (headTemp != null) {
            refreshParams = new LinkedHashMap<String, String>();
            refreshParams.put("userId", App.app.getData("userId"));
            HashMap<String, File> filePaths_2 = new HashMap<String, File>();
            filePaths_2.put("backPic", headTemp);
            refreshCurrentList(GlobalValue.URL_USER_UPDATE, refreshParams, filePaths_2,
                    5);
            showProgressDialog("正在修改");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //判断是否有摄像头
    private boolean checkCameraHardWare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Creates both tab fragments once in the constructor, so getItem returns the same instances
     * each time.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{
        List<Fragment> fragments=new ArrayList<>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments.add(PersonalMoodListFragment.newInstance(userId)); //个人动态列表
            fragments.add(Attention_MineFootFragment.newInstance(userId));//个人足迹列表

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
            // Position 0 gets the first title, and every other position gets the footprint title.
            return position==0?"个人资料":"我的足迹";
        }
    }

    @Override
    protected void onRestart() {
        // Fetches the profile again whenever the activity comes back, so changes made elsewhere,
        // such as on the edit screen, show up.
        getUserInfo();
        super.onRestart();
    }
}
