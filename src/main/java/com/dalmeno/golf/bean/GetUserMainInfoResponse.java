/*
 * Response that bundles a UserLogin, a UserFriend, a list of MomentsPicBean and an image URL
 * string. Each is exposed read-only through its own getter, and the class has no setters.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetUserMainInfoResponse extends CommonResponse {
    /** 主用户信息 */
    private UserLogin user;
    /** 当前好友信息 */
    private UserFriend userFriend;
    private List<MomentsPicBean> momentsPicList;
    /**
     * 用户的手势图片
     */
    private String handImgUrl;

    public UserLogin getUser() {
        return user;
    }

    public UserFriend getUserFriend() {
        return userFriend;
    }

    public List<MomentsPicBean> getMomentsPicList() {
        return momentsPicList;
    }

    public String getHandImgUrl() {
        return handImgUrl;
    }
}
