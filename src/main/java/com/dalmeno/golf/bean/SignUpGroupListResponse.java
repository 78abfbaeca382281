/*
 * Extends CommonResponse with a list of Long keys behind a plain getter and setter; the list is
 * null until set.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class SignUpGroupListResponse extends CommonResponse {

    private List<Long> signUpKList;

    public List<Long> getSignUpKList() {
        return signUpKList;
    }

    public void setSignUpKList(List<Long> signUpKList) {
        this.signUpKList = signUpKList;
    }
}
