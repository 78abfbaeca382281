/*
 * Declares invoice-address requests with full URLs: a paged address list by userKey through a
 * callback, plus delete, update and create by POST. Update and create send an InvoiceAddress under
 * the key address. It follows the same layout as InvoiceAPI, and no method sets RequestMode.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.InvoiceAddressListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * No RequestPath is declared; every URL is absolute and sits under the address path segment.
 */
public interface InvoiceAddressAPI {
	/**
	 * Unlike InvoiceAPI's list, offset here has no encodeInclude=false. The Java name
	 * getInvoiceAddressList goes to the URL /address/getAddressList.
	 */
	@RequestURL("https://mobile.app-service.example/address/getAddressList")
	void getInvoiceAddressList(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "offset") int offset,
			@RequestCallback(genericClass = InvoiceAddressListResponse.class) Callback<InvoiceAddressListResponse> requestCallback);
	
	/**
	 * Delete sends only addressKey beside the callback.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/address/deleteAddress")
	void deleteInvoiceAddress(@RequestParam(key = "addressKey") long addressKey,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
	
	/**
	 * updateInvoiceAddress and createInvoiceAddress differ only in URL, and both post the full
	 * InvoiceAddress.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/address/updateAddress")
	void updateInvoiceAddress(@RequestParam(key = "address") InvoiceAddress address,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
	
	/**
	 * Like every other method in this type, create reports a CommonResponse through its callback.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/address/createAddress")
	void createInvoiceAddress(@RequestParam(key = "address") InvoiceAddress address,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
}
