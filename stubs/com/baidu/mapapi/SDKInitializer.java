// Stand-in for the Baidu Map SDK (renderer; not served by any registry): keeps the application context that
// BitmapDescriptorFactory.fromResource reads resources from.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
