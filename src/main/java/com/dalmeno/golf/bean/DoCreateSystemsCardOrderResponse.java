/*
 * Response for a created card order: the order fee as a BigDecimal and the long order id, both
 * readable only through getters.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

public class DoCreateSystemsCardOrderResponse extends CommonResponse {

    //订单费用
    private BigDecimal money;

    //订单id
     private long orderKey;


    public BigDecimal getMoney() {
        return money;
    }

    public long getOrderKey() {
        return orderKey;
    }
}
