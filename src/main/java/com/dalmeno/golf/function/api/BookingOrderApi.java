/*
 * Declares the booking-order requests: a paged order list for a user, one order's details by
 * orderKey, order creation from a BookingOrder object, and cancellation with a reason. All four
 * set RequestMode(MD5 = true) and return through a typed Callback. The two write operations are
 * also marked RequestMethod(HttpMethod.POST), while the two reads have no RequestMethod
 * annotation.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.BookingOrder;
import com.dalmeno.golf.bean.BookingOrderListResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.CreateOrderResponse;
import com.dalmeno.golf.bean.GetOrderInfoResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * In getOrderList, only userKey lacks encodeInclude=false, and callers pass offset first, then
 * userKey, then bType, following the signature rather than the javadoc's listing order. In
 * doCreateBookingOrder, the whole BookingOrder goes under the single key order. Its
 * bookBallParkKey and userKey are adjacent longs, so swapping them at a call site compiles.
 */
@RequestPath("bookingOrder")
public interface BookingOrderApi {
	/**
	 * 获取用户的订单列表
	 * @param offset
	 * @param bType
	 * @param userKey
	 * @param callback
	 */
	@RequestURL("/getOrderList")
	@RequestMode(MD5 = true)
	void getOrderList(
			@RequestParam(key="offset",encodeInclude=false) int offset,
			@RequestParam(key="userKey") long userKey,
			@RequestParam(key="bType",encodeInclude=false) int bType,
			@RequestCallback(genericClass = BookingOrderListResponse.class) Callback<BookingOrderListResponse> callback);
	
	/**
	 * 获取订单详情
	 * @param orderKey
	 * @param callback
	 */
	@RequestURL("/getOrderInfo")
	@RequestMode(MD5 = true)
	void getOrderInfo(
			@RequestParam(key="orderKey") long orderKey,
			@RequestCallback(genericClass = GetOrderInfoResponse.class) Callback<GetOrderInfoResponse> callback);
	
	/**
	 * 创建订单
	 * @param order
	 * @param bookBallParkKey
	 * @param userKey
	 * @param callback
	 */
	@RequestURL("/doCreateBookingOrder")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void doCreateBookingOrder(
			@RequestParam(key="order") BookingOrder order,
			@RequestParam(key="bookBallParkKey") long bookBallParkKey,
			@RequestParam(key="userKey") long userKey,
			@RequestCallback(genericClass = CreateOrderResponse.class) Callback<CreateOrderResponse> callback);
	
	/**
	 * 取消或者退款订单
	 * @param orderKey
	 * @param userKey
	 * @param cancelReason
	 * @param callback
	 */
	@RequestURL("/doCancelBookingOrder")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void doCancelBookingOrder(
			@RequestParam(key="orderKey") long orderKey,
			@RequestParam(key="userKey") long userKey,
			@RequestParam(key="cancelReason") String cancelReason,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
}
