/*
 * Response carrying a list of UserFriend entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetFriendListResponse extends CommonResponse {

    private List<UserFriend> list;

    public List<UserFriend> getList() {
        return list;
    }
}
