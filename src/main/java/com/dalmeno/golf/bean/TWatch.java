/*
 * Holds one followed item as a plain mutable bean: eight private fields, each with a getter and
 * setter that store or return the value unchanged. The ints start at 0 and the Strings at null
 * until set.
 */
package com.dalmeno.golf.bean;

/**
 * 
 * 我的关注bean
 * 
 *
 */
public class TWatch {

	private int type ;//关注类型
	
	/**
	 * type and ida are independent ints with no range check, so any pair of values can be stored.
	 */
	private int ida ;//关注标识
	
	private String title;//标题
	
	private String loginPic;//关注图片
	
	private int createUserId;//创建者id
	
	private int ballId ;//球场id
	
	private String ballName;//球场名称
	
	/**
	 * A date kept as a String, which is never parsed here.
	 */
	private String startDate;//开始日期
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLoginPic() {
		return loginPic;
	}

	public void setLoginPic(String loginPic) {
		this.loginPic = loginPic;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public int getBallId() {
		return ballId;
	}

	public void setBallId(int ballId) {
		this.ballId = ballId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getBallName() {
		return ballName;
	}

	public void setBallName(String ballName) {
		this.ballName = ballName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIda() {
		return ida;
	}

	public void setIda(int ida) {
		this.ida = ida;
	}
	
}
