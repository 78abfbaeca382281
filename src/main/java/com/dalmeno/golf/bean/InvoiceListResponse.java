package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 获取用户发票列表响应类
 */

public class InvoiceListResponse extends CommonResponse {
    /** 用户发票列表 */
    public List<Invoice> invoiceList;
}
