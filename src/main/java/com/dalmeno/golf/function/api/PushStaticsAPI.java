/*
 * Declares a synchronous POST call that records a push notification being clicked or received,
 * returning a CommonResponse directly rather than through a Callback.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * Fields declared in an interface are implicitly public static final, so the type codes below are
 * read as PushStaticsAPI.PUSH_TYPE_NOTIFICATION and so on, without an instance.
 */
@RequestPath("push")
public interface PushStaticsAPI {

	
	/**
	 * Value 0 for the int type of doPushClick; the method signature itself accepts any int.
	 */
	public static final int PUSH_TYPE_NOTIFICATION = 0;
	
	/**
	 * Value 1, the other type code defined here.
	 */
	public static final int PUSH_TYPE_MESSAGE_LIST = 1;
	
	/**
	 * 记录通知被点击或者接收
	 */
	@RequestMode(value = Mode.SYNC, MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doPushClick")
	public CommonResponse doPushClick(
			@RequestParam(key = "pushLogKey") long pushLogKey, 
			@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "type") int type);
}
