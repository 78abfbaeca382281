// Stand-in for the Umeng social SDK (sign-in and share services; not served by any registry): no platform app is installed, so a sign-in
// fails, no user info is had and nothing is shared (status NOT_DONE), unless a test's own call grants a WeChat account
// (grantSignIn) or the next share (grantShare); what a share that was done carried is kept (lastShared).
// Callbacks come on the next main-loop turn.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    /** The status of a share or info request that was not done. */
    public static final int NOT_DONE = 40000;

    private static Map<String, Object> granted;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, Object> signedIn;

    /** Test-only: the next sign-in succeeds once with this WeChat account (its openid, nickname and head image). */
    public static void grantSignIn(String openid, String nickname, String headimgurl) {
        granted = new HashMap<>();
        granted.put("openid", openid);
        granted.put("nickname", nickname);
        granted.put("headimgurl", headimgurl);
    }

    private static boolean shareGranted;

    /** Test-only: the next share is done (status 200), once. */
    public static void grantShare() {
        shareGranted = true;
        shared = null;
    }

    private Object[] content;
    private static Object[] shared;

    /** Test-only: the title, text, link and image of the last share that was done, or null. */
    public static Object[] lastShared() {
        return shared;
    }

    UMSocialService() {
    }

    /** What the next share carries: its title, text, link and image (a URL or a Bitmap). */
    public void setShareContent(String title, String text, String targetUrl, Object image) {
        content = new Object[]{title, text, targetUrl, image};
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        signedIn = granted;
        granted = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", (String) signedIn.get("openid"));
                    listener.onComplete(bundle, platform);
                    return;
                }
                listener.onError(new SocializeException(platform + " is not installed"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(signedIn != null ? 200 : NOT_DONE, signedIn);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final int status = shareGranted ? 200 : NOT_DONE;
        if (shareGranted) shared = content;
        shareGranted = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status, new SocializeEntity());
            }
        });
    }
}
