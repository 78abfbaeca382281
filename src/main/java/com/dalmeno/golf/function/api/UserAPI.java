/*
 * Declares the account, password, pay-password, bank-card and transaction calls as annotated
 * methods with no bodies, all under the interface-level "user" path except getUserInfo and
 * getUserQCodeImage, which override it with "qcode". Method annotations give the URL suffix, an
 * optional HTTP method and mode flags, and each @RequestParam names the wire key for its argument.
 * Every callback method ends with a Callback whose type argument matches its genericClass. The two
 * Mode.SYNC methods return that response type instead of taking a Callback. The key, not the Java
 * parameter name, is what the annotations supply, so keys are the part to keep stable.
 */
package com.dalmeno.golf.function.api;

import android.graphics.Bitmap;

import com.dalmeno.golf.app.UpdateUserInfoResponse;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.CaddieRewardListResponse;
import com.dalmeno.golf.bean.CheckMobileRegisterResponse;
import com.dalmeno.golf.bean.CheckPayPasswordResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetBalanceResponse;
import com.dalmeno.golf.bean.GetBankCardListResponse;
import com.dalmeno.golf.bean.GetUserMainInfoResponse;
import com.dalmeno.golf.bean.IsSetPayPasswordResponse;
import com.dalmeno.golf.bean.RealNameAuthentication;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.bean.UserResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

import java.math.BigDecimal;

@RequestPath("user")
public interface UserAPI {
	/**
	 * Takes two distinct keys, userKey and seeUserKey. Keep the keys in step with
	 * getUserMainInfoSync below, which uses the same URL.
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getUserMainInfo")
	void getUserMainInfo(@RequestParam(key = "userKey")long userKey,
						 @RequestParam(key = "seeUserKey")long seeUserKey,
						 @RequestCallback(genericClass = GetUserMainInfoResponse.class) Callback<GetUserMainInfoResponse> callback);
	@RequestMode(MD5 = true,value = Mode.SYNC)
	@RequestURL("/getUserMainInfo")
	GetUserMainInfoResponse getUserMainInfoSync(@RequestParam(key = "userKey")long userKey, @RequestParam(key = "seeUserKey")long seeUserKey);

	/**
	 * doPerfectUserInfo and doUpdateUserInfo send the whole UserLogin object under the single key
	 * "user" and share UpdateUserInfoResponse. They differ only in URL.
	 */
	@RequestURL("/doPerfectUserInfo")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void doPerfectUserInfo(@RequestParam(key="user")UserLogin user, @RequestCallback(genericClass = UpdateUserInfoResponse.class) Callback<UpdateUserInfoResponse> callback);

	@RequestURL("/doUpdateUserInfo")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void doUpdateUserInfo(@RequestParam(key="user")UserLogin user, @RequestCallback(genericClass = UpdateUserInfoResponse.class) Callback<UpdateUserInfoResponse> callback);

	/**
	 * The forget-password SMS answers with CheckMobileRegisterResponse, while the set-password SMS
	 * below answers with CommonResponse. Both send the phone number under the key "telphone",
	 * spelled as it stands, alongside a separate countryCode.
	 */
	@RequestURL("/doSendForgetPasswordSms")
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	void doSendForgetPasswordSms(@RequestParam(key = "countryCode") String countryCode,@RequestParam(key = "telphone") String mobilephone,
			@RequestCallback(genericClass = CheckMobileRegisterResponse.class) Callback<CheckMobileRegisterResponse> callback);




