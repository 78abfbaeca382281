package com.dalmeno.golf.function.thirdparty.rongcloud;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;
import com.dalmeno.golf.utils.BadgeUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class AppTotalUnReadCountObserver implements IUnReadMessageObserver {
    @Override
    public void onCountChanged(int count) {
        EventBus.getDefault().post(Event.ChatFragmentTotalUnreadMessageCountChangeEvent.obtain(count));
        BadgeUtil.setBadge(App.app, count);
        BackgroundTaskExecutorService.updateUnreadMsgCount(App.app, App.app.getUserId_2());
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, "-1",new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                EventBus.getDefault().post(Event.OnReceiveSystemMessageEvent.obtain(null,integer));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, "-2",new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                EventBus.getDefault().post(Event.OnReceiveTeamMessageEvent.obtain(null, integer));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        RongIM.getInstance().getUnreadCount(Conversation.ConversationType.SYSTEM, "-3",new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                EventBus.getDefault().post(Event.OnReceiveNewFriendApplyEvent.obtain(integer));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
