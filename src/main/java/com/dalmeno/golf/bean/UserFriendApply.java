/*
 * Holds a friend application as public fields, reusing the same state codes and SRC_ source codes
 * as UserFriend. Unlike UserFriend it is not Parcelable, it has an extra reason field, and almost
 * is a double rather than a BigDecimal.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

/**
 * 用户加好友申请
 */
public class UserFriendApply {
	/**
	 * 待同意
	 */
	public final static int STATE_PROCCESS = 0;

	/**
	 * 同意
	 */
	public final static int STATE_YES = 1;

	/**
	 * 拒绝
	 */
	public final static int STATE_NO = 2;

	public final static int STATE_NOI = -1;

	public long timeKey;

	public Date ts;

	public long userKey;

	public long friendUserKey;

	public String userName;

	public int sex;

	public String workName;
	
	public String remark;

	/**
	 * A primitive double here, so it defaults to 0.0 and is never null, unlike the BigDecimal in
	 * UserFriend.
	 */
	public double almost;

	public int age;

	/**
	 * 状态0 待同意 1 同意 2 拒绝
	 */
	public int state;

	/**
	 * 来源 0 自己产生的 1 由球队组团产生 2 系统查分产生
	 */
	public int src;

	/* 产生方式 */

	/**
	 * 自身
	 */
	public static int SRC_ROUTINE = 0;
	/**
	 * 球队
	 */
	public static int SRC_SYSTEM_TEAM = 1;
	/**
	 * 系统
	 */
	public static int SRC_SYSTEM_SCORE = 2;

	public Date createTime;

	public String reason;
}
