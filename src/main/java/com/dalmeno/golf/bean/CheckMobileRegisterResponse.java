/*
 * Response telling whether a mobile number is already registered; false by default.
 */
package com.dalmeno.golf.bean;

public class CheckMobileRegisterResponse extends CommonResponse {

    private boolean hasMobileRegistered;

    public boolean isHasMobileRegistered() {
        return hasMobileRegistered;
    }
}
