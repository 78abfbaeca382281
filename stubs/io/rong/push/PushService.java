// Stand-in for the RongCloud push SDK (a push service; not served by any registry): the push service, which takes the registration a vendor
// receiver hands it and keeps no connection, so it stops at once.
package io.rong.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
