/*
 * Declares the home-page requests: the index feed by user, coordinates and ball type in three URL
 * versions, a recommended album list, and the start page list. Only getIndex and
 * getRecommendAlbumList take a callback. Every other method, including a second getIndex overload,
 * is Mode.SYNC and returns its response. None of these methods sets MD5 = true.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.GetIndexPlateResponse;
import com.dalmeno.golf.bean.GetRecommendAlbumListResponse;
import com.dalmeno.golf.bean.GetStartPageResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * Every URL in this type is relative and shares the path "index".
 */
@RequestPath("index")
public interface IndexPlateAPI {

	/**
	 * This callback getIndex sends no isBoot, while its synchronous overload below does, so the
	 * two overloads differ by more than the callback.
	 */
	@RequestURL("/getIndex")
	void getIndex(@RequestParam(key="userKey") long userKey,
				  @RequestParam(key="longitude") double lon,
				  @RequestParam(key="latitude") double lat,
				  @RequestParam(key = "ballType") int type,
				  @RequestCallback(genericClass = GetIndexPlateResponse.class) Callback<GetIndexPlateResponse> callback);

	/**
	 * The Java parameters lon, lat and type go under the keys longitude, latitude and ballType,
	 * and longitude comes before latitude.
	 */
	@RequestURL("/getIndex")
	@RequestMode(Mode.SYNC)
	GetIndexPlateResponse getIndex(@RequestParam(key="userKey") long userKey,
	                     @RequestParam(key="longitude") double lon,
	                     @RequestParam(key="latitude") double lat,
	                     @RequestParam(key = "ballType") int type,
	                     @RequestParam(key = "isBoot") int isBoot);


	/**
	 * Same parameters as the synchronous getIndex; only the URL /getIndexV1 differs.
	 */
	@RequestURL("/getIndexV1")
	@RequestMode(Mode.SYNC)
	GetIndexPlateResponse getIndexV1(@RequestParam(key="userKey") long userKey,
							@RequestParam(key="longitude") double lon,
							@RequestParam(key="latitude") double lat,
							@RequestParam(key = "ballType") int type,
							@RequestParam(key = "isBoot") int isBoot);

	/**
	 * off is a long marked encodeInclude=false, while userKey is not marked.
	 */
	@RequestURL("/getRecommendAlbumList")
	void getRecommendAlbumList(@RequestParam(key="userKey") long userKey,
			@RequestParam(key="off",encodeInclude = false) long off,
			@RequestCallback(genericClass = GetRecommendAlbumListResponse.class) Callback<GetRecommendAlbumListResponse> callback);
	
	/**
	 * Repeats the getIndexV1 signature with the /getIndexV2 URL, so all three index versions
	 * return GetIndexPlateResponse.
	 */
	@RequestURL("/getIndexV2")
	@RequestMode(Mode.SYNC)
	GetIndexPlateResponse getIndexV2(@RequestParam(key="userKey") long userKey,
									 @RequestParam(key="longitude") double lon,
									 @RequestParam(key="latitude") double lat,
									 @RequestParam(key = "ballType") int type,
									 @RequestParam(key = "isBoot") int isBoot);
	
	/**
	 * 获取启动页面
	 * @param userKey
	 * @return
	 */
	@RequestURL("/getStartPageList")
	@RequestMode(Mode.SYNC)
	GetStartPageResponse getStartPageList(@RequestParam(key="userKey") long userKey);
	
}
