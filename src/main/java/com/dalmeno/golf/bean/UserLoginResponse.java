/*
 * Adds to CommonResponse a needRegister flag and a UserLogin, both exposed only through getters.
 */
package com.dalmeno.golf.bean;

public class UserLoginResponse extends CommonResponse{

    private boolean needRegister;
    private UserLogin user;

    public UserLoginResponse(){

    }

    public boolean isNeedRegister() {
        return needRegister;
    }
    public UserLogin getUser() {
        return user;
    }
}
