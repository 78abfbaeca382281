/*
 * Plain record of a match as seen by one user, with no parcel support. state holds one of the
 * STATE_* constants declared at the top.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

/**我的赛事 */
public class MyMatch {
    /**正在筹办中*/
    public static final int STATE_NEW = 0x0000;//正在筹办中
    /**【邀请赛】邀请你参加赛事*/
    public static final int STATE_INVITATION = 0x0001;
    /**你已加入赛事【加入赛事】（公开报名的赛事）*/
    public static final int STATE_JOIN = 0x0002;
    /**你的报名申请【待加入】（需要自己申请的赛事）*/
    public static final int STATE_WAIT_JOIN = 0x0003;
    
    /**报名中*/
    public static final int STATE_SIGNUP = 0x000A;
    /**正在比赛中*/
    public static final int STATE_COMPETITION = 0x000B;
    
    /**已结束*/
    public static final int STATE_END = 0x000C;
	
	public long timeKey;
	
	public Date ts;

    public long userKey;
	
	public String ballName;
	
	public String matchTypeName;
	
	public String userName;
	
	public String userMobile;
	
	public long matchKey;
	
	public String matchName;
	
	/** 开始时间 */
	public Date beginDate;

	/** 结束时间 */
	public Date endDate;
	
	public Date signUpEndTime;
	
	public Date createTime;
	
	public long teamKey;
	
	public long teamActivityKey;//活动ID
	
	public String teamName;
	
	/**
	 * According to the constants, 0 to 3 describe the user's relation to the match, and 0x000A to
	 * 0x000C mark sign-up, play and end.
	 */
	public int state;
	
	/**
         * 人数
	 */
    public int sumCount = 0;
	
}
