/*
 * Declares invoice requests against absolute URLs: a paged list by userKey, a delete by
 * invoiceKey, and update and create, each sending an Invoice object. Delete, update and create are
 * marked POST. No method here has a RequestMode annotation.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * No RequestPath is declared, so each URL below is written out in full.
 */
public interface InvoiceAPI {
	/**
	 * This list read has no RequestMethod annotation, and its offset carries encodeInclude=false.
	 */
	@RequestURL("https://mobile.app-service.example/invoice/getInvoiceList")
	void getInvoiceList(@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "offset",encodeInclude = false) int offset,
			@RequestCallback(genericClass = InvoiceListResponse.class) Callback<InvoiceListResponse> requestCallback);
	
	/**
	 * Deletes by invoiceKey alone.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/invoice/deleteInvoice")
	void deleteInvoice(@RequestParam(key = "invoiceKey") long invoiceKey,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
	
	/**
	 * updateInvoice and createInvoice share one signature and differ only by URL.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/invoice/updateInvoice")
	void updateInvoice(@RequestParam(key = "invoice") Invoice invoice,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
	
	/**
	 * Posts the whole Invoice under the key invoice and reports a CommonResponse.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestURL("https://mobile.app-service.example/invoice/createInvoice")
	void createInvoice(@RequestParam(key = "invoice") Invoice invoice,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
}
