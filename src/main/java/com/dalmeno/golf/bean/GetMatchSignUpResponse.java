/*
 * Match sign-up response: the MatchSignUp list plus a flag saying whether combat groups still need
 * to be set.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取赛事报名
 */
@SuppressWarnings("NullableProblems")
public class GetMatchSignUpResponse extends CommonResponse {

    private boolean isNeedSetCombat;//如果是比杆赛，而且已经通过组队，需要设置组别
    private List<MatchSignUp> list;

    public List<MatchSignUp> getList() {
        return list;
    }

    public boolean isNeedSetCombat() {
        return isNeedSetCombat;
    }
}
