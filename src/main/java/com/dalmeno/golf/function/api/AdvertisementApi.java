/*
 * Declares the advertisement-list request twice against one absolute URL. One form delivers
 * AdvertisementResponse through a Callback; the other is marked Mode.SYNC and returns it directly.
 * Both send the same four parameters: nPos, nType, page and rows.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.AdvertisementResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * No RequestPath is set on this type, and each URL is written in full. A change to the endpoint
 * has to be made in both overloads, which Java tells apart only by the trailing callback
 * parameter.
 */
public interface AdvertisementApi {

	//异步
	@RequestURL("https://mobile.app-service.example/adv/getAdvertList")
	void getAdverList(
			@RequestParam(key = "nPos") int nPos,
			@RequestParam(key = "nType") int nType,
			@RequestParam(key = "page")int page,
			@RequestParam(key = "rows")int rows,
			@RequestCallback(genericClass = AdvertisementResponse.class) Callback<AdvertisementResponse> callback);

	//同步
	@RequestURL("https://mobile.app-service.example/adv/getAdvertList")
	@RequestMode(Mode.SYNC)
	AdvertisementResponse getAdverList(
			@RequestParam(key = "nPos") int nPos,
			@RequestParam(key = "nType") int nType,
			@RequestParam(key = "page")int page,
			@RequestParam(key = "rows") int rows);
}
