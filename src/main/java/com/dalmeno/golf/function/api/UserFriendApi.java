/*
 * Declares the friend calls under the "userFriend" path: searching and recommending users, sending
 * and handling friend applications, deleting friends, editing remarks, and reading friend lists
 * and new-friend counts. Every method carries the method-level MD5 flag, and POST is declared on
 * the search and on each apply, handle, delete and remark call. Each callback method ends with a
 * Callback matching its genericClass. getUserFriendList and getSumUnRead have Mode.SYNC twins that
 * return the same response type directly and share URL and keys.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetFriendListResponse;
import com.dalmeno.golf.bean.GetNewFriendCountResponse;
import com.dalmeno.golf.bean.GetRecommendFriendResponse;
import com.dalmeno.golf.bean.GetSearchUserListResponse;
import com.dalmeno.golf.bean.GetUserFriendApplyListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

@RequestPath("userFriend")
public interface UserFriendApi {
    /**
     * Sends the search text and a phone number list, the latter under the key "mobile", in one
     * call. Unlike the offset in getRecommendFriendList, this offset has no encodeInclude = false.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/getSearchUser")
    void getSearchUser(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "searchStr") String searchStr,
                       @RequestParam(key = "mobile") String phoneNumberList,@RequestParam(key = "offset") int offset,
                       @RequestCallback(genericClass = GetSearchUserListResponse.class) Callback<GetSearchUserListResponse> callback);

    @RequestMode(MD5 = true)
    @RequestURL("/getRecommendFriendList")
    void getRecommendFriendList(@RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false, key = "offset") int offset,
                   @RequestCallback(genericClass = GetRecommendFriendResponse.class) Callback<GetRecommendFriendResponse> callback);
    /**
     * doApply names the pair by userKey and friendUserKey. doApplyHandle and doDeleteUserFriend
     * below take a single userFriendKey instead, and doApplyHandle also passes an int state.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doApply")
    void doApply(@RequestParam(key = "userKey") long  userKey,@RequestParam(key = "friendUserKey") long friendUserKey,
                 @RequestParam(key = "reason") String reason, @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doApplyHandle")
    void doApplyHandle(@RequestParam(key = "userFriendKey") long  userFriendKey,@RequestParam(key = "state") int state,
                 @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doDeleteUserFriend")
    void doDeleteUserFriend(@RequestParam(key = "userFriendKey") long  userFriendKey,
                       @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);


    /**
     * Keyed by userKey and friendUserKey like doApply, not by the userFriendKey used for handling
     * and deletion.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doUpdateUserRemark")
    void doUpdateUserRemark(@RequestParam(key = "userKey") long  userKey,@RequestParam(key = "friendUserKey") long friendUserKey,
                            @RequestParam(key = "remark") String remark, @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * searchStr is marked encodeInclude = false here and in the sync twin below. Keep keys and
     * flags matching in both declarations.
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserFriendList")
    void getUserFriendList(@RequestParam(key = "userKey") long  userKey, @RequestParam(encodeInclude = false, key = "searchStr")  String searchString,
                           @RequestCallback(genericClass = GetFriendListResponse.class)Callback<GetFriendListResponse> callback);

    @RequestMode(MD5 = true, value = Mode.SYNC)
    @RequestURL("/getUserFriendList")
    GetFriendListResponse getUserFriendListSync(@RequestParam(key = "userKey") long  userKey, @RequestParam(encodeInclude = false, key = "searchStr")  String searchString);

    @RequestMode(MD5 = true)
    @RequestURL("/getUserNewFriendList")
    void getUserNewFiendList(@RequestParam(key = "userKey") long userKey,
                         @RequestCallback(genericClass = GetUserFriendApplyListResponse.class) Callback<GetUserFriendApplyListResponse> callback);

    /**
     * The method names say unread, but the URL is "/getSumNewFriend" and the result is
     * GetNewFriendCountResponse. getSumUnReadSync below is the Mode.SYNC twin with the same URL
     * and key.
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getSumNewFriend")
    void getSumUnRead(@RequestParam(key = "userKey") long userKey,
                      @RequestCallback(genericClass = GetNewFriendCountResponse.class) Callback<GetNewFriendCountResponse> callback);

    @RequestMode(MD5 = true, value = Mode.SYNC)
    @RequestURL("/getSumNewFriend")
    GetNewFriendCountResponse getSumUnReadSync(@RequestParam(key = "userKey") long userKey);
}
