/*
 * Response wrapping one TeamActivitySignUpInfo, which getInfo returns as stored, or null if it was
 * never set.
 */
package com.dalmeno.golf.bean;

public class TeamActivitySignUpInfoResponse extends CommonResponse {
    private TeamActivitySignUpInfo info;

    public TeamActivitySignUpInfo getInfo() {
        return info;
    }

    public void setInfo(TeamActivitySignUpInfo info) {
        this.info = info;
    }
}
