/*
 * Response with one flag saying whether the current user has set a payment password, readable
 * through isSetPayPassWord and writable through setSetPayPassWord.
 */
package com.dalmeno.golf.bean;

public class IsSetPayPasswordResponse extends CommonResponse {
    /** 当前用户是否已经设置支付密码 */
    private boolean isSetPayPassWord;

    public boolean isSetPayPassWord() {
        return isSetPayPassWord;
    }

    public void setSetPayPassWord(boolean setPayPassWord) {
        isSetPayPassWord = setPayPassWord;
    }
}
