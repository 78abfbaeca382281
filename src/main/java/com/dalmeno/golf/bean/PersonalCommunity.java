/*
 * Holds one community post as a plain data holder: counts of assists, comments and forwards, text
 * content, place and coordinates, image and video references, and several int flags. Every field
 * is private and reached only through its own getter and setter, which read or write that one
 * field with no validation. Images appear in three forms, a single pic string, a pics array and an
 * images list, and nothing here keeps them consistent with each other.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class PersonalCommunity {
	private int assistCount; 
	private int commentCount;
	private int forwardNum;
	/**
	 * Kept as a String, so no date parsing or format check happens here; whatever text is set is
	 * returned unchanged.
	 */
	private String createTime;
	/**
	 * playTimes and playTime are separate fields with separate accessors; setting one leaves the
	 * other untouched.
	 */
	private String playTimes;
	/**
	 * isdelete, isreport and isSync are plain ints with no range check, so any value can be
	 * stored.
	 */
	private int isdelete;
	private int isreport;
    private String playTime;
    private int moodType;
    private String videoPath;	//视频地址
    private String videoMessage;	//视频简介
    private String videosmall_img;	//视频截图
	private int isSync;
	private String pic;
	private String imageSize;

	private int placeId; 
	private int userMoodId;
	private String moodContent;
	/**
	 * The array is stored and returned as the same reference, so writing into the array returned
	 * by getPics changes this object.
	 */
	private String[] pics;
	private int uId;
	
	/**
	 * xIndex and yIndex default to 0.0 when never set, which cannot be told apart from a set value
	 * of 0.0.
	 */
	private double xIndex;
	private double yIndex;
	/**
	 * getImages hands back the stored list itself, and it stays null until setImages is called.
	 */
	private List<Community.ImageInfo> images;
	private int poleNum;
	
	public int getUserMoodId()
	{
		return userMoodId;
	}
	
	public void setUserMoodId(int userMoodId)
	{
		this.userMoodId = userMoodId;
	}
	
	public String getMoodContent()
	{
		return moodContent;
	}
	
	public void setMoodContent(String moodContent)
	{
		this.moodContent = moodContent;
	}
	
	public String getPic()
	{
		return pic;
	}
	
	public void setPic(String pic)
	{
		this.pic = pic;
	}
	
	public String getImageSize()
	{
		return imageSize;
	}
	
	public void setImageSize(String imageSize)
	{
		this.imageSize = imageSize;
	}

	/**
	 * The accessor names keep the field's lowercase first letter after get and set, as do
	 * getxIndex and getyIndex; renaming them changes the method names callers use.
	 */
	public int getuId()
	{
		return uId;
	}

	public void setuId(int uId)
	{
		this.uId = uId;
	}

	public double getxIndex()
	{
		return xIndex;
	}

	public void setxIndex(double xIndex)
	{
		this.xIndex = xIndex;
	}

	public double getyIndex()
	{
		return yIndex;
	}

	public void setyIndex(double yIndex)
	{
		this.yIndex = yIndex;
	}

	public int getPlaceId()
	{
		return placeId;
	}
	
	public void setPlaceId(int placeId)
	{
		this.placeId = placeId;
	}
		
	public int getMoodType()
	{
		return moodType;
	}
	
	public void setMoodType(int moodType)
	{
		this.moodType = moodType;
	}

	public int getPoleNum()
	{
		return poleNum;
	}

	public void setPoleNum(int poleNum)
	{
		this.poleNum = poleNum;
	}

	public String getPlayTimes()
	{
		return playTimes;
	}

	public void setPlayTimes(String playTimes)
	{
		this.playTimes = playTimes;
	}

	public int getIsSync(){
		return isSync;
	}

	public void setIsSync(int isSync)
	{
		this.isSync = isSync;
	}

	public int getIsdelete()
	{
		return isdelete;
	}

	public void setIsdelete(int isdelete)
	{
		this.isdelete = isdelete;
	}

	public int getIsreport()
	{
		return isreport;
	}

	public void setIsreport(int isreport)
	{
		this.isreport = isreport;
	}

	public int getAssistCount()
	{
		return assistCount;
	}

	public void setAssistCount(int assistCount)
	{
		this.assistCount = assistCount;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

	public int getForwardNum()
	{
		return forwardNum;
	}

	public void setForwardNum(int forwardNum)
	{
		this.forwardNum = forwardNum;
	}
	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideosmall_img() {
		return videosmall_img;
	}

	public void setVideosmall_img(String videosmall_img) {
		this.videosmall_img = videosmall_img;
	}

	public String getVideoMessage() {
		return videoMessage;
	}

	public void setVideoMessage(String videoMessage) {
		this.videoMessage = videoMessage;
	}
	public List<Community.ImageInfo> getImages()
	{
		return images;
	}

	public void setImages(List<Community.ImageInfo> images)
	{
		this.images = images;
	}
	
	public String[] getPics()
	{
		return pics;
	}

	public void setPics(String[] pics)
	{
		this.pics = pics;
	}
	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}	
	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
}
