/*
 * Holds the events sent over EventBus, one nested class per kind, so subscribers tell them apart
 * by class. Each event is built through its static obtain, which sets the private fields and
 * returns a new instance on every call; nothing is pooled or reused. OnScoreChangeEvent has no
 * obtain and is created with new. Events that carry no data act as signals by their type alone.
 */
package com.dalmeno.golf.event;

import com.dalmeno.golf.bean.Msg;

import java.util.List;

/**
 * EventBus上传递的事件
 */
public class Event {

    /**
     * 通过了好友申请
     */
    public static class AddFriendEvent {
        private long userFriendKey;

        /**
         * Returns a fresh instance on every call; the name does not imply recycling.
         */
        public static AddFriendEvent obtain(long userFriendKey) {
            AddFriendEvent event = new AddFriendEvent();
            event.userFriendKey = userFriendKey;
            return event;
        }
    }

    /**
     * 聊天总未读数变化
     */
    public static class ChatFragmentTotalUnreadMessageCountChangeEvent {
        /**
         * The new total unread count, set once by obtain.
         */
        private int count;

        public static ChatFragmentTotalUnreadMessageCountChangeEvent obtain(int count) {
            ChatFragmentTotalUnreadMessageCountChangeEvent event = new ChatFragmentTotalUnreadMessageCountChangeEvent();
            event.count = count;
            return event;
        }
    }

    /**
     * 向推荐的球友发出了好友申请
     */
    public static class OnApplyAddRecommendFriendEvent {
        private long friendKey;

        /**
         * friendKey is the recommended user the request went to; getFriendKey returns it
         * unchanged.
         */
        public static OnApplyAddRecommendFriendEvent obtain(long friendKey) {
            OnApplyAddRecommendFriendEvent event = new OnApplyAddRecommendFriendEvent();
            event.friendKey = friendKey;
            return event;
        }

        public long getFriendKey() {
            return friendKey;
        }
    }

    /**
     * 进入了活动详情
     */
    public static class OnEnterActivityDetailEvent {
        private long activityKey;

        public static OnEnterActivityDetailEvent obtain(long activityKey) {
            OnEnterActivityDetailEvent event = new OnEnterActivityDetailEvent();
            event.activityKey = activityKey;
            return event;
        }

        public long getActivityKey() {
            return activityKey;
        }
    }

    /**
     * 关闭带有该标记的页面
     */
    public static class OnFinishActivityEvent {
        /**
         * Stored as given, null included, with no check.
         */
        private String tag;

