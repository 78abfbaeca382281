/*
 * Implements LoginRequest. A user counts as logged out when App.app.getUserId_2() returns a
 * negative value. doLoginIfNeeded checks that state and, when needed, goes through onRequestLogin,
 * which opens LoginActivity with two null arguments. LoginToast asks first through a confirm
 * dialog and starts LoginActivity only from the positive button.
 */
package com.dalmeno.golf.app.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.interfaces.LoginRequest;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.utils.DialogUtil;

public class LoginRequestIMPL implements LoginRequest {

    @Override
    public void onRequestLogin(Context context) {
        LoginActivity.start(context, null, null);
    }

    @Override
    public boolean needLogin() {
        // A negative id means logged out; 0 or any positive id counts as logged in.
        return App.app.getUserId_2() < 0;
    }

    @Override
    public boolean doLoginIfNeeded(Context context) {
        // The same flag that decided whether to start login is returned, so true tells the caller
        // the login screen was started.
        boolean needLogin = needLogin();
        if (needLogin) {
            onRequestLogin(context);
        }
        return needLogin;
    }

    /**
     * 未登录提示
     */
    public void LoginToast(final Context context, FragmentManager fragmentManager) {
        // The title comes from R.string.app_name, and the dialog is shown through the given
        // FragmentManager.
        DialogUtil.showAlertDialog(fragmentManager, context.getString(R.string.app_name), "确定是否立即登陆？", new DialogUtil.TipAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                LoginActivity.start(context, null, null);
                // The dialog is closed after the login screen is started; the negative button only
                // closes it.
                dialog.dismiss();
            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }


}
