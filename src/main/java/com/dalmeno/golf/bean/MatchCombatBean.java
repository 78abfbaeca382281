/*
 * Extends MatchCombat with maxGroupIndex and two lists of MatchCombatGroup entries. The getters
 * and setters store and return the given list references as they are.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class MatchCombatBean extends MatchCombat {
    public int maxGroupIndex;
    public List<MatchCombatGroup> signUpList1;
    public List<MatchCombatGroup> signUpList2;

    public List<MatchCombatGroup> getSignUpList2() {
        return signUpList2;
    }

    public void setSignUpList2(List<MatchCombatGroup> signUpList2) {
        this.signUpList2 = signUpList2;
    }

    public List<MatchCombatGroup> getSignUpList1() {
        return signUpList1;
    }

    public void setSignUpList1(List<MatchCombatGroup> signUpList1) {
        this.signUpList1 = signUpList1;
    }

    /**
     * maxGroupIndex has a getter but no setter, so other code assigns it through the public field.
     */
    public int getMaxGroupIndex() {
        return maxGroupIndex;
    }

}
