/*
 * Shares a title, description, link and image to WeChat friends, WeChat Moments or Sina Weibo
 * through the Umeng social SDK. Each public shareTo method only picks a SHARE_MEDIA constant and
 * passes its arguments to share. share fetches the service for a fixed descriptor, sets the
 * content and posts it with the caller's listener. Platform gives each target a label and an icon,
 * ShareInfo bundles what to share on one platform, and LogListener logs progress and shows a toast
 * on success.
 */
package com.dalmeno.golf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享到微信、朋友圈、新浪微博（友盟分享）
 */
public class ShareUtils {

    /**
     * This is the key passed to UMServiceFactory; every share call fetches its service with this
     * same descriptor.
     */
    private static final String DESCRIPTOR = "com.umeng.share";

    /**
     * 分享平台
     */
    public enum Platform {
        WX("微信好友", R.drawable.share_wx),
        WX_CIRCLE("朋友圈", R.drawable.share_wx_circle),
        SINA_WEIBO("新浪微博", R.drawable.share_sina),
        SHORT_MESSAGE("短信", R.drawable.share_sms);

        /**
         * describe is the label shown for the platform, and imageResId is the drawable for its
         * icon.
         */
        private final String describe;
        private final int imageResId;

        Platform(String describe, int imageResId) {
            this.describe = describe;
            this.imageResId = imageResId;
        }

        public String describe() {
            return describe;
        }

        public int imageResId() {
            return imageResId;
        }
    }

    /**
     * 一个平台上要分享的内容
     */
    public static class ShareInfo {
        /**
         * Which fields are set depends on the constructor. The first sets imageUrl and the second
         * sets bitmap. The third sets only shortMessage, leaving title, describe, targetUrl and
         * both images null.
         */
        private Platform platform;
        private String title;
        private String describe;
        private String targetUrl;
        private String imageUrl;
        private Bitmap bitmap;
        private String shortMessage;

        public ShareInfo(Platform platform, String title, String describe, String targetUrl, String imageUrl) {
            this.platform = platform;
            this.title = title;
            this.describe = describe;
            this.targetUrl = targetUrl;
            this.imageUrl = imageUrl;
        }

        public ShareInfo(Platform platform, String title, String describe, String targetUrl, Bitmap bitmap) {
            this.platform = platform;
            this.title = title;
            this.describe = describe;
            this.targetUrl = targetUrl;
            this.bitmap = bitmap;
        }

        public ShareInfo(String shortMessage) {
            // The short-message constructor always sets the platform to SHORT_MESSAGE.
            this.platform = Platform.SHORT_MESSAGE;
            this.shortMessage = shortMessage;
        }

        public Platform getPlatform() {
            return platform;
        }

        public String getShortMessage() {
            return shortMessage;
        }
    }

    /**
     * 记录分享结果，成功时提示
     */
    public static class LogListener implements SnsPostListener {
        /**
         * context may be null; then results are only logged and no toast appears.
         */
        private Context context;

        public LogListener(Context context) {
            this.context = context;
        }

        @Override
        public void onStart() {
            Log.i("ShareUtils", "share start");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
            Log.i("ShareUtils", "share " + platform + " status " + status);
            // Only status 200 counts as success. Any other status is logged without a toast.
            if (status == 200 && context != null) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Shares the title, text, link and image (its URL or a Bitmap) to the platform. */
    private static void share(Activity activity, SHARE_MEDIA media, String title, String describe, String targetUrl, Object image, SnsPostListener listener) {
        // The service is looked up on every call rather than stored. Content is set before
        // postShare so that the post carries this call's text, link and image. image passes
        // through unchanged, either a URL string or a Bitmap depending on the overload.
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        service.setShareContent(title, describe, targetUrl, image);
        service.postShare(activity, media, listener);
    }

    public static void shareToWX(Activity activity, String title, String describe, String targetUrl, String imageUrl, SnsPostListener listener) {
        // The String overloads pass imageUrl as the image; the Bitmap overloads pass the bitmap
        // instead.
        share(activity, SHARE_MEDIA.WEIXIN, title, describe, targetUrl, imageUrl, listener);
    }

    public static void shareToWX(Activity activity, String title, String describe, String targetUrl, Bitmap bitmap, boolean crop, SnsPostListener listener) {
        // Same target as the imageUrl overload, with the Bitmap as the image.
        share(activity, SHARE_MEDIA.WEIXIN, title, describe, targetUrl, bitmap, listener);
    }

    public static void shareToWXCircle(Activity activity, String title, String describe, String targetUrl, String imageUrl, SnsPostListener listener) {
        // Posts to WeChat Moments instead of to a single chat.
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, describe, targetUrl, imageUrl, listener);
    }

    public static void shareToWXCircle(Activity activity, String title, String describe, String targetUrl, Bitmap bitmap, boolean crop, SnsPostListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, describe, targetUrl, bitmap, listener);
    }

    public static void shareToSina(Activity activity, String title, String describe, String targetUrl, String imageUrl, SnsPostListener listener) {
        // Targets SHARE_MEDIA.SINA with the image given by its URL.
        share(activity, SHARE_MEDIA.SINA, title, describe, targetUrl, imageUrl, listener);
    }

    public static void shareToSina(Activity activity, String title, String describe, String targetUrl, Bitmap bitmap, boolean crop, SnsPostListener listener) {
        share(activity, SHARE_MEDIA.SINA, title, describe, targetUrl, bitmap, listener);
    }

    /**
     * 新浪微博授权页面的返回结果（友盟替身没有授权页面，不需要处理）
     */
    public static void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
