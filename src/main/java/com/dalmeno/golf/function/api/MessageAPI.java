/*
 * Declares the message calls as annotated interface methods: the unread and reminder totals, a
 * paged message list, marking one message read, and deleting a batch of a user's messages. Each
 * method names its endpoint with @RequestURL under the path declared on the type. Each asks for
 * MD5 through @RequestMode and labels every argument with the key it is sent under. geSumtUnread
 * is marked Mode.SYNC and returns its response directly. The other three return void and deliver
 * the parsed result to a Callback whose genericClass matches its type argument.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetMsgResponse;
import com.dalmeno.golf.bean.GetUnreadCountResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

import java.util.List;

@RequestPath("msg")
public interface MessageAPI {

    /**
     * 获取消息未读数和提醒数
     */
    @RequestMode(value = Mode.SYNC, MD5 = true)
    @RequestURL("/geSumtUnread")
    public GetUnreadCountResponse geSumtUnread(
            @RequestParam(key = "userKey") long userKey);

    /**
     * 获取消息列表
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getMsgList")
    public void getMsgList(
            @RequestParam(key = "userKey") long userKey,
            @RequestParam(key = "nSrc") int nSrc,
            @RequestParam(key = "offset", encodeInclude = false) int offset,
            @RequestCallback(genericClass = GetMsgResponse.class)Callback<GetMsgResponse> callback);

    /**
     * 标记消息已读
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doMsgSignRead")
    public void doMsgSignRead(
            @RequestParam(key = "key") long key,
            @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 批量删除信息
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/batchDeleteMsg")
    public void batchDeleteMsg(
            @RequestParam(key = "userKey") long userKey,
            @RequestParam(key = "keyList") List<Long> keys,
            @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);
}
