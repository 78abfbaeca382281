/*
 * Describes one photo album as a plain mutable bean: eight private fields with getter/setter pairs
 * that store and return values unchanged. It holds no list of photos, so photoNums and
 * photoGroupsHomePic are values supplied by the caller, not derived here.
 */
package com.dalmeno.golf.bean;

/**
 * 
 * 相册bean
 * 
 *
 */
public class TPhotoGroups {

	private int photoGroupsId;
	
	private String photoGroupsName;
	
	private String photoGroupsContent;
	
	/**
	 * Starts at 0 and changes only through setPhotoNums; adding or removing photos elsewhere does
	 * not update it.
	 */
	private int photoNums;
	
	/**
	 * Team and creator are plain int ids, and both hold 0 until they are set.
	 */
	private int photoGroupsTeamId;
	
	private int photoGroupsCreateUserId;
	
	/**
	 * Creation time kept as a String, with no parsing or format check.
	 */
	private String createtime;
	
	private String photoGroupsHomePic;
	
	public int getPhotoNums() {
		return photoNums;
	}
	public void setPhotoNums(int photoNums) {
		this.photoNums = photoNums;
	}
	public String getPhotoGroupsContent() {
		return photoGroupsContent;
	}
	public void setPhotoGroupsContent(String photoGroupsContent) {
		this.photoGroupsContent = photoGroupsContent;
	}
	public int getPhotoGroupsId() {
		return photoGroupsId;
	}
	public void setPhotoGroupsId(int photoGroupsId) {
		this.photoGroupsId = photoGroupsId;
	}
	public String getPhotoGroupsName() {
		return photoGroupsName;
	}
	public void setPhotoGroupsName(String photoGroupsName) {
		this.photoGroupsName = photoGroupsName;
	}
	public int getPhotoGroupsTeamId() {
		return photoGroupsTeamId;
	}
	public void setPhotoGroupsTeamId(int photoGroupsTeamId) {
		this.photoGroupsTeamId = photoGroupsTeamId;
	}
	public int getPhotoGroupsCreateUserId() {
		return photoGroupsCreateUserId;
	}
	public void setPhotoGroupsCreateUserId(int photoGroupsCreateUserId) {
		this.photoGroupsCreateUserId = photoGroupsCreateUserId;
	}
	public String getPhotoGroupsHomePic() {
		return photoGroupsHomePic;
	}
	public void setPhotoGroupsHomePic(String photoGroupsHomePic) {
		this.photoGroupsHomePic = photoGroupsHomePic;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
}
