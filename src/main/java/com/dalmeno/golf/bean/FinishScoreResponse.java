/*
 * Response carrying one double amount, read through getMoney.
 */
package com.dalmeno.golf.bean;

public class FinishScoreResponse extends CommonResponse {
    private double money;//跳转页面需显示的金额（测试）

    public double getMoney() {
        return money;
    }
}
