package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.DoCreateSystemsCardOrderResponse;
import com.dalmeno.golf.bean.GetCardTypeListResponse;
import com.dalmeno.golf.bean.GetLeagueCardDetailResponse;
import com.dalmeno.golf.bean.GetLeagueCardOrderListResponse;
import com.dalmeno.golf.bean.GetLeaguesCardListResponse;
import com.dalmeno.golf.bean.GetParkListByTypeResponse;
import com.dalmeno.golf.bean.GetSelectLeagueCardListResponse;
import com.dalmeno.golf.bean.GetSystemCardOrderInfoResponse;
import com.dalmeno.golf.bean.GetSystemLeagueUInfoResponse;
import com.dalmeno.golf.bean.GetUserCardInfoResponse;
import com.dalmeno.golf.bean.GetUserCardUsedLogListResponse;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.bean.SaveLeagueUserResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * 联盟卡API
 * 	
 */
@RequestPath("league")
public interface LeaguesAPI {

	/**
	 * 绑定个人联盟卡
	 * @param userKey                 用户Id 
	 * @param userName                用户名 
	 * @param telphone                绑定用户手机号 
	 * @param checkCode               验证码 
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doBuildUserCard")
	public void doBuildUserCard(@RequestParam(key="userKey") long userKey,
								@RequestParam(key="userName") String userName,
								@RequestParam(key="telphone") String telphone,
								@RequestParam(key="checkCode") String checkCode,
								@RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 验证创建系统联盟注册短信
	 * @param telphone                手机号 
	 * @param checkCode               验证码 
	 * @param userKey                 用户Key 
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doCheckCreateSystemLeagueUserSms")
	public void doCheckCreateSystemLeagueUserSms(@RequestParam(key="telphone") String telphone,
												 @RequestParam(key="checkCode") String checkCode,
												 @RequestParam(key="userKey") long userKey,
												 @RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 用户创建联盟卡订单
	 * @param userKey                 用户Key 
     * @param cardTypeKey             联盟卡Key 
     * @param luinfoKey               联盟卡用户信息Key 
     * @param number                  购买数量 
     * @param sellMobile              购买方手机号码 
     * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doCreateSystemsCardOrder")
	public void doCreateSystemsCardOrder(@RequestParam(key="userKey") long userKey,
										 @RequestParam(key="cardTypeKey") long cardTypeKey,
										 @RequestParam(key="luinfoKey") long luinfoKey,
										 @RequestParam(key="number") int number,
										 @RequestParam(key="sellMobile") String sellMobile,
										 @RequestCallback(genericClass=DoCreateSystemsCardOrderResponse.class) 
													 Callback<DoCreateSystemsCardOrderResponse> callback);
	
	/**
	 * 快速绑定个人联盟卡
	 * @param userKey                 用户Id 
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doFastBuildUserCard")
	public void doFastBuildUserCard(@RequestParam(key="userKey") long userKey,
									@RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 保存创建系统联盟用户信息
	 * @param telphone                手机号 
	 * @param checkCode               验证码 
     * @param userKey                 用户Key 
     * @param luinfo                  联盟用户信息 
     * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doSaveSystemLeagueUInfo")
	public void doSaveSystemLeagueUInfo(@RequestParam(key="telphone") String telphone,
										@RequestParam(key="checkCode") String checkCode,
										@RequestParam(key="userKey") long userKey,
										@RequestParam(key="luinfo") LeagueUInfo luinfo,
										@RequestCallback(genericClass=SaveLeagueUserResponse.class) Callback<SaveLeagueUserResponse> callback);
	
	/**
	 * 发送绑定联盟注册短信
	 * @param countryCode             国际代码
	 * @param telphone                手机号
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doSendBuildUserCardSms") 
	public void doSendBuildUserCardSms(@RequestParam(key="countryCode") String countryCode,
									   @RequestParam(key="telphone") String telphone,
									   @RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 发送创建系统联盟注册短信
	 * @param countryCode             国际代码
	 * @param telphone                手机号 
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doSendCreateSystemLeagueUserSms")
	public void doSendCreateSystemLeagueUserSms(@RequestParam(key="countryCode") String countryCode,
												@RequestParam(key="telphone") String telphone,
												@RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 解绑联盟卡
	 * @param userKey                 用户Key
	 * @param cardKey                 联盟卡Key
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/doUnBindUserCard")
	public void doUnBindUserCard(@RequestParam(key="userKey") long userKey,
								 @RequestParam(key="cardKey") long cardKey,
								 @RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
	
	/**
	 * 获取联盟卡类型列表
	 * @param userKey                 用户Key 
     * @param callback
	 */
	@RequestMethod(HttpMethod.GET)
	@RequestMode(MD5=true)
	@RequestURL("/getLeagueCardTypeList")
	public void getLeagueCardTypeList(@RequestParam(key="userKey") long userKey, 
									  @RequestCallback(genericClass=GetCardTypeListResponse.class) 
								 							Callback<GetCardTypeListResponse> callback);
	
	/**
	 * 根据联盟卡类型获取支持的球场列表
	 * @param userKey                 用户Key
	 * @param cardTypeKey             联盟卡类型Key
	 * @param latitude                纬度
	 * @param longitude               经度
	 * @param callback
	 */
	@RequestMethod(HttpMethod.GET)
	@RequestMode(MD5=true)
	@RequestURL("/getLeagueParkListByCardTypeKey")
	public void getLeagueParkListByCardTypeKey(@RequestParam(key="userKey") long userKey,
											   @RequestParam(key="cardTypeKey") long cardTypeKey,
											   @RequestParam(key="latitude", MD5=false) double latitude,
											   @RequestParam(key="longitude", MD5=false) double longitude,
											   @RequestCallback(genericClass=GetParkListByTypeResponse.class) 
																		Callback<GetParkListByTypeResponse> callback);
	
