package com.dalmeno.golf.bean;

import java.math.BigDecimal;

/**
 * 球队余额: the team's balance and the mobile number that confirms a withdrawal.
 */
public class GetTeamBalanceResponse extends CommonResponse {
    private BigDecimal money;
    private String mobile;

    public BigDecimal getMoney() {
        return money;
    }

    public String getMobile() {
        return mobile;
    }
}
