/*
 * Describes one team member as a plain mutable bean; each private field has a getter/setter pair
 * that stores or returns the value unchanged. The double almost has two setters, and an int passed
 * to it is widened, so setAlmost(18) stores 18.0.
 */
package com.dalmeno.golf.bean;

/**
 * 球队成员bean
 * 
 *
 */
public class TTeamUser {

	private int teamUserId;//球队成员标识
	
	private int userId;//用户标识
	
	private int teamTeamId;//球队标识
	
	private String userName;//球队成员用户名称 
	
	/**
	 * Role and team type are ints with no checked range, and both start at 0.
	 */
	private int teamRoleType;//球队角色类型
	
	private String createtime;//创建时间
	
	private String teamUserRemark;//球队成员备注
	
	private int teamType;
	
	private int sex;//性别
	
	private String userPic;//头像
	
	/**
	 * An int that starts at 0; nothing here checks or interprets its value.
	 */
	private int teamfrindUser;
	
	private double almost;
	
	/**
	 * Birthday kept as text; no age or other value is derived from it here.
	 */
	private String  birthday;
	
	 public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	 public int getTeamfrindUser() {
		return teamfrindUser;
	}

	public void setTeamfrindUser(int teamfrindUser) {
		this.teamfrindUser = teamfrindUser;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getTeamTeamId() {
		return teamTeamId;
	}

	public void setTeamTeamId(int teamTeamId) {
		this.teamTeamId = teamTeamId;
	}

	public String getTeamUserRemark() {
		return teamUserRemark;
	}

	public void setTeamUserRemark(String teamUserRemark) {
		this.teamUserRemark = teamUserRemark;
	}
	 

	public double getAlmost() {
		return almost;
	}

	public void setAlmost(double almost) {
		this.almost = almost;
	}
	

		/**
		 * Chosen over the double overload when the argument is an int; the value is widened to
		 * double before it is stored, with no loss for any int.
		 */
		public void setAlmost(int almost) {
		this.almost = almost;
	}

	public int getTeamRoleType() {
		return teamRoleType;
	}

	public void setTeamRoleType(int teamRoleType) {
		this.teamRoleType = teamRoleType;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getTeamUserId() {
		return teamUserId;
	}

	public void setTeamUserId(int teamUserId) {
		this.teamUserId = teamUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getTeamType() {
		return teamType;
	}

	public void setTeamType(int teamType) {
		this.teamType = teamType;
	}
	
}