	/**
	 * GetSelectUserCardList 获取选择的个人联盟卡信息
	 * @param userKey                 用户Key
	 * @param ballKey                 球场Key
	 * @param callback
	 */
	@RequestMode(MD5=true)
	@RequestURL("/getSelectUserCardList")
	public void getSelectUserCardList(@RequestParam(key="userKey") long userKey,
									  @RequestParam(key="ballKey") long ballKey,
									  @RequestCallback(genericClass=GetSelectLeagueCardListResponse.class) 
									  										Callback<GetSelectLeagueCardListResponse> callback);
	
	/**
	 * 获取联盟卡详情
	 * @param cardTypeKey             联盟卡类型Key
	 * @param userKey                 用户Key
	 * @param callback
	 */
	@RequestMethod(HttpMethod.GET)
	@RequestMode(MD5=true)
	@RequestURL("/getSystemCardInfo")
	public void getSystemCardInfo(@RequestParam(key="cardTypeKey") long cardTypeKey,
								  @RequestParam(key="userKey") long userKey,
								  @RequestCallback(genericClass=GetLeagueCardDetailResponse.class) 
								  										Callback<GetLeagueCardDetailResponse> callback);
	
	/**
	 * 系统获取联盟订单详情
	 * @param orderKey                订单Key
	 * @param callback
	 */
	@RequestMethod(HttpMethod.GET)
	@RequestMode(MD5=true)
	@RequestURL("/getSystemCardOrderInfo")
	public void getSystemCardOrderInfo(@RequestParam(key="orderKey") long orderKey,
									   @RequestCallback(genericClass=GetSystemCardOrderInfoResponse.class) 
									   												Callback<GetSystemCardOrderInfoResponse> callback);
	
	/**
	 * 系统获取联盟订单列表
	 * @param userKey                 用户Key
	 * @param off                     偏移量
	 * @param callback
	 */
	@RequestMode(MD5=true)
	@RequestURL("/getSystemCardOrderList")
	public void getSystemCardOrderList(@RequestParam(key="userKey") long userKey,
									   @RequestParam(key="off",encodeInclude=false) int off,
									   @RequestCallback(genericClass=GetLeagueCardOrderListResponse.class)
									   												Callback<GetLeagueCardOrderListResponse> callback);
	
	/**
	 * GetSystemLeagueUInfo 获取系统创建联盟卡用户信息
	 * @param userKey               用户Key 
	 * @param callback
	 */
	@RequestMode(MD5=true)
	@RequestURL("/getSystemLeagueUInfo")
	public void getSystemLeagueUInfo(@RequestParam(key="userKey") long userKey,
									 @RequestCallback(genericClass=GetSystemLeagueUInfoResponse.class) 
									  								Callback<GetSystemLeagueUInfoResponse> callback);
	
	/**
	 * GetUserCardInfo 获取联盟卡信息
	 * @param cardKey                 卡Key
	 * @param userKey                 用户Key
	 * @param state                   卡状态
	 * @param off                     偏移量
	 * @param callback
	 */
	@RequestMode(MD5=true)
	@RequestURL("/getUserCardInfo")
	public void getUserCardInfo(@RequestParam(key="cardKey") long cardKey,
								@RequestParam(key="userKey") long userKey,
								@RequestParam(key="state") int state,
								@RequestParam(key="off", encodeInclude=false) int off,
								@RequestCallback(genericClass=GetUserCardInfoResponse.class) Callback<GetUserCardInfoResponse> callback);
	
	/**
	 * GetUserCardList 获取用户联盟卡列表
	 * @param userKey                 用户Key
	 * @param state                   卡状态
	 * @param off                     偏移量
	 * @param callback
	 */
	@RequestMode(MD5=true)
	@RequestURL("/getUserCardList")
	public void getUserCardList(@RequestParam(key="userKey") long userKey,
								@RequestParam(key="state",encodeInclude=false) int state,
								@RequestParam(key="off",encodeInclude=false) int off,
								@RequestCallback(genericClass=GetLeaguesCardListResponse.class) Callback<GetLeaguesCardListResponse> callback);
	
	/**
	 * GetUserCardUsedLogList 获取联盟卡使用记录列表
	 * @param userKey                 用户Key
	 * @param off                     偏移量
	 * @param callback
	 */
	@RequestMethod(HttpMethod.GET)
	@RequestMode(MD5=true)
	@RequestURL("/getUserCardUsedLogList")
	public void getUserCardUsedLogList(@RequestParam(key="userKey") long userKey,
									   @RequestParam(key="off", encodeInclude=false) int off,
									   @RequestCallback(genericClass=GetUserCardUsedLogListResponse.class) 
									   												Callback<GetUserCardUsedLogListResponse> callback);
	
	/**
	 * 激活联盟卡
	 * @param userKey           用户Key
	 * @param cardKey           联盟卡Key
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5=true)
	@RequestURL("/setActivityUserCard")
	public void setActivityUserCard(@RequestParam(key="userKey") long userKey,
									@RequestParam(key="cardKey") long cardKey,
									@RequestCallback(genericClass=CommonResponse.class) Callback<CommonResponse> callback);
}
