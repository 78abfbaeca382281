/*
 * Adds a read-only TUser to the fields inherited from CommonResponse.
 */
package com.dalmeno.golf.bean;

public class UserResponse extends CommonResponse {

    private TUser user;

    public TUser getUser() {
        return user;
    }
}
