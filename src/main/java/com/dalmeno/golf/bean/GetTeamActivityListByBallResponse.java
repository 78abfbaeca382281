/*
 * Response holding a list of TeamActivity entries, readable only through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetTeamActivityListByBallResponse extends CommonResponse {

    private List<TeamActivity>     list;


    public List<TeamActivity> getList() {
        return list;
    }
}
