/*
 * Response carrying one boolean pay-password check result, false until set.
 */
package com.dalmeno.golf.bean;

public class CheckPayPasswordResponse extends CommonResponse {

    private boolean check;

    public boolean isCheck() {
        return check;
    }
}
