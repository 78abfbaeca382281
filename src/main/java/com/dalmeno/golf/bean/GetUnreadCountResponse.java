/*
 * Unread counters for team messages, system messages and new friends, plus the newest team Msg and
 * the newest system Msg. The counts are plain ints, so each reads 0 if never assigned.
 */
package com.dalmeno.golf.bean;

/**
 * 获取未读消息数量
 */
public class GetUnreadCountResponse extends CommonResponse{

    private int teamUnread;
    private int systemUnread;
    private Msg teamMsgNewest;
    private Msg systemMsgNewest;
    private int newFriendUnread;

    public int getTeamUnread() {
        return teamUnread;
    }

    public int getSystemUnread() {
        return systemUnread;
    }

    public Msg getTeamMsgNewest() {
        return teamMsgNewest;
    }

    public Msg getSystemMsgNewest() {
        return systemMsgNewest;
    }

    public int getNewFriendUnread() {
        return newFriendUnread;
    }
}
