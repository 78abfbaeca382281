// Stand-in for the WeChat open SDK (sign-in and pay; not served by any registry): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    /** False: WeChat is not installed here, so nothing is registered. */
    boolean registerApp(String appId);

    /** False: WeChat is not installed here, so the request is not sent and nothing is paid. */
    boolean sendReq(PayReq req);
}
