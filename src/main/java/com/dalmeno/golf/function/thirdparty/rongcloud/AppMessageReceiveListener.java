package com.dalmeno.golf.function.thirdparty.rongcloud;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云默认有自己的处理，这里暂不起作用
 */
public class AppMessageReceiveListener implements RongIMClient.OnReceiveMessageListener{
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
