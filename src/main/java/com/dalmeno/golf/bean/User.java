/*
 * Read-only user profile from the older API, covering profile text, distance, follow and info
 * states, and money. Values arrive only through reflection, since the class has no setters.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

/**
 * 用户信息 from the older web API. userId is null when the reply has none.
 */
public class User {
    /**
     * A boxed Long, so a missing id stays null. Unboxing it into a long without a null check
     * throws a NullPointerException.
     */
    private Long userId;
    private String userName;
    private String pic;
    private String backPic;
    private String userSign;
    private String almost;
    private String birthday;
    private String address;
    private String mobile;
    /**
     * Distance is text as received, not a number to compute with.
     */
    private String distance;
    /**
     * The age arrives ready-made; it is not derived from birthday here.
     */
    private int age;
    private int sex;
    private int followState;
    private int infoState;
    private int isPlayBall;
    /**
     * BigDecimal keeps the amount exact.
     */
    private BigDecimal money;

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public String getBackPic() {
        return backPic;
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

    public String getMobile() {
        return mobile;
    }

    public String getDistance() {
        return distance;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getFollowState() {
        return followState;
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
