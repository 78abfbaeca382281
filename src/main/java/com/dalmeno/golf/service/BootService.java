package com.dalmeno.golf.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.dalmeno.golf.R;

/**
 * 让服务在前台运行（带一个进行中的通知），避免被系统回收
 */
public class BootService {

    private static final String CHANNEL_ID = "background_task";

    @SuppressWarnings("deprecation")
    public static void startForeGround(Service service, int notificationId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台任务", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(service, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(service);
        }
        Notification notification = builder
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText("正在后台运行")
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .build();
        service.startForeground(notificationId, notification);
    }
}
