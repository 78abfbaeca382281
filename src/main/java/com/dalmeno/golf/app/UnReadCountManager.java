package com.dalmeno.golf.app;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.bean.GetUnreadCountResponse;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;

import java.util.HashSet;
import java.util.Set;

/**
 * 球队通知、系统通知和新的好友申请的未读数。
 * 每次变化都在EventBus上发出OnReceiveTeamMessageEvent、OnReceiveSystemMessageEvent、OnReceiveNewFriendApplyEvent。
 */
public class UnReadCountManager {

    private static final UnReadCountManager instance = new UnReadCountManager();

    private final Set<Object> observers = new HashSet<>();
    private int teamMessageUnReadCount;
    private int systemMessageUnReadCount;
    private int newFriendApplyUnReadCount;
    private Msg teamMsgNewest;
    private Msg systemMsgNewest;

    public static UnReadCountManager getInstance() {
        return instance;
    }

    /**
     * 页面显示未读数时注册：发出当前的未读数，并从服务器更新
     */
    public synchronized void registerObserver(Object observer) {
        if (observers.add(observer)) {
            notifyChanged();
            BackgroundTaskExecutorService.updateUnreadMsgCount(App.app, App.app.getUserId_2());
        }
    }

    public synchronized void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    /**
     * 服务器返回的未读数
     */
    public synchronized void setUnReadCount(GetUnreadCountResponse response) {
        teamMessageUnReadCount = response.getTeamUnread();
        systemMessageUnReadCount = response.getSystemUnread();
        newFriendApplyUnReadCount = response.getNewFriendUnread();
        teamMsgNewest = response.getTeamMsgNewest();
        systemMsgNewest = response.getSystemMsgNewest();
        notifyChanged();
    }

    public synchronized void clearTeamMessageUnReadCount() {
        teamMessageUnReadCount = 0;
        notifyChanged();
    }

    public synchronized void clearSystemMessageUnReadCount() {
        systemMessageUnReadCount = 0;
        notifyChanged();
    }

    public synchronized void clearNewFriendApplyUnReadCount() {
        newFriendApplyUnReadCount = 0;
        notifyChanged();
    }

    private void notifyChanged() {
        EventBus.getDefault().post(Event.OnReceiveTeamMessageEvent.obtain(teamMsgNewest, teamMessageUnReadCount));
        EventBus.getDefault().post(Event.OnReceiveSystemMessageEvent.obtain(systemMsgNewest, systemMessageUnReadCount));
        EventBus.getDefault().post(Event.OnReceiveNewFriendApplyEvent.obtain(newFriendApplyUnReadCount));
    }
}
