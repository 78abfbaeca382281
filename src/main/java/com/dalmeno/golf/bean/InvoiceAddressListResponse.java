package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 查询用户所有收件地址响应类
 */
public class InvoiceAddressListResponse extends CommonResponse {

    /**返回结果集*/
    public List<InvoiceAddress> addrList;
}
