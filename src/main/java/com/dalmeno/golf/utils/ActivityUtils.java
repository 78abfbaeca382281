package com.dalmeno.golf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.gui.common.activity.ImageCropActivity;

import java.io.File;

/**
 * 打开系统或应用内页面
 */
public class ActivityUtils {

    /**
     * 本应用的系统设置页面（权限在这里打开）
     */
    public static Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", App.app.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startPermissionSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拨打电话（打开拨号盘）
     */
    public static void deal(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void sendSMS(Context context, String phoneNumber, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNumber == null ? "" : phoneNumber)));
        intent.putExtra("sms_body", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 拍照，照片保存到output
     */
    public static void takePhoto(Activity activity, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 头像裁剪，1:1
     */
    public static void cropHeadImage(Activity activity, int requestCode, Uri source, Uri output) {
        customCrop(activity, requestCode, 1, 1, source, output);
    }

    /**
     * 认证照片裁剪，3:2
     */
    public static void cropAuthorityHeadImage(Activity activity, int requestCode, Uri source, Uri output) {
        customCrop(activity, requestCode, 3, 2, source, output);
    }

    /**
     * 背景图裁剪，2:1
     */
    public static void cropTeamBackgroundImage(Activity activity, int requestCode, Uri source, Uri output) {
        customCrop(activity, requestCode, 2, 1, source, output);
    }

    public static void customCrop(Activity activity, int requestCode, int aspectX, int aspectY, Uri source, Uri output) {
        ImageCropActivity.start(activity, requestCode, aspectX, aspectY, source, output);
    }

    /**
     * 用系统中能打开表格的应用打开文件
     */
    public static void openSystemEditExeclFileActivity(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "打开文件"));
    }

    public static void installApk(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动应用的启动页
     */
    public static void startLaunchActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
