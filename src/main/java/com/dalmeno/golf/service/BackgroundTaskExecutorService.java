package com.dalmeno.golf.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.dalmeno.golf.app.UnReadCountManager;
import com.dalmeno.golf.bean.GetUnreadCountResponse;
import com.dalmeno.golf.function.api.MessageAPI;
import com.dalmeno.golf.function.api.OrderPayApi;
import com.dalmeno.golf.function.api.PushStaticsAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

/**
 * 在后台线程依次执行不需要界面等待的请求
 */
public class BackgroundTaskExecutorService extends IntentService {

    private static final String ACTION_PUSH_CLICK = "com.dalmeno.golf.action.push_click";
    private static final String ACTION_UPDATE_UNREAD_MSG_COUNT = "com.dalmeno.golf.action.update_unread_msg_count";
    private static final String ACTION_CANCEL_ORDER_PAY = "com.dalmeno.golf.action.cancel_order_pay";

    public BackgroundTaskExecutorService() {
        super("BackgroundTaskExecutorService");
    }

    /**
     * 记录推送通知被点击
     *
     * @param type PushStaticsAPI.PUSH_TYPE_NOTIFICATION or PUSH_TYPE_MESSAGE_LIST
     */
    public static void doPushClick(Context context, long pushLogKey, long userKey, int type) {
        Intent intent = new Intent(context, BackgroundTaskExecutorService.class);
        intent.setAction(ACTION_PUSH_CLICK);
        intent.putExtra("pushLogKey", pushLogKey);
        intent.putExtra("userKey", userKey);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    /**
     * 从服务器更新未读消息数，结果交给UnReadCountManager
     */
    public static void updateUnreadMsgCount(Context context, long userKey) {
        Intent intent = new Intent(context, BackgroundTaskExecutorService.class);
        intent.setAction(ACTION_UPDATE_UNREAD_MSG_COUNT);
        intent.putExtra("userKey", userKey);
        context.startService(intent);
    }

    /**
     * 告诉服务器订单支付失败
     */
    public static void doCancelOrderPay(Context context, long orderKey) {
        Intent intent = new Intent(context, BackgroundTaskExecutorService.class);
        intent.setAction(ACTION_CANCEL_ORDER_PAY);
        intent.putExtra("orderKey", orderKey);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_PUSH_CLICK.equals(action)) {
            APIFactory.get(PushStaticsAPI.class).doPushClick(intent.getLongExtra("pushLogKey", 0),
                    intent.getLongExtra("userKey", 0), intent.getIntExtra("type", 0));
        } else if (ACTION_UPDATE_UNREAD_MSG_COUNT.equals(action)) {
            GetUnreadCountResponse response = APIFactory.get(MessageAPI.class).geSumtUnread(intent.getLongExtra("userKey", 0));
            if (response != null && response.isPackSuccess()) {
                UnReadCountManager.getInstance().setUnReadCount(response);
            }
        } else if (ACTION_CANCEL_ORDER_PAY.equals(action)) {
            APIFactory.get(OrderPayApi.class).doCancelOrderPay(intent.getLongExtra("orderKey", 0));
        }
    }
}
