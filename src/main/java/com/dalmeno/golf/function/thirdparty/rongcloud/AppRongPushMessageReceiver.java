package com.dalmeno.golf.function.thirdparty.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.function.api.PushStaticsAPI;
import com.dalmeno.golf.gui.common.activity.IntentHandlerActivity;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;
import com.dalmeno.golf.utils.JsonUtils;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class AppRongPushMessageReceiver extends PushMessageReceiver {
    private static class PushParam{
        private class PushData{
            int count;
            String url;
            long pushLogKey;
            int mSrc;
        }
        PushData pushData;
    }
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        boolean isHandle = false;
        String targetId = pushNotificationMessage.getTargetId();

        //系统会话、团队会话、新好友申请
        if("-1".equals(targetId) || "-2".equals(targetId) || "-3".equals(targetId)){
            String pushData = pushNotificationMessage.getPushData();
            if(TextUtils.isEmpty(pushData)){
                isHandle = true;
            }else{
                PushParam pushParam = JsonUtils.getBean(pushData,PushParam.class,null);
                if(pushParam !=null && pushParam.pushData !=null && !TextUtils.isEmpty(pushParam.pushData.url)){
                    BackgroundTaskExecutorService.doPushClick(context,pushParam.pushData.pushLogKey, App.app.getUserId_2(), PushStaticsAPI.PUSH_TYPE_NOTIFICATION);
                    IntentHandlerActivity.start(context, Uri.parse(pushParam.pushData.url));
                    isHandle = true;
                }else{
                    isHandle = true;
                }
            }
        }
        return isHandle;
    }
}
