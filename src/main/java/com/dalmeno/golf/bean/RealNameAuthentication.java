package com.dalmeno.golf.bean;

/**
 * 实名认证. timeKey is the user's key; state 0 is under review and 1 is approved.
 */
public class RealNameAuthentication {
    public long timeKey;
    public String name;
    public String idCard;
    public int state;

    public String getName() {
        return name;
    }
}
