/*
 * Account balance response: a BigDecimal amount plus three flags for real-name status, withdrawal
 * state and whether a pay password is set. Each value is readable only through its getter.
 */
package com.dalmeno.golf.bean;

import java.math.BigDecimal;

public class GetBalanceResponse extends CommonResponse{
    private BigDecimal			money;
    private boolean 			hasUserRealName;
    private boolean             hasWithDraw;
    private boolean 			isSetPayPassWord;

    public BigDecimal getMoney() {
        return money;
    }

    public boolean isHasUserRealName() {
        return hasUserRealName;
    }

    public boolean isHasWithDraw() {
        return hasWithDraw;
    }

    public boolean isSetPayPassWord() {
        return isSetPayPassWord;
    }
}
