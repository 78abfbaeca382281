/*
 * Response carrying one page of booking orders plus totals per order group, with read-only getters
 * over the fields.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 预约订单列表响应协议
 */
public class BookingOrderListResponse extends CommonResponse {
    /**
     * Package-private with no setter; getList returns this reference itself, and null if nothing
     * filled it.
     */
    List<BookingOrder> list;

    /**
     * 总数
     */
    public int count;

    /**
     * 去确认数目
     */
    public int waitConfirmCount;

    /**
     * 去支付数目
     */
    public int waitPayCount;

    /**
     * 完成数目
     */
    public int finishedCount;

    public List<BookingOrder> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public int getWaitConfirmCount() {
        return waitConfirmCount;
    }

    public int getWaitPayCount() {
        return waitPayCount;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

}
