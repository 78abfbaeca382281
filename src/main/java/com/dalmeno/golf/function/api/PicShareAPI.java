/*
 * Declares one POST call that creates a picture share for a user and team, and per its own comment
 * can also modify one. It asks for MD5 and returns a DoCreatePicShareResponse through a Callback.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.DoCreatePicShareResponse;
import com.dalmeno.golf.bean.PicShareBean;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

import java.util.List;

/**
 * The pictures travel as one List<PicShareBean> under the single key list, alongside the title,
 * teamKey and name fields.
 */
@RequestPath("picShare")
public interface PicShareAPI {

	
	/**
	 * 创建图片分享(可修改分享)
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doCreatePicShare")
	public void doCreatePicShare(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "list") List<PicShareBean> list,
			@RequestParam(key = "title") String title,
			@RequestParam(key = "teamKey") long teamKey,
			@RequestParam(key = "name") String name,
			@RequestCallback(genericClass = DoCreatePicShareResponse.class) Callback<DoCreatePicShareResponse> callback);
}
