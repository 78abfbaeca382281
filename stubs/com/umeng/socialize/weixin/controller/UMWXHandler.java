// Stand-in for the Umeng social SDK (sign-in and share services; not served by any registry): the WeChat platform entry; adding it changes nothing,
// as WeChat is not installed.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }
}
