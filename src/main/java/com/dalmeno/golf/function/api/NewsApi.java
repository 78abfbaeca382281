/*
 * Declares two news calls for a user: a list filtered by an int type and paged by offset, and the
 * detail of one item looked up by its String newsId. Both ask for MD5, declare no HTTP method, and
 * deliver their parsed result through a Callback typed by genericClass.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.GetNewInfoResponse;
import com.dalmeno.golf.bean.GetNewsListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * As in MessageAPI.getMsgList, offset is the one parameter marked encodeInclude = false.
 */
@RequestPath("news")
public interface NewsApi {

	/**
	 * 获取新闻列表
	 * 
	 * @param type 新闻类别
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getNewList")
	public void getNewList(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "type") int type,
			@RequestParam(key = "offset", encodeInclude = false) int offset,
			@RequestCallback(genericClass = GetNewsListResponse.class) Callback<GetNewsListResponse> callback);

	/**
	 * 获取新闻资讯详细信息
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getNewInfo")
	public void getNewInfo(
			@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "newsId") String newsId,
			@RequestCallback(genericClass = GetNewInfoResponse.class) Callback<GetNewInfoResponse> callback);
}
