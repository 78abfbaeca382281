package com.dalmeno.golf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场
 */
public class MarketUtils {

    /**
     * 能打开market://链接的应用的包名
     */
    public static List<String> queryInstalledMarketPkgs(Context context) {
        List<String> pkgs = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // A package appears once for each matching activity, so the list can hold duplicates.
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            pkgs.add(info.activityInfo.packageName);
        }
        return pkgs;
    }

    /**
     * 只留下已安装的包名
     */
    public static List<String> filterInstalledPkgs(Context context, List<String> pkgs) {
        List<String> installed = new ArrayList<>();
        // The result follows the order of getInstalledPackages, not the order of pkgs.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (pkgs.contains(info.packageName)) {
                installed.add(info.packageName);
            }
        }
        return installed;
    }

    /**
     * 在指定的应用市场打开应用详情
     */
    public static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Because the store package is pinned, startActivity throws ActivityNotFoundException when
        // that store can't handle the link.
        intent.setPackage(marketPkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
