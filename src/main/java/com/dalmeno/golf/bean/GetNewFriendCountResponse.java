/*
 * Holds a single int count of new friends, read through getNewCount.
 */
package com.dalmeno.golf.bean;

/**
 * 获取新的好友的数量
 */
public class GetNewFriendCountResponse extends CommonResponse{
    private int newCount;

    public int getNewCount() {
        return newCount;
    }
}
