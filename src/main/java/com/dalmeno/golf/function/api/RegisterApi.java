/*
 * Declares the phone registration calls: checking whether a number is registered, sending a
 * registration SMS, and registering with a checkCode. It also declares the WeChat variant, which
 * sends its own SMS and then binds with an openid. Every method asks for MD5, declares POST and
 * returns its result through a Callback typed by genericClass. hasMobileRegistered and
 * doSendRegisterUserSms both parse into CheckMobileRegisterResponse. doSendDoBindWechatSms parses
 * into CommonResponse, while doRegisterUser and doBindWechat parse into UserLoginResponse.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CheckMobileRegisterResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

@RequestPath("reg")
public interface RegisterApi {
	/**
	 * 检查手机是否存在
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/hasMobileRegistered")
	public void hasMobileRegistered(
			@RequestParam(key = "telphone") String telphone,
			@RequestCallback(genericClass = CheckMobileRegisterResponse.class) Callback<CheckMobileRegisterResponse> callback);

	/**
	 * 发送注册短信
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doSendRegisterUserSms")
	public void doSendRegisterUserSms(
			@RequestParam(key = "countryCode") String countryCode,
			@RequestParam(key = "telphone") String telphone,
			@RequestCallback(genericClass = CheckMobileRegisterResponse.class) Callback<CheckMobileRegisterResponse> callback);

	/**
	 * 自注册方法
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doRegisterUser")
	public void doRegisterUser(
			@RequestParam(key = "countryCode") String countryCode,
			@RequestParam(key = "telphone") String telphone,
			@RequestParam(key = "userName") String userName,
			@RequestParam(key = "password") String password,
			@RequestParam(key = "checkCode") String checkCode,
			@RequestParam(key = "deviceID") String deviceID,
			@RequestParam(key = "deviceType") String deviceType,
			@RequestParam(key = "openid") String openid,
			@RequestParam(key = "weixin_head_url") String weixin_head_url,
			@RequestParam(key = "inviteCode") String inviteCode,
			@RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);

	/**
	 * 微信注册发短信
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doSendDoBindWechatSms")
	public void doSendDoBindWechatSms(
			@RequestParam(key = "countryCode") String countryCode,
			@RequestParam(key = "telphone") String telphone,
			@RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

	/**
	 * 微信自注册方法
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doBindWechat")
	public void doBindWechat(
			@RequestParam(key = "countryCode") String countryCode,
			@RequestParam(key = "telphone") String telphone,
			@RequestParam(key = "userName") String userName,
			@RequestParam(key = "checkCode") String checkCode,
			@RequestParam(key = "openid") String openid,
			@RequestParam(key = "weixin_head_url") String weixin_head_url,
			@RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);
}
