/*
 * Public-field record of one friend recommendation: a user key and friend key, profile details, a
 * reason, a priority, a source and a score.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

public class RecommendFriendBean {

	/**
	 * Each PRIORITY_ constant has the same number as its SRC_ counterpart (activity 5, almost 4,
	 * work 3, region 2, distance 1, repeat friend 0), so the two sets agree number for number.
	 */
	public static final int PRIORITY_ACTIVITY = 5;//活动中的球员
	public static final int PRIORITY_ALMOST = 4;//根据球员的水平
	public static final int PRIORITY_REGION = 2;//球员的地区
	public static final int PRIORITY_DISTANCE = 1;//球员的距离
	public static final int PRIORITY_WORK = 3;//职业优先推荐
	public static final int PRIORITY_REPEAT_FRIEND = 0;//重复的朋友
	public static final int SRC_DISTANCE = 1;
	public static final int SRC_REGION = 2;
	public static final int SRC_WORK = 3;
	public static final int SRC_ALMOST = 4;
	public static final int SRC_ACTIVITY = 5;
	public static final int SRC_REPEAT_FRIEND = 0;
	public long userKey;
	public long friendKey;
	public int age;
	public int sex;
	public long timeKey;
	public double almost;
	public String workName;
	public String userName;
	public String reason;
	public String srcValue;
	/**
	 * Neither priority nor src is checked against the constants; both default to 0, the
	 * repeat-friend value.
	 */
	public int priority;
	public int src;
	public Date createTime;
	public Date ts;
	public int score;
	
}
