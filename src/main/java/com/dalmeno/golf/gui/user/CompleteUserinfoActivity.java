/*
 * Shows a screen where the signed-in user completes their profile: avatar, nickname, sex, handicap
 * ("差点"), industry and an agreement checkbox. On injection init, the current user is fetched
 * remotely, cached through UserProvider and shown on the form. The avatar flow runs through
 * onActivityResult: camera (after a permission check) or gallery, then crop into the shared
 * cropFile, then a preview. Submit validates the fields, uploads cropFile first if it holds data,
 * and only then sends the profile. The industry list is downloaded on each tap and shown in a
 * lazily built ListPopupWindow anchored to ll_ancherview.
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
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.IndustryChooseWrapper;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.RongIMUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 完善用户信息
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_complete_userinfo)
public class CompleteUserinfoActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Launches this screen from any Context without extras; all data is loaded after start rather
     * than passed in.
     */
    public static void start(Context from) {
        Intent intent = new Intent(from, CompleteUserinfoActivity.class);
        from.startActivity(intent);
    }

    @InjectView
    private ImageView iv_avatar;//头像
    @InjectView
    private EditText et_nickname;//昵称
    @InjectView
    private RadioButton rb_male;//男
    @InjectView
    private RadioButton rb_female;//女
    @InjectView
    private RadioGroup rg_container;
    @InjectView
    private CheckBox cb_agreement;
    @InjectView
    private EditText et_almost;//差点
    @InjectView
    private TextView tv_industry;//选择行业

    @InjectView
    private TextView tv_click_submit;
    @InjectView
    private ImageView iv_click_close;

    @InjectView
    private LinearLayout ll_ancherview;

    /**
     * Created on the first industry tap and reused afterwards; its adapter and item listener are
     * replaced on every fetch.
     */
    private ListPopupWindow listPopupWindow;

    /**
     * These request codes share one switch in onActivityResult, so each must stay distinct,
     * including ACTION_PERMISSION_CAMERA.
     */
    private static final int ACTION_IMAGE_PICK = 1;//选择图片
    private static final int ACTION_IMAGE_CAPTURE = 2;//拍照
    private static final int REQUEST_CODE_CROP_BACK = 3;
    /**
     * Set just before the camera is launched and read back when ACTION_IMAGE_CAPTURE returns,
     * because the camera result carries no path of its own.
     */
    private String capturePhotoPath;//拍照照片路径

    //拍照
    private String[] requestPermissions = new String[]{Manifest.permission.CAMERA};
    private static final int ACTION_PERMISSION_CAMERA = 9;

    private File takePhotFile;//相机拍照缓存文件
    /**
     * Crop output target, and also the flag for saveUser: a non-empty file here means a new avatar
     * must be uploaded before the profile is saved.
     */
    private File cropFile;//裁剪后的文件
    private File mSaveFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title).setVisibility(View.GONE);
        // Fixed names in the cache directory, so every session of this screen reuses the same two
        // files.
        takePhotFile = new File(FileUtils.CACHE_DIR, "photo_cache");
        cropFile = new File(FileUtils.CACHE_DIR, "crop_cache");
        // The files are removed only on a fresh start; after recreation (e.g. rotation) a crop
        // made earlier survives and is still uploaded on submit, while a leftover crop from an
        // older visit is not.
        if (savedInstanceState == null) {
            //首次创建时清除缓存文件
            takePhotFile.delete();
            cropFile.delete();
        }
    }

    @InjectInit
    private void init() {
        setMenuVisible(false);
        iv_avatar.setOnClickListener(this);
        iv_click_close.setOnClickListener(this);
        tv_click_submit.setOnClickListener(this);
        ll_ancherview.setOnClickListener(this);
        // Runs once per injection; the form fields are filled only when this request reports
        // success.
        loadUserFromRemote();
    }

    //远程获取个人信息
    private void loadUserFromRemote() {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getMyUserInfo(App.app.getUserId_2(), new PrintMessageCallback<UserLoginResponse>(this) {
            @Override
            public void onSuccess(UserLoginResponse result) {
                if (result.isPackSuccess()) {
                    UserLogin userLogin = result.getUser();
                    // The fetched user is cached before display because getUser_2 later edits and
                    // submits that cached object, not a fresh copy.
                    UserProvider.saveCurrentLoginUser(userLogin);
                    showUserinfoOnUi(userLogin);//页面显示信息
                } else
                    Toast.makeText(CompleteUserinfoActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //页面显示个人信息
    private void showUserinfoOnUi(UserLogin user) {
        // A null user leaves the form untouched.
        if (user != null) {
            ImageLoadUtils.loadCircleUserNoDefaultImgAvatar(iv_avatar, URLUtils.getUserHeadUrl(user.userId));
            // Any sex value other than TYPE_FEMALE selects the male button.
            rg_container.check(user.sex == UserLogin.TYPE_FEMALE ? R.id.rb_female : R.id.rb_male);
            // When almost equals -10000 the handicap field stays empty, so the user must type one
            // before submit passes validation.
            if(user.almost != -10000){
                et_almost.setText(AppUtils.getMoneyNoDotString(new BigDecimal(user.almost)));
            }
            tv_industry.setText(user.workName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit checks run in order and stop at the first failure: empty nickname, empty
            // handicap, then a handicap that Double.parseDouble rejects (e.g. "abc" fails, "12.5"
            // passes, with the same message as empty).
            case R.id.tv_click_submit:
                if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
                    Toast.makeText(this, "请输入您的昵称", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(et_almost.getText().toString().trim())) {
                    Toast.makeText(this, "请输入您的差点", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Double.parseDouble(et_almost.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入您的差点", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Parsing here guarantees getUser_2 can parse the same trimmed text without
                // throwing.
                saveUser();
                break;
            case R.id.iv_avatar:
                chooseHeadImage();
                break;
            case R.id.iv_click_close:
                finish();
                break;

            case R.id.ll_ancherview:
                selectIndustry();
                break;
            default:
                break;
        }
    }

    private void selectIndustry() {
        // The request runs off the main thread; the response body is read and parsed there, and
        // only UI work is posted back with runOnUiThread.
        OKHttpUtils.asyncGet("https://res.sample-host.example/download/json/industry.json", String.class, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(com.squareup.okhttp.Response response) throws IOException {
                String resultJson = response.body().string();
                final List<IndustryChooseWrapper.IndustryBean> list = IndustryChooseWrapper.parse(resultJson);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listPopupWindow == null)
                            listPopupWindow = createListPopuWindow(ll_ancherview);
                        // The adapter and listener both capture this fetch's list, so a tap's
                        // position always indexes the list currently shown.
                        listPopupWindow.setAdapter(new PopupAdapter(list, CompleteUserinfoActivity.this));
                        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                tv_industry.setText(list.get(position).name);
                                listPopupWindow.dismiss();
                            }
                        });
                        // List view settings come after show() because ListPopupWindow builds its
                        // list view only when shown.
                        showPopupWindow();
                        listPopupWindow.getListView().setVerticalScrollBarEnabled(false);
                        listPopupWindow.getListView().setFastScrollEnabled(false);
                    }
                });

            }
        });
    }

    public void chooseHeadImage() {
        // Item 0 requests the camera permission, which leads to onPermissionsAccept or a refusal
        // dialog; item 1 opens the gallery picker in single-select mode with a limit of one image.
        ChooseDialog.newInstance("选择头像", new String[]{"拍照", "从相册选择"}, null)
                .setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener() {
                    @Override
                    public void onItemClick(String item, int pos, DialogFragment dialog) {
                        dialog.dismiss();
                        if (pos == 0) {
                            //拍照
                            requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
                        } else if (pos == 1) {
                            //选择图片
                            MultiImageSelectorActivity.start(CompleteUserinfoActivity.this, ACTION_IMAGE_PICK, true, 1, MultiImageSelectorActivity.MODE_SINGLE, null);
                        }
                    }

                    @Override
                    public void onLastItemClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager(), "choose_source");
    }


    private void saveUser() {
        // With no crop, or an empty one, the profile is saved without touching the avatar;
        // otherwise the upload must report code 1 before saveUserInfo runs, and any other code
        // stops the save.
        if (!cropFile.exists() || cropFile.length() <= 0) {
            saveUserInfo();
        } else {
            //先保存头像
            FileFunc.uploadUserHeadImg(App.app.getUserId_2(), cropFile, new PrintMessageCallback<FileUploadResponse>(this) {
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        saveUserInfo();
                    } else {
                        Toast.makeText(CompleteUserinfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void saveUserInfo() {
        // Returns null when no user is cached, in which case nothing is sent and no message is
        // shown.
        final UserLogin userInfo = getUser_2();
        if (userInfo != null) {
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.doPerfectUserInfo(userInfo, new PrintMessageCallback<UpdateUserInfoResponse>(this) {
                @Override
                public void onSuccess(UpdateUserInfoResponse result) {
                    // On success the edited object replaces the cached user, and the new nickname
                    // and the server's avatar URL are passed to refreshUserInfoCache keyed by the
                    // user id as a string.
                    if (result.isPackSuccess()) {
                        Toast.makeText(CompleteUserinfoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        finish();

                        UserProvider.saveCurrentLoginUser(userInfo);
                        RongIMUtils.refreshUserInfoCache(""+App.app.getUserId_2(), userInfo.userName, result.getHandImgUrl());
                    } else {
                        Toast.makeText(CompleteUserinfoActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Mutates the cached user in place from the form: a checked female button gives sex 0,
     * anything else 1; a checked agreement box gives almost_system_setting 1, else 0. Example:
     * female, "Tom", "8", unchecked box gives sex 0, userName "Tom", almost 8.0,
     * almost_system_setting 0.
     */
    private UserLogin getUser_2() {
        UserLogin currentLoginUser = UserProvider.getCurrentLoginUser();
        if (currentLoginUser == null) {
            return null;
        } else {
            currentLoginUser.sex = rb_female.isChecked() ? 0 : 1;
            currentLoginUser.userName = et_nickname.getText().toString().trim();
            String almost = et_almost.getText().toString().trim();
            // A blank handicap keeps the cached value; submit validation normally prevents
            // reaching here blank.
            if (!TextUtils.isEmpty(almost))
                currentLoginUser.almost = Double.parseDouble(almost);
            currentLoginUser.workName = tv_industry.getText().toString().trim();
            currentLoginUser.almost_system_setting = cb_agreement.isChecked() ? 1 : 0;
            return currentLoginUser;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_IMAGE_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> path = MultiImageSelectorActivity.getResult(data);
                    // Only the first picked path is used; both this branch and the camera branch
                    // crop into the same cropFile.
                    if (path != null && path.size() > 0) {
                        mSaveFile = new File(path.get(0));
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile), Uri.fromFile(cropFile));
                    }
                }
                break;
            case ACTION_IMAGE_CAPTURE:
                // A missing path or missing photo file skips cropping; in the missing-file case
                // the return also skips super.onActivityResult.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
                    mSaveFile = new File(capturePhotoPath);
                    if (mSaveFile.exists()) {
                        //裁剪头像
                        ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile), Uri.fromFile(cropFile));
                    } else {
                        return;
                    }
                }
                break;
            case REQUEST_CODE_CROP_BACK:
                if (resultCode == Activity.RESULT_OK) {
                    // The preview is loaded from the local crop file; nothing is uploaded until
                    // submit.
                    ImageLoadUtils.loadCircleUserNoDefaultImgAvatar(iv_avatar, Uri.fromFile(cropFile).toString());
                }
                break;
            // Handles results arriving under the camera permission code, such as a return from the
            // settings screen opened below with that code, and continues to capture if the
            // permission is now granted.
            case ACTION_PERMISSION_CAMERA:
                if (isPermissionsAllAccepted(requestPermissions)) {
                    onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static so it holds no reference to the activity beyond the Context it is given; each row
     * shows the industry name in a fixed gray.
     */
    private static class PopupAdapter extends CommonAdapter<IndustryChooseWrapper.IndustryBean> {

        public PopupAdapter(List<IndustryChooseWrapper.IndustryBean> dataList, Context context) {
            super(dataList, context, R.layout.item_simple_text_choose_industry);
        }

        @Override
        public void convert(ViewHolder holder, IndustryChooseWrapper.IndustryBean data) {
            holder.setText(R.id.textView, data.name);
            holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
        }
    }

    /**
     * Only anchor and gravity are set here; size is applied on every show because the anchor's
     * measured width may change.
     */
    private ListPopupWindow createListPopuWindow(View anchor) {
        ListPopupWindow popupWindow = new ListPopupWindow(this);
        popupWindow.setAnchorView(anchor);
        // 显示在左下
        popupWindow.setDropDownGravity(Gravity.LEFT | Gravity.BOTTOM);
        return popupWindow;
    }

    private void showPopupWindow() {
        // The popup matches the anchor row's width and has a fixed 120dp height, converted to
        // pixels by dip2px.
        listPopupWindow.setWidth(ll_ancherview.getMeasuredWidth());
        listPopupWindow.setHeight(ViewUtils.dip2px(this, 120));
        listPopupWindow.show();
        listPopupWindow.getListView().setDividerHeight(0);
        listPopupWindow.getListView().setSelector(R.color.transparent);
    }

    @Override
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
        super.onPermissionsAccept(requestCode, permissions);
        // The time in the file name gives each capture a new file, so an older photo is never
        // mistaken for the new one.
        File saveFile = new File(FileUtils.CACHE_DIR, "match_photo_cache" + System.currentTimeMillis());
        capturePhotoPath = saveFile.getAbsolutePath();
        // The chosen file is passed to the camera as the output Uri; ACTION_IMAGE_CAPTURE then
        // reads it back via capturePhotoPath.
        ActivityUtils.takePhoto(CompleteUserinfoActivity.this, Uri.fromFile(saveFile), ACTION_IMAGE_CAPTURE);
    }

    @Override
    protected void onPermissionRefuse(final int requestCode, @NonNull String permission) {
        super.onPermissionRefuse(requestCode, permission);
        // Offers to open the permission settings with the same request code, which
        // onActivityResult checks again on return.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                ActivityUtils.startPermissionSettings(CompleteUserinfoActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onPermissionForbid(final int requestCode, @NonNull String permission) {
        super.onPermissionForbid(requestCode, permission);
        // Shows the same dialog as onPermissionRefuse; both callbacks lead the user to settings
        // with the original request code.
        new AlertDialog.Builder(this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                ActivityUtils.startPermissionSettings(CompleteUserinfoActivity.this, requestCode);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

}
