package com.dalmeno.golf.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.utils.NetWorkUtils;

/**
 * 网络变化通知：网络从断开恢复时发出OnNetWorkRecoverEvent
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    private final App app;
    private boolean networkEnable;

    public NetWorkChangeReceiver(App app) {
        this.app = app;
    }

    public void register() {
        networkEnable = NetWorkUtils.isNetWorkEnable(app);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean enable = NetWorkUtils.isNetWorkEnable(context);
        if (enable && !networkEnable) {
            EventBus.getDefault().post(Event.OnNetWorkRecoverEvent.obtain());
        }
        networkEnable = enable;
    }
}
