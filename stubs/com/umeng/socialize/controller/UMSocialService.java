// Stand-in for the Umeng social SDK (sign-in and share services; not served by any registry): no platform app is installed, so a sign-in
// fails, no user info is had and nothing is shared (status NOT_DONE). Callbacks come on the next main-loop turn.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {
    /** The status of a share or info request that was not done. */
    public static final int NOT_DONE = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SocializeException(platform + " is not installed"), platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(NOT_DONE, null);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, NOT_DONE, new SocializeEntity());
            }
        });
    }
}
