/*
 * Bank card list response. It also has a setter, so userBankCardList can be replaced after the
 * object is built.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取银行卡Response
 */
@SuppressWarnings("NullableProblems")
public class GetBankCardListResponse extends CommonResponse {

    private List<BankCard> userBankCardList;

    public List<BankCard> getUserBankCardList() {
        return userBankCardList;
    }

    public void setUserBankCardList(List<BankCard> userBankCardList) {
        this.userBankCardList = userBankCardList;
    }
}
