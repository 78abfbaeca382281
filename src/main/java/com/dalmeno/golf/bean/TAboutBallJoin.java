/*
 * Read-only profile of a followed user. It has no setters and no constructor, so its private
 * fields get values only through reflection, the way a JSON mapper sets them.
 */
package com.dalmeno.golf.bean;

/**
 * 约球关注的用户 (old web API); birthday is a date string starting with the year.
 */
public class TAboutBallJoin {
    private int userId;
    private int otherUserId;
    private String userName;
    private String pic;
    /**
     * Held as text; any age derived from it must be computed by the caller.
     */
    private String birthday;
    private String almost;
    private String address;
    private int sex;

    public int getUserId() {
        return userId;
    }

    public int getOtherUserId() {
        return otherUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAlmost() {
        return almost;
    }

    public String getAddress() {
        return address;
    }

    public int getSex() {
        return sex;
    }
}
