package com.dalmeno.golf.bean;

import java.util.List;

/**活动报名记录表*/
public class MatchSignUp {
	/**
	 * Plain holder, not Parcelable; signUpList stays null until assigned.
	 */
	public long teamKey;//球队Key
    public String teamName;//球队
    public String userName;//用户名
    public String userMobile;//用户手机号码
    public List<TeamActivitySignUp>  signUpList;//队员报名列表
    /**
             * 担任角色数量
     */
    public  int sumCount ;
}
