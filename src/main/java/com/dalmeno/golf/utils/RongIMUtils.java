/*
 * Wraps the RongIM chat SDK: opening a private chat, refreshing a cached user profile, and
 * connecting or disconnecting with the logged-in user's token. The connection state lives in one
 * static field shared by all callers. connectRongTK moves it to connecting, and the SDK callback
 * moves it to success, failure or token-incorrect. disConnectRongTK and logout reset it so the
 * next connect attempt goes ahead. One optional static callback receives each connect outcome, and
 * the nested helper passes an HW push token and push messages on to the Rong push service.
 */
package com.dalmeno.golf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.function.provider.UserProvider;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.push.PushService;
import io.rong.push.common.RLog;
import io.rong.push.core.PushUtils;

import org.json.JSONException;

/**
 * 类描述：概要描述
 */
public class RongIMUtils {

    /**
     * Does nothing when the SDK instance is null; the numeric id is passed as a string, so 42
     * becomes "42".
     */
    public static void startPrivateChat(Context context, long userId, String userName) {
        if(RongIM.getInstance() == null) return;
        RongIM.getInstance().startPrivateChat(context, userId + "", userName);
    }

    /**
     * 刷新指定用户的 name 和 portraint 信息。
     *
     * @param userId       用户ID
     * @param name         用户新的 name
     * @param portraitUri  用户新的 portraitUri
     */
    public static UserInfo refreshUserInfoCache(String userId, String name, String portraitUri) {
        // An empty or null portraitUri yields a null Uri instead of a parsed empty string. The
        // same UserInfo is returned so callers can reuse it.
        UserInfo userInfo = new UserInfo(userId, name, TextUtils.isEmpty(portraitUri) ? null : Uri.parse(portraitUri));
        RongIM.getInstance().refreshUserInfoCache(userInfo);

        return userInfo;
    }

    /** 连接状态 */
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_TOKEN_INCORRECT = 3;
    public static final int STATUS_CONNECTING = 4;
    /**
     * Starts as STATUS_INVALID and is changed only by the methods below and the connect callbacks.
     */
    private static int connectStatus = STATUS_INVALID;
    /**
     * Only one outside callback is kept: setting a new one replaces the old one, and null turns
     * forwarding off.
     */
    private static volatile RongIMClient.ConnectCallback connectCallback;
    public static int getConnectStatus() {
        return connectStatus;
    }

    public static void connectRongTK() {
        // No connect is attempted until there is a user id greater than zero.
        if(App.app.getUserId_2() <= 0) return;
        String rongTk = UserProvider.getCurrentLoginUser().rongTk;
        // Skips when there is no token or a connection is already up or in progress. After a
        // failure, a wrong token or a reset, the call tries again.
        if (TextUtils.isEmpty(rongTk) || connectStatus == STATUS_SUCCESS || connectStatus == STATUS_CONNECTING) return;
        connectStatus = STATUS_CONNECTING;
        RongIM.connect(rongTk, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                // The outside callback runs before the status changes, so during it
                // getConnectStatus still returns STATUS_CONNECTING; the same holds in the two
                // callbacks below.
                if(connectCallback != null) connectCallback.onSuccess(s);
                connectStatus = STATUS_SUCCESS;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if(connectCallback != null) connectCallback.onError(errorCode);
                connectStatus = STATUS_FAIL;
            }

            @Override
            public void onTokenIncorrect() {
                if(connectCallback != null) connectCallback.onTokenIncorrect();
                connectStatus = STATUS_TOKEN_INCORRECT;
            }
        });
    }

    public static void disConnectRongTK() {
        // Resetting before disconnecting keeps a stale success state from blocking a later
        // connectRongTK.
        connectStatus = STATUS_INVALID;
        RongIM.getInstance().disconnect();
    }

    public static void setConnectCallback(RongIMClient.ConnectCallback connectCallback) {
        RongIMUtils.connectCallback = connectCallback;
    }

    public static void logout() {
        // Same reset as disConnectRongTK, so a later connectRongTK will try again.
        connectStatus = STATUS_INVALID;
        RongIM.getInstance().logout();
    }


    /**
     * 将华为推送的 token 与消息转交给融云推送服务。
     */
    public static class HWReceiverHelper {

        /**
         * Caches the push type and token in the "RongPushAppConfig" preferences and forwards them
         * only when they have changed. A token equal to the cached HW one returns at once without
         * notifying the push service. Otherwise the new values are saved first and then sent as
         * "HW|" followed by the token; token abc gives "HW|abc".
         */
        public static void onToken(Context context, String token, Bundle extras) {
            RLog.d("HWReceiverHelper", "获取token成功");
            SharedPreferences hwSp = context.getSharedPreferences("RongPushAppConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor hwEditor = hwSp.edit();
            if ("HW".equals(hwSp.getString("pushType", ""))) {
                String hwCacheToken = "";
                hwCacheToken = hwSp.getString("token", "");
                if (hwCacheToken.equals(token))
                    //可以表明 token 并无变换
                    return;
                else hwEditor.putString("token", token);
            } else {
                RLog.d("HWReceiverHelper", "write to cache.");
                hwEditor.putString("pushType", "HW");
                hwEditor.putString("token", token);
            }
            hwEditor.apply();
            RLog.e("HWReceiverHelper", "send to pushService.");
            try {
                Intent intent = new Intent(context, PushService.class);
                intent.setAction("io.rong.push.intent.action.REGISTRATION_INFO");
                String regInfo = "HW" + "|" + token;
                intent.putExtra("regInfo", regInfo);
                context.startService(intent);
            } catch (Exception e) {
                // Clearing the cache on failure means the same token no longer counts as
                // unchanged, so the next onToken sends it again.
                hwEditor.putString("pushType", "");
                hwEditor.putString("token", "");
                hwEditor.apply();
                RLog.e("HWReceiverHelper", "SecurityException. Failed to send token to PushService.");
            }
        }

        /**
         * Turns the raw payload into UTF-8 text, decodes it with PushUtils into a Bundle, and
         * rebroadcasts it as a MESSAGE_ARRIVED intent limited to this app's package. If the bytes
         * can't be decoded, the content stays empty; a JSONException from decoding skips the
         * broadcast. It returns false on every path.
         */
        public static boolean onPushMsg(Context context, byte[] data, Bundle extras) {
            String content = "";
            RLog.d("HWReceiverHelper", "onPushMsg");
            try {
                content = new String(data, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            RLog.d("HWReceiverHelper", "onPushMsg.message content:" + content);
            Intent i = new Intent();
            i.setAction("io.rong.push.intent.MESSAGE_ARRIVED");
            Bundle bundle;
            try{
                bundle = PushUtils.decode(content);
            }catch (JSONException e) {
                return false;
            }
            i.setPackage(context.getPackageName());
            i.putExtras(bundle);
            context.sendBroadcast(i);
            return false;
        }
    }
}