	@RequestURL("/doSendSetPasswordSms")
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	void doSendSetPasswordSms(@RequestParam(key = "countryCode") String countryCode, @RequestParam(key = "telphone") String mobilephone,
								@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
	
	
	/**
	 * getMyUserInfo, getMyUserInfoSync and getUserInfo all use the URL "/getUserInfo". getUserInfo
	 * overrides the path with "qcode" and expects UserResponse, so it is not interchangeable with
	 * the other two.
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getUserInfo")
	void getMyUserInfo(@RequestParam(key = "userKey") long userKey,@RequestCallback(genericClass = UserLoginResponse.class)Callback<UserLoginResponse> callback);

	@RequestMode(MD5 = true,value = Mode.SYNC)
	@RequestURL("/getUserInfo")
	UserLoginResponse getMyUserInfoSync(@RequestParam(key = "userKey")long userKey);

	@RequestMode(MD5 = true)
	@RequestURL("/getUserInfo")
	@RequestPath("qcode")
	void getUserInfo(@RequestParam(key="userKey")long userKey,@RequestCallback(genericClass = UserResponse.class) Callback<UserResponse>callback);

	/**
	 * Identifies the account by phone number under "telphone" rather than by userKey, and answers
	 * with UserLoginResponse rather than CommonResponse.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/updatePassword")
	void updatePassword(@RequestParam(key = "telphone") String mobile, @RequestParam(key = "passWord") String pwd,
						@RequestParam(key = "checkCode") String code, @RequestCallback(genericClass = UserLoginResponse.class) Callback<UserLoginResponse> callback);

	/**
	 * Also under the "qcode" path. Its callback is typed to Android Bitmap rather than a response
	 * bean.
	 */
	@RequestMode(MD5 = true)
	@RequestPath("qcode")
	@RequestURL("/userQCode")
	void getUserQCodeImage(@RequestParam(key = "userKey")long userKey, @RequestCallback(genericClass = Bitmap.class)Callback<Bitmap> callback);



	@RequestMethod(HttpMethod.POST)
	@RequestURL("/setPayPassWord")
	@RequestMode(MD5 = true)
	void setPayPassWord(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "passWord", MD5 = true) String passWord,
							@RequestParam(key = "checkCode") String checkCode, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doRealName")
	void doRealName(@RequestParam(key = "UserRealName") RealNameAuthentication realNameAuthentication,
					@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	@RequestURL("/getUserRealName")
	void getUserRealName(@RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = RealNameResponse.class) Callback<RealNameResponse> callback);


	@RequestURL("/getUserBalance")
	void getUserBalance(@RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = GetBalanceResponse.class) Callback<GetBalanceResponse> callback);



	/**
	 * Sends only userKey, whereas the other SMS calls pass countryCode and telphone.
	 */
	@RequestURL("/doSendUpdatePayPassWordSms")
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	void doSendUpdatePayPassWordSms(@RequestParam(key = "userKey") long userKey,
									@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/updatePayPassWord")
	void updatePayPassWord(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "newPassWord", MD5 = true) String pwd,
						   @RequestParam(key = "checkCode") String code, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


	@RequestMethod(HttpMethod.POST)
	@RequestURL("/addBankCard")
	void addBankCard(@RequestParam(key = "userBankCard") BankCard bankCard,
					   @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);



	@RequestMethod(HttpMethod.POST)
	@RequestURL("/isSetPayPassWord")
	void isSetPayPassWord(@RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = IsSetPayPasswordResponse.class) Callback<IsSetPayPasswordResponse> callback);


	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doCheckPayPassword")
	void doCheckPayPassword(@RequestParam(key = "userKey") long userKey,@RequestParam(key="password",MD5 = true) String password, @RequestCallback(genericClass = CheckPayPasswordResponse.class) Callback<CheckPayPasswordResponse> callback);

	/**
	 * The URL is "/doUserWithDraw". money travels as BigDecimal so decimal amounts stay exact, and
	 * payPassword is flagged for MD5 like the other pay-password parameters.
	 */
	@RequestMode(MD5 = true)
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/doUserWithDraw")
	void doWithDraw(@RequestParam(key = "userKey") long userKey,@RequestParam(key = "bankCardKey") long bankCardKey,@RequestParam(key = "money")BigDecimal money,@RequestParam(key="payPassword",MD5 = true)
			String password, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * Takes bankCardKey before userKey, the reverse of the usual order here. Both are long, so the
	 * compiler cannot catch swapped arguments.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("/deleteUserBankCard")
	void deleteUserBankCard(@RequestParam(key = "bankCardKey") long bankCardKey,@RequestParam(key="userKey") long userKey,
							@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


	@RequestURL("/getUserBankCardList")
	void getUserBankCardList(@RequestParam(key = "userKey") long userKey,
							 @RequestCallback(genericClass = GetBankCardListResponse.class) Callback<GetBankCardListResponse> callback);

	
	/**
	 * offset is marked encodeInclude = false while userKey is not. getCaddieRewardList below
	 * repeats that split.
	 */
	@RequestURL("/getUserTransDetailList")
	void getUserTransDetailList(@RequestParam(key = "userKey") long userKey,
							 @RequestParam(key = "offset", encodeInclude = false) int offset,
							 @RequestCallback(genericClass = TransDetailsResponse.class) Callback<TransDetailsResponse> callback);

	/**
	 * Calls "/getUserTransDetailOrderTypeList" with an extra int orderType. Unlike
	 * getUserTransDetailList, it carries the method-level MD5 flag.
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getUserTransDetailOrderTypeList")
	void  getCaddieRewardList(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "orderType") int orderType,
							 @RequestParam(key = "offset", encodeInclude = false) int offset,
							 @RequestCallback(genericClass = CaddieRewardListResponse.class) Callback<CaddieRewardListResponse> callback);
}
