package com.dalmeno.golf.utils;

import com.dalmeno.golf.app.AppActivityManager;

/**
 * 关闭应用打开的所有页面（页面由AppActivityManager记录）
 */
public class ActivityCollector {

    public static void finishAll() {
        AppActivityManager.getInstance().finishAllActivity();
    }
}
