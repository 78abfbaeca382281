// Stand-in for the WeChat open SDK (sign-in and pay; not served by any registry): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** False: WeChat is not installed here, so nothing is registered. */
    boolean registerApp(String appId);
}
