/*
 * Declares the course-booking requests: hot and searchable course lists, and province and city
 * reference data read from static JSON files. It also covers per-province booking statistics and
 * map info, course lists by ballKey, and details, quoted dates and half-hour prices for one
 * course. Every method is void and hands its typed result to a Callback. Six of the eleven carry
 * RequestMode(MD5 = true), and several mark single parameters with encodeInclude=false, so the
 * flag has to be chosen per parameter when adding one.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.AllCityBean;
import com.dalmeno.golf.bean.BallparkDetailsResponse;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.bean.GetBallHalfHourPriceResponse;
import com.dalmeno.golf.bean.GetBallPriceDateResponse;
import com.dalmeno.golf.bean.GetBookProvinceListResponse;
import com.dalmeno.golf.bean.GetBookProvinceStatisticsResponse;
import com.dalmeno.golf.bean.GetBookingOrderMapInfo;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;
import com.dalmeno.golf.function.apifactory.cache.CacheMode;

/**
 * All methods share the path "bookball". Most give a relative URL, while the two JSON methods
 * leave value empty and put a full address in url instead.
 */
@RequestPath("bookball")
public interface BookBallApi {
	/**
	 * Takes no query parameters at all; only the callback is passed, typed as BallparkListResopnse
	 * like the other course-list methods here.
	 */
	@RequestURL("/getHotBallList")
	void getHotBallList(@RequestCallback(genericClass = BallparkListResopnse.class) Callback<BallparkListResopnse> callback);
	
	/**
	 * Three adjacent Strings (ballName, cityName, province) and two adjacent doubles share types,
	 * so a swapped argument still compiles. Note that latitude comes before longitude in this
	 * signature.
	 */
	@RequestURL("/getBallBookingList")
	void getBallBookingList(@RequestParam(key="userKey") long userKey,
							@RequestParam(key="offset") int offset,
							@RequestParam(key="sortType") int sortType,
							@RequestParam(key="ballName") String ballName,
							@RequestParam(key="cityName") String cityName,
							@RequestParam(key="province") String province,
							@RequestParam(key="latitude") double latitude,
							@RequestParam(key="longitude") double longitude,
							@RequestCallback(genericClass = BallparkListResopnse.class) Callback<BallparkListResopnse> callback);
	/**
	 * value is left empty and url names a static ballArea.json resource on a separate host.
	 * cacheMode is set to ONLY_NET_DISABLE, which only this method and getBookCityList set here.
	 */
	@RequestURL(value = "",url = "https://res.app-service.example/download/json/ballArea.json")
	@RequestMode(cacheMode = CacheMode.ONLY_NET_DISABLE)
	void getBookProvinceList(@RequestCallback(genericClass = GetBookProvinceListResponse.class) Callback<GetBookProvinceListResponse> callback);
	
	/**
	 * Same shape as getBookProvinceList, but reads ballCity.json into AllCityBean.
	 */
	@RequestURL(value = "",url = "https://res.app-service.example/download/json/ballCity.json")
	@RequestMode(cacheMode = CacheMode.ONLY_NET_DISABLE)
	void getBookCityList(@RequestCallback(genericClass = AllCityBean.class) Callback<AllCityBean> callback);
	
	/**
	 * Takes exactly the same parameters as getBallBookingList and differs only in its URL. A
	 * parameter added to one signature is not added to the other.
	 */
	@RequestURL("/getBallBookingListV1")
	void getBallBookingListV1(@RequestParam(key="userKey") long userKey,
			@RequestParam(key="offset") int offset,
			@RequestParam(key="sortType") int sortType,
			@RequestParam(key="ballName") String ballName,
			@RequestParam(key="cityName") String cityName,
			@RequestParam(key="province") String province,
			@RequestParam(key="latitude") double latitude,
			@RequestParam(key="longitude") double longitude,
			@RequestCallback(genericClass = BallparkListResopnse.class) Callback<BallparkListResopnse> callback);
	
	/**
	 * RequestMode is placed before RequestURL here, as in getBookingOrderListByBallKey; annotation
	 * order has no effect on which annotations a method carries.
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getBookProvinceStatistics")
	void getBookProvinceStatistics(@RequestParam(key="userKey") long userKey,
			@RequestCallback(genericClass = GetBookProvinceStatisticsResponse.class) Callback<GetBookProvinceStatisticsResponse> callback);

	/**
	 * Sends only userKey and provinceName besides the callback, and neither has encodeInclude set.
	 */
	@RequestURL("/getBookingOrderMapInfo")
	@RequestMode(MD5 = true)
	void getBookingOrderMapInfo(
			@RequestParam(key="userKey") long userKey
			,@RequestParam(key="provinceName") String provinceName,
			@RequestCallback(genericClass = GetBookingOrderMapInfo.class) Callback<GetBookingOrderMapInfo> callback);
	
	/**
	 * Here the coordinates carry encodeInclude=false while both keys do not. In the three
	 * per-course methods below it is the other way round: userKey carries the flag and ballKey
	 * does not, and getBallHalfHourPrice also flags date.
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getBookingOrderListByBallKey")
	void getBookingOrderListByBallKey(
			@RequestParam(key="userKey") long userKey,
			@RequestParam(key="ballKey") long ballKey,
			@RequestParam(key="latitude",encodeInclude=false) double latitude,
			@RequestParam(key="longitude",encodeInclude=false) double longitude,
			@RequestCallback(genericClass = BallparkListResopnse.class) Callback<BallparkListResopnse> callback);
	
	/**
	 * 根据球场编号获取球场基本信息
	 * @param ballKey
	 * @param callback
	 */
	@RequestURL("/getBallInfo")
	@RequestMode(MD5 = true)
	void getBallInfo(
			@RequestParam(key="userKey",encodeInclude=false) long userKey,
			@RequestParam(key="ballKey") long ballKey,
			@RequestCallback(genericClass = BallparkDetailsResponse.class) Callback<BallparkDetailsResponse> callback
			);
	
	/**
	 * 获取球场报价日期信息
	 * @param ballKey
	 * @param callback
	 */
	@RequestURL("/getBallPriceDate")
	@RequestMode(MD5 = true)
	void getBallPriceDate(
			@RequestParam(key="userKey",encodeInclude=false) long userKey,
			@RequestParam(key="ballKey") long ballKey,
			@RequestCallback(genericClass = GetBallPriceDateResponse.class) Callback<GetBallPriceDateResponse> callback
			);
	
	/**
	 * 获取半小时价格
	 * @param ballKey
	 * @param date
	 * @param callback
	 */
	@RequestURL("/getBallHalfHourPrice")
	@RequestMode(MD5 = true)
	void getBallHalfHourPrice(
			@RequestParam(key="userKey",encodeInclude=false) long userKey,
			@RequestParam(key="ballKey") long ballKey,
			@RequestParam(key="date",encodeInclude=false) String date,
			@RequestCallback(genericClass = GetBallHalfHourPriceResponse.class) Callback<GetBallHalfHourPriceResponse> callback
			);
}
