// Stand-in for the RongCloud push SDK (a push service; not served by any registry): one push notification: its conversation target and its
// extra data, read from the "targetId" and "pushData" extras of the push broadcast.
package io.rong.push.notification;

import android.os.Bundle;

public class PushNotificationMessage {
    private final String targetId;
    private final String pushData;

    PushNotificationMessage(Bundle extras) {
        targetId = extras == null ? null : extras.getString("targetId");
        pushData = extras == null ? null : extras.getString("pushData");
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushData() {
        return pushData;
    }
}
