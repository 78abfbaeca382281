/*
 * Logged-in user's profile as returned at login, read-only with getters only.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

/**
 * 登录用户信息, including the RongCloud token.
 */
public class TUser {
    /**
     * A primitive long, so a reply without an id leaves 0 rather than null, unlike User.userId.
     */
    private long userId;
    private String userName;
    private String mobile;
    /**
     * The password is returned exactly as received; nothing here hashes or masks it.
     */
    private String passWord;
    private String pic;
    private String userSign;
    private String almost;
    private String birthday;
    private String address;
    private String rongTk;
    private int sex;
    private int infoState;
    private int isPlayBall;
    /**
     * BigDecimal keeps money amounts exact. Add and compare amounts with its own methods, not with
     * doubles.
     */
    private BigDecimal money;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPic() {
        return pic;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getAlmost() {
        return almost;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getRongTk() {
        return rongTk;
    }

    public int getSex() {
        return sex;
    }

    public int getInfoState() {
        return infoState;
    }

    public int getIsPlayBall() {
        return isPlayBall;
    }

    public BigDecimal getMoney() {
        return money;
    }
}
