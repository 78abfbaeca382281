/*
 * Carries one message record as a mutable Serializable bean: every field is private and is read or
 * written only through a getter/setter pair that passes the value through unchanged. The int flags
 * and counts start at 0 and the Strings at null until a setter runs, and nothing here derives one
 * field from another.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;

/**
 * Serialization can write this class because every field is an int or a String, and both of those
 * types are serializable.
 */
public class TMess implements Serializable{

	private int mId;
	
	private int sender;
	/**
	 * Kept as text exactly as set; this bean never parses the time or checks its format.
	 */
	private String createTime;
	private String content;
	
	private int userId;
	//消息标题
	private String title;
	//消息对象id
	private int messObjid;
	//消息类型
	private int messType;
	//消息查看
	private int isSee;
	//消息详情id
	private int ids;
	private int forrelevant;
	//图片
	private String pic;
	
	private String senderPic;
	
	/**
	 * isMy, like isSee, is an int rather than a boolean, so any integer can be stored; no value is
	 * checked here.
	 */
	private int isMy;
	
	/**
	 * A stored count, not computed from anything in this bean.
	 */
	private int seeCount;
	
	private String uName;
	//创建者图片
	private String uPic;
	//活动、赛事消息标题详情
	private String body;
	
	/**
	 * The lower-case letter after get follows the field name mId, so bean introspection maps
	 * getmId/setmId to property mId; getuName and getuPic likewise map to uName and uPic.
	 */
	public int getmId() {
		return mId;
	}
	public void setmId(int mId) {
		this.mId = mId;
	}
	public int getSender() {
		return sender;
	}
	public void setSender(int sender) {
		this.sender = sender;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getMessObjid() {
		return messObjid;
	}
	public void setMessObjid(int messObjid) {
		this.messObjid = messObjid;
	}
	public int getMessType() {
		return messType;
	}
	public void setMessType(int messType) {
		this.messType = messType;
	}
	public int getIsSee() {
		return isSee;
	}
	public void setIsSee(int isSee) {
		this.isSee = isSee;
	}
	public int getIds() {
		return ids;
	}
	public void setIds(int ids) {
		this.ids = ids;
	}
	public int getForrelevant() {
		return forrelevant;
	}
	public void setForrelevant(int forrelevant) {
		this.forrelevant = forrelevant;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSenderPic() {
		return senderPic;
	}
	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}
	public int getIsMy() {
		return isMy;
	}
	public void setIsMy(int isMy) {
		this.isMy = isMy;
	}
	public int getSeeCount() {
		return seeCount;
	}
	public void setSeeCount(int seeCount) {
		this.seeCount = seeCount;
	}
	public String getuName() {
		return uName;
	}
	public void setuName(String uName) {
		this.uName = uName;
	}
	public String getuPic() {
		return uPic;
	}
	public void setuPic(String uPic) {
		this.uPic = uPic;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	
}
