/*
 * Carries one team activity as a mutable Serializable bean: private fields, some declared between
 * the methods, each reached through a getter/setter pair that stores or returns the value
 * unchanged. Dates and times are plain Strings and the end flags are separate ints, so nothing
 * here keeps them consistent with each other. The static getIntheList supplies five property
 * names, each matching a getter here under bean naming.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialization can write every field here, since each one is an int, a float or a String.
 */
public class TTeamActivity  implements Serializable{
	

	private int        teamActivityId ;//球队活动id

	private String    teamActivityTitle;//球队活动标题
	
	private String    activityContent;//球队活动内容

	private String    teamName ;//球队名字
	
	/**
	 * Separate from teamName even though both hold a team name; each has its own accessors, and
	 * setting one leaves the other unchanged.
	 */
	private String treamName;//球队名字
	
	private String treamPic;//球队图标
    
    /**
     * The creator's id is kept apart from userId, and the two are set independently.
     */
    private int    activityCreateUser;//活动创建者
    
    private int activityBallId;//活动球场id
    
    private  String   createTime;//活动创建时间
    
    private String   updateTime;//活动修改那时

    private int    isDelete;//活动是否删除

    private int    joinCount;//参加人数 
    
    /**
     * userName, userPic and userId describe a user separately from activityCreateUser; no field
     * links them.
     */
    private String  userName;//使用者名称
    private String  userPic;//使用者用户头像
    
    private  int userId;//使用者标识 
    private  int  forrelevant;
         /**
          * startTime, endDate, beginDate and elapseDate are stored as text; none of them is
          * parsed, compared or checked for format here.
          */
         private  String startTime;
         private String endDate;
    private  String beginDate;
    private  String elapseDate;
    /**
     * isendTime and activityIsend are two independent int flags that start at 0; neither is
     * derived from endDate or from the current time.
     */
    private int isendTime;
    private int activityIsend;
    public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getIsendTime() {
		return isendTime;
	}

	public void setIsendTime(int isendTime) {
		this.isendTime = isendTime;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getActivityCreateUser() {
		return activityCreateUser;
	}

	public void setActivityCreateUser(int activityCreateUser) {
		this.activityCreateUser = activityCreateUser;
	}

   
	public int getForrelevant() {
		return forrelevant;
	}

	public void setForrelevant(int forrelevant) {
		this.forrelevant = forrelevant;
	}

	public int getTeamActivityId() {
		return teamActivityId;
	}

	public void setTeamActivityId(int teamActivityId) {
		this.teamActivityId = teamActivityId;
	}

	public int getActivityIsend() {
		return activityIsend;
	}

	public void setActivityIsend(int activityIsend) {
		this.activityIsend = activityIsend;
	}

	/**
	 * Declared after several methods; where a field sits in a Java class does not change behavior,
	 * and it starts at 0 like the other ints.
	 */
	private int team_Id;//球队id

	
	public int getTeam_Id() {
		return team_Id;
	}

	public void setTeam_Id(int team_Id) {
		this.team_Id = team_Id;
	}

    public String getTeamActivityTitle() {
		return teamActivityTitle;
	}

	public void setTeamActivityTitle(String teamActivityTitle) {
		this.teamActivityTitle = teamActivityTitle;
	}
	private  String ballName;//球场名字
    public String getBallName() {
		return ballName;
	}

	public void setBallName(String ballName) {
		this.ballName = ballName;
	}
	    
    public int getActivityBallId() {
		return activityBallId;
	}

	public void setActivityBallId(int activityBallId) {
		this.activityBallId = activityBallId;
	}
	
	 private int peopleNums;
	 /**
	  * A float price holds about seven significant digits, so a value such as 1234.56 is kept only
	  * approximately; no total with peopleNums is computed here.
	  */
	 private float onePeooleprices;
	 
	 
	   private  String contactperson;//联系人
	   private  String contactphone;//联系电话
	    public int getPeopleNums() {
		return peopleNums;
	}

	public void setPeopleNums(int peopleNums) {
		this.peopleNums = peopleNums;
	}

	public float getOnePeooleprices() {
		return onePeooleprices;
	}

	public void setOnePeooleprices(float onePeooleprices) {
		this.onePeooleprices = onePeooleprices;
	}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	/**
	 * Builds a fresh list of five property names on every call, so callers may modify it; the
	 * names leave out the dates, counts, contact fields and user details.
	 */
	public   static List<String> getIntheList(){
	    	
	    	 List<String> intheList=new ArrayList<String>();
	    	intheList.add("teamActivityId");
	    	intheList.add("teamActivityTitle");
	    	intheList.add("ballName");
	    	intheList.add("activityCreateUser");
	    	intheList.add("activityBallId");
	    	return intheList;
	    	
	    }

	   public String getElapseDate() {
			return elapseDate;
		}

		public void setElapseDate(String elapseDate) {
			this.elapseDate = elapseDate;
		}

		public String getTeamName() {
			return teamName;
		}

		public void setTeamName(String teamName) {
			this.teamName = teamName;
		}
		public String getTreamName() {
			return treamName;
		}

		public void setTreamName(String treamName) {
			this.treamName = treamName;
		}

		public String getTreamPic() {
			return treamPic;
		}

		public void setTreamPic(String treamPic) {
			this.treamPic = treamPic;
		}
    
}
