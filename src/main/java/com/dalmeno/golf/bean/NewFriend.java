package com.dalmeno.golf.bean;

/**
 * 新朋友 (old web API); isFollow is 1 once the user follows them.
 */
public class NewFriend {
    private int userId;
    private String userName;
    private String pic;
    private String userSign;
    private int age;
    private int sex;
    private int isFollow;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public String getUserSign() {
        return userSign;
    }

    public int getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
