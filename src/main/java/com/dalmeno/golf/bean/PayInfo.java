package com.dalmeno.golf.bean;

import java.math.BigDecimal;

/**
 * 支付信息, sent to the pay API. orderType and payType hold the codes the screens set; the key
 * fields that do not apply to an order stay 0.
 */
public class PayInfo {
    public long srcKey;
    public long orderKey;
    public long userKey;
    public long addressKey;
    public long invoiceKey;
    public int orderType;
    public int payType;
    public BigDecimal money;
    public String payPassword;
    public String otherInfo;
    public String name;
    public String ordersn;
}
