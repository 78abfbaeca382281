/*
 * Static wrappers list, create, update and delete invoice delivery addresses through
 * InvoiceAddressAPI. Each call builds an ObjectCallback with the expected response class. It
 * forwards a cast result or a bare failure to the caller's Callback, and skips both when the
 * callback is null. Create, update and delete each report a CommonResponse.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.InvoiceAddressListResponse;
import com.dalmeno.golf.function.api.InvoiceAddressAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

public class InvoiceAddressFunc {
	/**
	 * 功能描述：获取发票快递地址
	 * @param userKey 登录用户key
	 * @param callback
	 */
	public static void getInvoiceAddressList(long userKey,final Callback<InvoiceAddressListResponse> callback) {
		InvoiceAddressAPI invoiceAddressAPI = APIFactory.get(InvoiceAddressAPI.class);
		// The second argument is the literal 0, so the caller cannot pass another value.
		invoiceAddressAPI.getInvoiceAddressList(userKey, 0, new ObjectCallback(InvoiceAddressListResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null){
					// The Object result is cast to the class given to ObjectCallback above.
					callback.onSuccess((InvoiceAddressListResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if(callback != null){
					callback.onFail();
				}
			}
		});
	}
	
	/**
	 * 功能描述：创建寄送发票的地址
	 * @param invoceAddress 发票地址对像
	 * @param callback
	 */
	public static void createInvoiceAddress(InvoiceAddress invoceAddress, final Callback<CommonResponse> callback) {
		InvoiceAddressAPI invoiceAddressAPI = APIFactory.get(InvoiceAddressAPI.class);
		// The address object is passed through unchanged; no fields are checked here.
		invoiceAddressAPI.createInvoiceAddress(invoceAddress, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null){
					callback.onSuccess((CommonResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if(callback != null){
					callback.onFail();
				}
			}
		});
	}
	
	/**
	 * 功能描述：修改发票地址
	 * @param invoiceAddress
	 * @param callback
	 */
	public static void updateInvoiceAddress(InvoiceAddress invoiceAddress,final Callback<CommonResponse> callback) {
		InvoiceAddressAPI invoiceAddressAPI = APIFactory.get(InvoiceAddressAPI.class);
		// Follows the same flow as create but calls updateInvoiceAddress; the reply is a
		// CommonResponse.
		invoiceAddressAPI.updateInvoiceAddress(invoiceAddress, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null){
					callback.onSuccess((CommonResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if(callback != null){
					callback.onFail();
				}
			}
		});
	}
	
	
	
	/**
	 * 功能描述：删除指定发票地址
	 * @param invoiceAddressKey 发票地址主键
	 * @param callback
	 */
	public static void deleteInvoiceAddress(long invoiceAddressKey, final Callback<CommonResponse> callback) {
		InvoiceAddressAPI invoiceAddressAPI = APIFactory.get(InvoiceAddressAPI.class);
		// Deletes by primary key only; the caller learns the outcome from a CommonResponse or from
		// onFail.
		invoiceAddressAPI.deleteInvoiceAddress(invoiceAddressKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null){
					callback.onSuccess((CommonResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if(callback != null){
					callback.onFail();
				}
			}
		});
	}
}
