/*
 * Plain holder for one photo record: its id, the id of the group it belongs to, its picture path
 * and its upload time. Each value is read and written through a getter and setter with no checks.
 */
package com.dalmeno.golf.bean;

public class Tphotos {
	/**
	 * 记录编号
	 */
	private int photosId;
	/**
	 * 我的相册编号
	 */
	private int photoGroupIds;
	/**
	 * 图片路径
	 */
	private String photoPic;
	
	/**
	 * 图片上传时间
	 */
	private String  createTime;

	/**
	 * createTime above is kept as plain text; nothing in this class parses it into a date.
	 */
	public int getPhotosId() {
		return photosId;
	}

	public void setPhotosId(int photosId) {
		this.photosId = photosId;
	}

	public int getPhotoGroupIds() {
		return photoGroupIds;
	}

	public void setPhotoGroupIds(int photoGroupIds) {
		this.photoGroupIds = photoGroupIds;
	}

	public String getPhotoPic() {
		return photoPic;
	}

	public void setPhotoPic(String photoPic) {
		this.photoPic = photoPic;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	
}