        public static OnFinishActivityEvent obtain(String tag) {
            OnFinishActivityEvent event = new OnFinishActivityEvent();
            event.tag = tag;
            return event;
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Carries no data: posting it is the whole message, so obtain just returns a new object.
     */
    public static class OnLoginSuccessEvent {
        public static OnLoginSuccessEvent obtain() {
            return new OnLoginSuccessEvent();
        }
    }

    public static class OnNetWorkRecoverEvent {
        public static OnNetWorkRecoverEvent obtain() {
            return new OnNetWorkRecoverEvent();
        }
    }

    public static class OnOrderCancelEvent {
        public static OnOrderCancelEvent obtain() {
            return new OnOrderCancelEvent();
        }
    }

    /**
     * 球员扫了球童的二维码
     */
    public static class OnPlayerScanCaddieEvent {
        private long playerKey;
        private String playerName;
        private int playerSex;

        /**
         * Stores the scanning player's key, name and sex code together, so a subscriber gets all
         * three from one event.
         */
        public static OnPlayerScanCaddieEvent obtain(long playerKey, String playerName, int playerSex) {
            OnPlayerScanCaddieEvent event = new OnPlayerScanCaddieEvent();
            event.playerKey = playerKey;
            event.playerName = playerName;
            event.playerSex = playerSex;
            return event;
        }

        public long getPlayerKey() {
            return playerKey;
        }

        public String getPlayerName() {
            return playerName;
        }

        public int getPlayerSex() {
            return playerSex;
        }
    }

    /**
     * 新的好友申请数
     */
    public static class OnReceiveNewFriendApplyEvent {
        private int unReadCount;

        public static OnReceiveNewFriendApplyEvent obtain(int unReadCount) {
            OnReceiveNewFriendApplyEvent event = new OnReceiveNewFriendApplyEvent();
            event.unReadCount = unReadCount;
            return event;
        }

        public int getUnReadCount() {
            return unReadCount;
        }
    }

    /**
     * 系统通知未读数和最新一条
     */
    public static class OnReceiveSystemMessageEvent {
        private Msg msg;
        private int unReadCount;

        /**
         * Pairs the latest message with the unread count. msg is stored as given, so it is null if
         * the caller passes null.
         */
        public static OnReceiveSystemMessageEvent obtain(Msg msg, int unReadCount) {
            OnReceiveSystemMessageEvent event = new OnReceiveSystemMessageEvent();
            event.msg = msg;
            event.unReadCount = unReadCount;
            return event;
        }
    }

    /**
     * 球队通知未读数和最新一条
     */
    public static class OnReceiveTeamMessageEvent {
        private Msg msg;
        private int unReadCount;

        /**
         * Same shape as the system message event, but a separate class. EventBus dispatches by
         * type, so team and system subscribers do not receive each other's events.
         */
        public static OnReceiveTeamMessageEvent obtain(Msg msg, int unReadCount) {
            OnReceiveTeamMessageEvent event = new OnReceiveTeamMessageEvent();
            event.msg = msg;
            event.unReadCount = unReadCount;
            return event;
        }
    }

    /**
     * 好友备注修改了
     */
    public static class OnRemarkChangeEvent {
        private String remark;
        private long friendUserKey;

        /**
         * The argument order is the remark first, then the friend's key; both are stored as given.
         */
        public static OnRemarkChangeEvent obtain(String remark, long friendUserKey) {
            OnRemarkChangeEvent event = new OnRemarkChangeEvent();
            event.remark = remark;
            event.friendUserKey = friendUserKey;
            return event;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Returns the friendUserKey passed to obtain as its second argument.
         */
        public long getFiendUserKey() {
            return friendUserKey;
        }
    }

    public static class OnSavePrizeListEvent {
        public static OnSavePrizeListEvent obtain() {
            return new OnSavePrizeListEvent();
        }
    }

    /**
     * Has no obtain and no fields; create it with new.
     */
    public static class OnScoreChangeEvent {
    }

    public static class OnTeamActivityInfoChangeEvent {
        private long activityKey;

        public static OnTeamActivityInfoChangeEvent obtain(long activityKey) {
            OnTeamActivityInfoChangeEvent event = new OnTeamActivityInfoChangeEvent();
            event.activityKey = activityKey;
            return event;
        }

        public long getActivityKey() {
            return activityKey;
        }
    }

    public static class OnTeamActivityReleaseEvent {
        public static OnTeamActivityReleaseEvent obtain() {
            return new OnTeamActivityReleaseEvent();
        }
    }

    /**
     * 取消了活动报名
     */
    public static class OnTeamActivitySignUpCancelEvent {
        private long activityKey;
        /**
         * The caller's list is kept by reference, not copied, so later changes to that list show
         * through this event.
         */
        private List<Long> signUpKeys;

        /**
         * Both values are stored without checks; an empty or null signUpKeys list is kept as it
         * is.
         */
        public static OnTeamActivitySignUpCancelEvent obtain(long activityKey, List<Long> signUpKeys) {
            OnTeamActivitySignUpCancelEvent event = new OnTeamActivitySignUpCancelEvent();
            event.activityKey = activityKey;
            event.signUpKeys = signUpKeys;
            return event;
        }

        public long getActivityKey() {
            return activityKey;
        }
    }

    /**
     * 报名了活动
     */
    public static class OnTeamActivitySignUpEvent {
        private long activityKey;
        private long signUpInfoKey;

        /**
         * Stores the activity key and the new sign-up's key from the two arguments, in that order.
         */
        public static OnTeamActivitySignUpEvent obtain(long activityKey, long signUpInfoKey) {
            OnTeamActivitySignUpEvent event = new OnTeamActivitySignUpEvent();
            event.activityKey = activityKey;
            event.signUpInfoKey = signUpInfoKey;
            return event;
        }

        public long getActivityKey() {
            return activityKey;
        }
    }

    public static class OnTeamAlbumChangeEvent {
        private long albumKey;

        public static OnTeamAlbumChangeEvent obtain(long albumKey) {
            OnTeamAlbumChangeEvent event = new OnTeamAlbumChangeEvent();
            event.albumKey = albumKey;
            return event;
        }
    }

    public static class OnTeamAlbumCreateEvent {
        public static OnTeamAlbumCreateEvent obtain() {
            return new OnTeamAlbumCreateEvent();
        }
    }

    /**
     * A separate class from OnTeamAlbumChangeEvent, so a deletion and a change reach different
     * subscribers even when they share the same albumKey.
     */
    public static class OnTeamAlbumDeleteEvent {
        private long albumKey;

        public static OnTeamAlbumDeleteEvent obtain(long albumKey) {
            OnTeamAlbumDeleteEvent event = new OnTeamAlbumDeleteEvent();
            event.albumKey = albumKey;
            return event;
        }
    }

    /**
     * 用户资料修改了
     */
    public static class OnUserInfoChangeEvent {
        private long userKey;

        public static OnUserInfoChangeEvent obtain(long userKey) {
            OnUserInfoChangeEvent event = new OnUserInfoChangeEvent();
            event.userKey = userKey;
            return event;
        }

        public long getUserKey() {
            return userKey;
        }
    }

    /**
     * 支付结果：0 成功，1 失败，-1 取消
     */
    public static class PayResultEvent {
        /**
         * Values meant for payType, one per payment channel. obtain does not check that payType is
         * one of them.
         */
        public static final int PAY_TYPE_WX = 1;
        public static final int PAY_TYPE_ALI = 2;

        private int result;
        private int payType;

        /**
         * Example: obtain(-1, PAY_TYPE_ALI) records a cancelled payment on channel 2.
         */
        public static PayResultEvent obtain(int result, int payType) {
            PayResultEvent event = new PayResultEvent();
            event.result = result;
            event.payType = payType;
            return event;
        }

        /**
         * Returns the raw code, so a caller comparing it with 0 treats both 1 and -1 as not
         * succeeded.
         */
        public int getResult() {
            return result;
        }
    }
}
