/*
 * Response wrapping a single MatchCombatGroup, returned by getGroup.
 */
package com.dalmeno.golf.bean;

/**
 * 获取组的Response
 */
public class GetCombatGroupResponse extends CommonResponse {
    private MatchCombatGroup group;			//组信息

    public MatchCombatGroup getGroup() {
        return group;
    }
}
