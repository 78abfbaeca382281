package com.dalmeno.golf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.IntentHandlerActivity;
import com.dalmeno.golf.gui.splash.SelectPageActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppActivityManager;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.bean.PushMessage;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.community.CommunityDetailActivity;
import com.dalmeno.golf.fragments.community.CommunityMessageActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.JsonUtils;

public class MyTuiSongBroadcastReceiver extends BroadcastReceiver {
    static String TAG = "接受到的信息：";

    public static final String PUSH_EXTRA = "pushBundle";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(extra)) {
                    PushMessage pushMessage = JsonUtils.getBeans(extra, PushMessage.class, null);
                    if (pushMessage != null) {
                        UrlInfo urlInfo = UrlInfo.create(pushMessage.getUrl());
                        if (urlInfo != null && (urlInfo.getAction() == UrlInfo.ACTION_COMMUNITY_DEtAIL || pushMessage.getType() == 2)) {
                            Activity topActivity = AppActivityManager.getInstance().getTopActivity();
                            boolean invoked = false;
                            if (topActivity != null) {
                                if (topActivity instanceof CommunityDetailActivity) {
                                    CommunityDetailActivity activity = (CommunityDetailActivity) topActivity;
                                    if (activity.getMoodId() == urlInfo.getMoodKey()) {
                                        invoked = true;
                                    }
                                } else if (topActivity instanceof CommunityMessageActivity) {
                                    invoked = true;
                                }
                            }
                            /**
                             * 判断当前的activity为空或者不是动态消息类型的
                             */
                            if (!invoked) {
                                // 显示红点
                                AppConfigs.addCommunityMessageUnreadCount(context, App.app.getUserId_2(), 1);
                                // 发送消息
                                EventBus.getDefault().post(new RefreshEntity(2));
                            }
                        }
                    }
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if(!TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    PushMessage pushMessage = JsonUtils.getBeans(bundle.getString(JPushInterface.EXTRA_EXTRA), PushMessage.class, null);
                    if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getUrl())) {
                        IntentHandlerActivity.start(context, Uri.parse(pushMessage.getUrl()));
                        if (pushMessage.getType() == 2) {
                            Community community = JsonUtils.getBeans(pushMessage.getBody(), Community.class, null);
                            CommunityDetailActivity.start(context, community.getUserMoodId());
                        }
                    }
                }
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 展示app
     *
     * @param context
     */
    private static void showApp(Context context) {
        boolean appAlive = AppUtils.isAppAlive(context, "com.dalmeno.golf");
        if (appAlive) {
            Intent launchIntent = new Intent(context, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            ActivityUtils.startLaunchActivity(context);
        }
    }

    private static void startCommunityMessageActivity(Context context, Community community) {
        String userIdStr = App.app.getData("userId");
        long userId = 0;
        if (!TextUtils.isEmpty(userIdStr)) {
            userId = Long.valueOf(userIdStr);
        }

        /**
         * 当前登录用户是动态拥有者(房主)
         * 才跳到动态详情界面
         */
        if (community.getuId() == userId) {
            if (community != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("userMoodId", community.getUserMoodId());
                if (AppUtils.isAppAlive(context, "com.dalmeno.golf")) {
                    Intent launchIntent = new Intent(context, MainActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Intent intent = new Intent(context, CommunityDetailActivity.class);
                    intent.putExtra(PUSH_EXTRA, bundle);

                    Intent[] intents = new Intent[]{launchIntent, intent};
                    context.startActivities(intents);
                } else {

                    Intent intent = new Intent(context, SelectPageActivity.class);
                    intent.putExtra(PUSH_EXTRA, bundle);
                    context.startActivity(intent);
                }
            }
        }
    }
}
