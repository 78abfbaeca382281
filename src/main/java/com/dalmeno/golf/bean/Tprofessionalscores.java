/*
 * Holds one user's professional score record: several per-round values kept as strings, a few par
 * counts as ints, a score type, and the user's name and mobile. The static conVet turns one of
 * those comma-separated strings into an int array, for example "4,5,3" into {4,5,3}. It returns an
 * empty array for null or empty input. The class is Serializable, so all its fields are written
 * when an instance is serialized.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;

public class Tprofessionalscores implements Serializable{
	
	/**
	 * 9洞标准杆
	 */
	private int professionalNine;
	/**
	 * 下一洞标准杆
	 */
	private int professionalnextNums;
	/**
	 * 标准杆
	 */
	private int professionalStandardlever;
	/**
	 * 轮次杆数
	 */
	private String professionalPolenumber;
	/**
	 * 推杆数
	 */
	private String professionalPushrod;
	private String professionalPoor;
	/**
	 * 球道落点
	 */
	private String professionalOnthefairway;
	/**
	 * 记录编号
	 */
	private String professionalScoreId;
	/**
	 * 赛事积分记录
	 */
	private String professional_scoreId;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 用户手机号
	 */
	private String userMobile;
	
	
	//积分类型
	private int scoreType;

	public int getScoreType() {
		return scoreType;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public int getProfessionalNine() {
		return professionalNine;
	}

	public void setProfessionalNine(int professionalNine) {
		this.professionalNine = professionalNine;
	}

	public int getProfessionalnextNums() {
		return professionalnextNums;
	}

	public void setProfessionalnextNums(int professionalnextNums) {
		this.professionalnextNums = professionalnextNums;
	}

	public int getProfessionalStandardlever() {
		return professionalStandardlever;
	}

	public void setProfessionalStandardlever(int professionalStandardlever) {
		this.professionalStandardlever = professionalStandardlever;
	}

	public String getProfessionalPolenumber() {
		return professionalPolenumber;
	}

	public void setProfessionalPolenumber(String professionalPolenumber) {
		this.professionalPolenumber = professionalPolenumber;
	}

	public String getProfessionalPushrod() {
		return professionalPushrod;
	}

	public void setProfessionalPushrod(String professionalPushrod) {
		this.professionalPushrod = professionalPushrod;
	}

	public String getProfessionalPoor() {
		return professionalPoor;
	}

	public void setProfessionalPoor(String professionalPoor) {
		this.professionalPoor = professionalPoor;
	}

	public String getProfessionalOnthefairway() {
		return professionalOnthefairway;
	}

	public void setProfessionalOnthefairway(String professionalOnthefairway) {
		this.professionalOnthefairway = professionalOnthefairway;
	}

	public String getProfessionalScoreId() {
		return professionalScoreId;
	}

	public void setProfessionalScoreId(String professionalScoreId) {
		this.professionalScoreId = professionalScoreId;
	}

	public String getProfessional_scoreId() {
		return professional_scoreId;
	}

	public void setProfessional_scoreId(String professional_scoreId) {
		this.professional_scoreId = professional_scoreId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	/**
	 * 类型转换(将逗号分隔的String转换为int数组)
	 */
	public static int[] conVet(String new_String){
		// index is the write position in the array, advancing in step with the for-each loop over
		// the split parts.
		int index=0;
		int[] to;
		// Null and "" both lead to a zero-length array, so conVet never returns null.
		if(new_String!=null && !new_String.equals("")){
			// split drops trailing empty parts, so "4,5," gives two entries. An inner empty part,
			// as in "4,,5", is kept and makes Integer.valueOf throw NumberFormatException. Spaces
			// are not trimmed, so "4, 5" throws too.
			String type[] =new_String.split(",");
			to=new int[type.length];
			for (String string : type) {
				to[index]=Integer.valueOf(string);
				index++;
			}
		}else{
			to=new int[0];
		}
		return to;
	}
	
	
	
}
