/*
 * Static wrappers fetch the invoice title list and create, update and delete invoices through
 * InvoiceAPI. Each method wraps the caller's Callback in an ObjectCallback typed with the expected
 * response class. On success it casts the result, and on failure it forwards the failure. Nothing
 * is delivered when the callback is null.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceListResponse;
import com.dalmeno.golf.function.api.InvoiceAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

public class InvoiceFunc {
	/**
	 * 功能描述：得到发票抬头列表
	 * @param userKey 登录用户key
	 * @param callback
	 */
	public static void getInvoiceList(long userKey, final Callback<InvoiceListResponse> callback) {
		InvoiceAPI invoiceAPI = APIFactory.get(InvoiceAPI.class);
		// Passes a fixed 0 as the second argument, so callers cannot choose another value.
		invoiceAPI.getInvoiceList(userKey, 0, new ObjectCallback(InvoiceListResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null) {
					callback.onSuccess((InvoiceListResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});
	}

	/**
	 * 功能描述：创建发票
	 * @param invoice 发票对像
	 * @param callback
	 */
	public static void createInvoice(Invoice invoice, final Callback<CommonResponse> callback) {
		InvoiceAPI invoiceAPI = APIFactory.get(InvoiceAPI.class);
		// The invoice object goes to the API unchanged, and any reply is read as a CommonResponse.
		invoiceAPI.createInvoice(invoice, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse) result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 功能描述：修改发票抬头
	 * @param invoice 发票信息对像
	 * @param callback
	 */
	public static void updateInvoice(Invoice invoice, final Callback<CommonResponse> callback) {
		InvoiceAPI invoiceAPI = APIFactory.get(InvoiceAPI.class);
		// Update follows the same flow as create and differs only in the API method called.
		invoiceAPI.updateInvoice(invoice, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse) result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 功能描述：删除发票抬头
	 * @param invoiceKey 发票主键
	 * @param callback
	 */
	public static void deleteInvoice(long invoiceKey, final Callback<CommonResponse> callback) {
		InvoiceAPI invoiceAPI = APIFactory.get(InvoiceAPI.class);
		// Deletion needs only the invoice key; the outcome arrives through a CommonResponse or
		// onFail.
		invoiceAPI.deleteInvoice(invoiceKey, new ObjectCallback(CommonResponse.class) {
			
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse) result);
			}
			
			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
}
