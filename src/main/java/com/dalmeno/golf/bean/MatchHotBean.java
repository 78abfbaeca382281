/*
 * Plain data holder for a match listing, with no parcel support. Its STATE_ constants run from 10
 * to 12, apart from Match's 0 and 1 state values.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

public class MatchHotBean {
    public static final int STATE_SIGNUP = 10;//报名中
    public static final int STATE_COMPETITION = 11;//比赛中
    public static final int STATE_END = 12;//已经结束

    public long timeKey, userKey;
    public String matchName, matchTypeName, ballName;
    public Date signUpEndTime, beginDate, endDate;
    public int state;
    public int sumCount;

}
