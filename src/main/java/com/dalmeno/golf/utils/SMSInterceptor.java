/*
 * Listens for incoming SMS broadcasts, pulls a six-digit code out of each message body and hands
 * it to a listener. register creates a receiver for the SMS_RECEIVED action and registers it, and
 * unRegister removes it. The receiver parses each PDU and calls the listener set through
 * setOnReceiveCheckCodeListener. The listener can be set before or after register, because the
 * receiver reads the outer field each time a message arrives.
 */
package com.dalmeno.golf.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述：短信拦截
 */
public class SMSInterceptor {

    /**
     * Used both to register and to unregister, so the same context has to stay valid between the
     * two calls.
     */
    private Context context;
    private SMSReceiver receiver;

    public SMSInterceptor(Context context) {
        this.context = context;
    }

    /**
     * 注册广播接收者
     */
    public void register() {
        // Unregisters any earlier receiver first, so repeated calls leave just one receiver
        // registered.
        if(receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new SMSReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(997); // 设置优先级,最大值为1000
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");  // 给IntentFilter添加action动作
        context.registerReceiver(receiver, filter); // 注册广播接收者
    }

    public void unRegister() {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field turns a second unRegister into a no-op rather than a second
            // unregister call.
            receiver = null;
        }
    }

    /**
     * 接受广播，广播就有接受到内容的时候要处理的逻辑
     * 如果你的targetSdk是23以上的话，别忘了加权限的处理，否则接受不到广播。
     */
    private class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Each entry of the "pdus" extra is one raw SMS PDU; a message split into several
            // parts gives several entries, and each is checked on its own.
            Object[] objects = (Object[]) bundle.get("pdus");
            for (Object object : objects) {
                byte[] bytes = (byte[]) object;
                SmsMessage smsMessage = SmsMessage.createFromPdu(bytes);
                String messageBody = smsMessage.getDisplayMessageBody(); // 短信的内容
                String sender = smsMessage.getDisplayOriginatingAddress(); // 获取发送的手机号码
                long timestamp = smsMessage.getTimestampMillis(); // 毫秒的形式
                String checkCode = getCheckCodeFromSMS(messageBody);
                // The listener can fire once for each PDU that holds a code, and nothing is called
                // if no listener is set.
                if (!TextUtils.isEmpty(checkCode) && onReceiveCheckCodeListener != null) {
                    onReceiveCheckCodeListener.onReceiveCheckCode(checkCode);
                }
            }
        }
    }

    /**
     * Returns the first run of six digits, or null for an empty body or no match. For example,
     * "code 123456, valid 5 min" gives "123456". A longer run such as 12345678 gives its first six
     * digits, 123456, while a five-digit 12345 alone gives null.
     */
    private static String getCheckCodeFromSMS(String messageBody) {
        String checkCode = null;
        if(!TextUtils.isEmpty(messageBody)) {
            Pattern p = Pattern.compile("[0-9]{6}");
            Matcher m = p.matcher(messageBody);
            if(m.find()) {
                checkCode = m.group();
            }
        }
        return checkCode;
    }

    private OnReceiveCheckCodeListener onReceiveCheckCodeListener;
    public void setOnReceiveCheckCodeListener(OnReceiveCheckCodeListener onReceiveCheckCodeListener) {
        this.onReceiveCheckCodeListener = onReceiveCheckCodeListener;
    }
    /**
     * Called from onReceive, which for a receiver registered this way runs on the app's main
     * thread.
     */
    public interface OnReceiveCheckCodeListener {
        void onReceiveCheckCode(String checkCode);
    }
}
