/*
 * Response holding a list of UserFriendApply entries, exposed through a single getter with no
 * setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 获取用户好友申请列表响应类
 */

public class GetUserFriendApplyListResponse extends CommonResponse {
    /** 请求结果集 */
    private List<UserFriendApply> list;

    public List<UserFriendApply> getList() {
        return list;
    }
}
