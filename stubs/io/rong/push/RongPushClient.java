// Stand-in for the RongCloud push SDK (a push service; not served by any registry): no vendor push channel is registered.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}
