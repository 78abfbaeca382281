// Stand-in for the Baidu Map SDK (renderer; not served by any registry): how the my-location dot is shown. The stand-in always draws a plain
// dot and never moves the map by itself, so the settings are not kept.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
