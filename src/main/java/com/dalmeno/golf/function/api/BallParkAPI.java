/*
 * Declares the golf-course lookup requests: a search by province, city, name and coordinates, a
 * basic-info fetch by ballKey, and two per-course queries for standard levers and for hole names
 * and poles. Each method is void and delivers its typed result through a Callback. In every
 * method, the genericClass names the same class as the Callback's type argument, so the two must
 * be changed together.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.bean.GetHoleNameAndPolesResponse;
import com.dalmeno.golf.bean.GetStandarLeversResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * The type-level path "ball" is shared by all four methods, whose own URLs are relative and begin
 * with a slash.
 */
@RequestPath("ball")
public interface BallParkAPI {
	/**
	 * Callers pass provinceName, cityName and ballName as three adjacent Strings and xIndex and
	 * yIndex as two adjacent doubles. Swapping two of them at a call site still compiles and sends
	 * values under the wrong keys.
	 */
	@RequestURL("/getBallSearchList")
	@RequestMode(MD5 = true)
	void getBallSearchList(
			@RequestParam(key="provinceName") String provinceName,
			@RequestParam(key="cityName") String cityName,
			@RequestParam(key="ballName") String ballName,
			@RequestParam(key="xIndex")double xIndex,
			@RequestParam(key="yIndex")double yIndex,
			@RequestParam(key="offset") int offset,
			@RequestCallback(genericClass = BallparkListResopnse.class) Callback<BallparkListResopnse> callback);
	
	/**
	 * Unlike the other three methods here, getBallParkInfo has no RequestMode annotation, so it
	 * does not ask for MD5 = true.
	 */
	@RequestURL("/getBallCode")
	void getBallParkInfo(
			@RequestParam(key="ballKey") long ballKey,
			@RequestCallback(genericClass = BallParkInfoResponse.class) Callback<BallParkInfoResponse> callback
			);
	
	/**
	 * 获取标准杆和标准洞
	 * @param ballKey
	 * @param region1
	 * @param region2
	 * @param callback
	 */
	@RequestURL("/getStandardlevers")
	@RequestMode(MD5 = true)
	void getStandarLevers(
			@RequestParam(key="ballKey") long ballKey,
			@RequestParam(key="region1") String region1,
			@RequestParam(key="region2") String region2,
			@RequestCallback(genericClass = GetStandarLeversResponse.class) Callback<GetStandarLeversResponse> callback
			);
	
	/**
	 * 获取球洞，标杆
	 * @param ballKey
	 * @param area
	 * @param callback
	 */
	@RequestURL("/getHoleNameAndPoles")
	@RequestMode(MD5 = true)
	void getHoleNameAndPoles(
			@RequestParam(key="ballKey") long ballKey,
			@RequestParam(key="area") String area,
			@RequestCallback(genericClass = GetHoleNameAndPolesResponse.class) Callback<GetHoleNameAndPolesResponse> callback);
}
