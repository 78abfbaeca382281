/*
 * Shows three push-notification switches loaded from the server and writes each change back. init
 * attaches this activity as listener to all three checkboxes and starts loadUserFromRemote. A
 * successful load fills the boxes, caches the user locally through UserProvider and stores it in
 * mUser. After that, each toggle sets the matching 0/1 field on that one shared object and uploads
 * the whole user through saveUserInfo, which caches it again on success. Until mUser is set,
 * toggling a box only changes the box.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * Descriptions：推送设置
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_push_setting)
public class SystemSettingActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {
    @InjectView
    private CheckBox cb_system_push;
    @InjectView
    private CheckBox cb_team_push;
    @InjectView
    private CheckBox cb_jungao_almost;
    /**
     * User fetched from the server. It is null until a load succeeds, and every toggle edits and
     * uploads this same object.
     */
    private UserLogin mUser;

    /**
     * Static launcher usable from any Context.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SystemSettingActivity.class);
        ctx.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle("系统设置");
        cb_system_push.setOnCheckedChangeListener(this);
        cb_team_push.setOnCheckedChangeListener(this);
        cb_jungao_almost.setOnCheckedChangeListener(this);
        loadUserFromRemote();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps the checkbox id to one settings field, stored as 1 when checked and 0 otherwise.
        // For example, unchecking the team box sets msg_team_setting to 0 and uploads the full
        // user. While mUser is null, nothing is changed or sent.
        switch (buttonView.getId()) {
            case R.id.cb_system_push:
                if (mUser != null) {
                    mUser.msg_system_setting = isChecked ? 1 : 0;
                    saveUserInfo(mUser);
                }
                break;
            case R.id.cb_team_push:
                if (mUser != null) {
                    mUser.msg_team_setting = isChecked ? 1 : 0;
                    saveUserInfo(mUser);
                }
                break;
            case R.id.cb_jungao_almost:
                if (mUser != null) {
                    mUser.almost_system_setting = isChecked ? 1 : 0;
                    saveUserInfo(mUser);
                }
                break;
        }
    }

    /**
     * 获取我的推送设置
     */
    private void loadUserFromRemote() {
        // Cancelling the progress dialog stops the network request and finishes the activity,
        // rather than leaving the switches without loaded values.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        // Fetches the current user by the id held in App. Each setting arrives as an int.
        userAPI.getMyUserInfo(App.app.getUserId_2(), new PrintMessageCallback<UserLoginResponse>(this) {
            @Override
            public void onSuccess(UserLoginResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    // mUser is set after the checkboxes are updated, so those setChecked calls
                    // save nothing.
                    UserLogin user = result.getUser();
                    if (user != null) {
                        // Only the value 1 checks a box; any other value leaves it unchecked.
                        cb_system_push.setChecked(user.msg_system_setting == 1);
                        cb_team_push.setChecked(user.msg_team_setting == 1);
                        cb_jungao_almost.setChecked(user.almost_system_setting == 1);
                        UserProvider.saveCurrentLoginUser(user);
                    }
                    // Assigned even when the response carries no user, in which case later toggles
                    // still do nothing.
                    mUser = user;
                } else {
                    // On a failed pack the server message is shown and mUser keeps its previous
                    // value.
                    Toast.makeText(SystemSettingActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // The base callback handles the error first; the checkboxes are left as they were.
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void saveUserInfo(final UserLogin userInfo) {
        // The whole user object is sent, not only the changed field; a null user sends nothing.
        if (userInfo != null) {
            UserAPI userAPI = APIFactory.get(UserAPI.class);
            userAPI.doUpdateUserInfo(userInfo, new PrintMessageCallback<UpdateUserInfoResponse>(this) {
                @Override
                public void onSuccess(UpdateUserInfoResponse result) {
                    if (result.isPackSuccess()) {
                        /// 更新临时数据保存到本地为当前用户
                        UserProvider.saveCurrentLoginUser(userInfo);
                    } else {
                        Toast.makeText(SystemSettingActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
