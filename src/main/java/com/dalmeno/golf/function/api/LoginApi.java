/*
 * Declares the login endpoints as annotated method signatures: phone plus SMS check code, phone
 * plus password, sending the login SMS, and login by a WeChat openid. No method returns a value;
 * each passes its result to the Callback whose type is given by genericClass in @RequestCallback.
 * Every method here is marked POST with MD5 mode on. The three login calls share
 * UserLoginResponse, while the SMS request gets only CommonResponse.
 */
package com.dalmeno.golf.function.api;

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

@RequestPath("login")
public interface LoginApi {

	/**
	 * 通过手机验证码登录
	 *
	 * @param telphone            用户手机号
	 * @param checkCode           手机验证码
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/doLoginByTelphoneCheckCode")
	void doLoginByTelphoneCheckCode(@RequestParam(key = "telphone") String telphone,//手机号
									@RequestParam(key = "checkCode") String checkCode,//验证码
									@RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);

	/**
	 * 登录接口  手机密码登录接口
	 *
	 * @param telphone            用户手机号
	 * @param password            用户密码
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/doLoginByTelphonePassword")
	void doLoginByTelphonePassword(@RequestParam(key = "telphone") String telphone,
	                               @RequestParam(key = "password") String password,
	                               @RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);


	/**
	 * 发送登录验证码短信
	 *
	 * @param telphone            用户手机号
	 * @param countryCode         国家代码
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/doSendLoginCheckCodeSms")
	void doSendLoginCheckCodeSms(@RequestParam(key = "telphone") String telphone,//手机号
								 @RequestParam(key = "countryCode") String countryCode,//国家代码
								 @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * Sends openId under the lowercase key "openid"; the wire name comes from the key attribute,
	 * so renaming the Java parameter leaves the request unchanged, but changing the key does not.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/doWeiXinLogin")
	void doWeiXinLogin(@RequestParam(key = "openid")String openId,
					   @RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);


}
