/*
 * Wraps one Baidu LocationClient set to coordinate type bd09ll with addresses. getCurrentLocation
 * registers a listener and starts the client, and stop() halts it.
 */
package com.dalmeno.golf.utils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalmeno.golf.app.App;

/**
 * 百度定位：持续定位，直到调用stop
 */
public class LocationUtils {

    private LocationClient locClient;

    public LocationUtils() {
        locClient = new LocationClient(App.app);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms makes the client report a fix about every second rather than
        // once.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        locClient.setLocOption(option);
    }

    public void getCurrentLocation(BDLocationListener listener) {
        locClient.registerLocationListener(listener);
        locClient.start();
    }

    public LocationClient getLocClient() {
        return locClient;
    }

    public void stop() {
        locClient.stop();
    }
}
