/*
 * Finds which of three map apps are installed and starts navigation in one of them.
 * getMapAppNameList reports the installed apps by display name. Each goto method builds that app's
 * own URI scheme from the destination name and coordinates and passes it to start, which pins the
 * Intent to that app's package.
 */
package com.dalmeno.golf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dalmeno.golf.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用手机上的地图应用导航
 */
public class MapUtiles {

    private static final String BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String GAODE_MAP = "com.autonavi.minimap";
    private static final String TENCENT_MAP = "com.tencent.map";

    /**
     * 已安装的地图应用名称：百度地图、高德地图、腾讯地图
     */
    public List<String> getMapAppNameList() {
        // Names come out in a fixed order, Baidu then Gaode then Tencent, and the list is empty
        // when none is installed.
        List<String> names = new ArrayList<>();
        if (isInstalled(BAIDU_MAP)) {
            names.add("百度地图");
        }
        if (isInstalled(GAODE_MAP)) {
            names.add("高德地图");
        }
        if (isInstalled(TENCENT_MAP)) {
            names.add("腾讯地图");
        }
        return names;
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that exception is the only test used.
            App.app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void gotoBaiduMapNavigation(Context context, String name, double latitude, double longitude) {
        // Only the name is URI-encoded; the coordinates are joined as Java's double text, so 31.2
        // becomes "31.2".
        start(context, BAIDU_MAP, "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude
                + "|name:" + Uri.encode(name) + "&mode=driving");
    }

    public void gotoGaoDeNavigation(Context context, String name, double latitude, double longitude) {
        start(context, GAODE_MAP, "androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + latitude + "&dlon=" + longitude + "&dname=" + Uri.encode(name) + "&dev=0&t=0");
    }

    public void gotoTecentNavigation(Context context, String name, double latitude, double longitude) {
        start(context, TENCENT_MAP, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(name)
                + "&tocoord=" + latitude + "," + longitude);
    }

    private void start(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage lets only the chosen app receive the Intent, so startActivity throws
        // ActivityNotFoundException if that app is absent. NEW_TASK lets a non-Activity context
        // start it.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
