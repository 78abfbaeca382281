// Stand-in for the Alibaba (Baichuan) SDK (not served by any registry): init succeeds on the next main-loop
// turn (it signs nobody in) and getService hands out a new instance of the asked service class, such as the
// Qupai stand-in, or null when it cannot be made.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;

public class AlibabaSDK {
    public static void asyncInit(Context context, final InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static <T> T getService(Class<T> type) {
        try {
            return type.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
