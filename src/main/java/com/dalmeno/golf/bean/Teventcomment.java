/*
 * Holds one comment on a posted item: the ids of the commenter and the item, the text, a reply
 * type, the commenter's wx name, picture and token, the creation time, and a user name and
 * picture. The only method with logic is getEventminute. It turns the stored minute count into a
 * display string: minutes under an hour, whole hours under a day, otherwise a yyyy-MM-dd date
 * counted back from the current clock.
 */
package com.dalmeno.golf.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Teventcomment {
		
		/**
	 * 发说说ID获取
	 */
	private  Integer eventcommentId;
		/**
		 * 评论人的id
		 */
		private Integer eventcomment_uid;
		/**
		 * 发布说说ID
		 */
		private Integer eventcomment_eventId;
		/**
		 *评论内容
		 */
		private String eventcomment_context;
		/**
		 * 评论回复人的类型
		 */
		private int eventcomment_type;
		/**
		 * 评论人的微信tonken
		 */
		private String eventcomment_wxtonken;
		/**
		 * 评论人的微信昵称
		 */
		private String eventcomment_wxUserName;
		
		/**
		 * 评论人的微信图像
		 */
		private String eventcomment_wxUserPic;
		/**
		 * 评论时间
		 */
		private String eventcomment_createTime;
		/**
		 * 距评论的分钟数
		 */
		private String eventminute;
		/**
		 * 用户的昵称
		 */
		private String userName;
		/**
		 * 用户头像
		 */
		private String userPic;
		
		public Integer getEventcommentId() {
			return eventcommentId;
		}
		public void setEventcommentId(Integer eventcommentId) {
			this.eventcommentId = eventcommentId;
		}
		public Integer getEventcomment_uid() {
			return eventcomment_uid;
		}
		public void setEventcomment_uid(Integer eventcomment_uid) {
			this.eventcomment_uid = eventcomment_uid;
		}
		public Integer getEventcomment_eventId() {
			return eventcomment_eventId;
		}
		public void setEventcomment_eventId(Integer eventcomment_eventId) {
			this.eventcomment_eventId = eventcomment_eventId;
		}
		public String getEventcomment_context() {
			return eventcomment_context;
		}
		public void setEventcomment_context(String eventcomment_context) {
			this.eventcomment_context = eventcomment_context;
		}
		public int getEventcomment_type() {
			return eventcomment_type;
		}
		public void setEventcomment_type(int eventcomment_type) {
			this.eventcomment_type = eventcomment_type;
		}
		public String getEventcomment_wxtonken() {
			return eventcomment_wxtonken;
		}
		public void setEventcomment_wxtonken(String eventcomment_wxtonken) {
			this.eventcomment_wxtonken = eventcomment_wxtonken;
		}
		public String getEventcomment_wxUserName() {
			return eventcomment_wxUserName;
		}
		public void setEventcomment_wxUserName(String eventcomment_wxUserName) {
			this.eventcomment_wxUserName = eventcomment_wxUserName;
		}
	   public String getEventcomment_wxUserPic() {
			return eventcomment_wxUserPic;
		}
		public void setEventcomment_wxUserPic(String eventcomment_wxUserPic) {
			this.eventcomment_wxUserPic = eventcomment_wxUserPic;
		}
		
		/**
		 * The getter does not return the stored text. eventminute holds a count of minutes as a
		 * string, and the getter formats it, returning null when the field is null or empty.
		 */
		public String getEventminute() {
				String s;
				if(eventminute!=null && !eventminute.equals("")){
				// The text must parse as a whole number; anything else makes Integer.valueOf throw
				// NumberFormatException out of the getter.
				Integer dates=Integer.valueOf(eventminute);
					// Integer division drops the remainder. For example, 59 minutes gives hour 0
					// and shows "59分钟前", while 119 gives hour 1 and takes the hour branch.
					Integer hour = dates / 60;
							if(hour==0){
								s=dates+"分钟前";
							}else{
								// Days also come from integer division. For example, 1439 minutes
								// is hour 23 and day 0, shown as "23小时前", while 1440 is day 1 and
								// switches to a date.
								Integer day = hour / 24;
								if(day==0){
									s=hour+"小时前";
								}else{
									// For example, "3000" gives hour 50 and day 2, so the date
									// shown is the calendar day of 3000 minutes before now.
									Calendar date=Calendar.getInstance();
									date.add(Calendar.MINUTE,-dates);
									// A new SimpleDateFormat is built on each call, and both it
									// and Calendar.getInstance use the device's default time zone.
									SimpleDateFormat simple=new SimpleDateFormat("yyyy-MM-dd");
									s=simple.format(date.getTime());
								}
							}
				 }else{
					 s=null;
				 }
				return s;
			}
			
		public void setEventminute(String eventminute) {
			this.eventminute = eventminute;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUserPic() {
			return userPic;
		}
		public void setUserPic(String userPic) {
			this.userPic = userPic;
		}
		public String getEventcomment_createTime() {
			return eventcomment_createTime;
		}
		public void setEventcomment_createTime(String eventcomment_createTime) {
			this.eventcomment_createTime = eventcomment_createTime;
		}
}
