/*
 * Response for an activity sign-up that adds a record key and two BigDecimal totals to
 * CommonResponse, each with a getter and setter.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

public class ActivitySignUpResp extends CommonResponse {


    private long infoKey;   //活动流水key
    /**
     * Both totals stay null until set, so callers must check them before doing arithmetic.
     */
    private BigDecimal payMoneyAll;
    private BigDecimal subsidyPriceAll;

    public long getInfoKey() {
        return infoKey;
    }

    public void setInfoKey(long infoKey) {
        this.infoKey = infoKey;
    }

    public BigDecimal getPayMoneyAll() {
        return payMoneyAll;
    }

    public void setPayMoneyAll(BigDecimal payMoneyAll) {
        this.payMoneyAll = payMoneyAll;
    }

    public BigDecimal getSubsidyPriceAll() {
        return subsidyPriceAll;
    }

    public void setSubsidyPriceAll(BigDecimal subsidyPriceAll) {
        this.subsidyPriceAll = subsidyPriceAll;
    }
}
