/*
 * Carries one team record as a mutable Serializable bean whose getters and setters pass each field
 * through unchanged, plus two static methods that return lists of property names. gethomeParameter
 * names fifteen properties and getsaveParameter names three, and each name matches a getter of
 * this class under the usual bean naming. Fields in neither list, such as teamIsdelete,
 * teamCreateTime and the two coordinates, are never selected through them.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 球队bean
 * 
 *
 */
public class TTeam  implements Serializable{
    private int teamId;//球队标识

	private String  teamName;//球队名字
    
    
     /**
      * A String kept apart from the int teamId; the two are set independently and nothing here
      * ties one to the other.
      */
     private String    teamSign;//球队标识
     
   private String    teamArea;//球队地区
     
   private int    teamType;//球队类型
    
   private int    teamCreteUser;//创建者用户id
   
   private String  tramPic;//球队头像
       
   private  int tramballId ;//球队活跃球场id
     
  private int   teamcrtyId;//球队活跃地区id
    
   private String   teamCrtyName;//球队活跃地区名称
   
   private  int  joinCount;//球队参加次数
   
    /**
     * An int flag that starts at 0; no value is checked, and it appears in neither name list.
     */
    private  int     teamIsdelete;//球队是否被删除
  
   /**
    * A float keeps about seven significant digits, so a coordinate such as 116.397128 is held only
    * to about five decimal places.
    */
   private float teamCrtyxIndex;//x坐标
    
   private float teamCrtyyIndex;//y坐标
   
   private String establishmentDate;//成立日期
    
   private String teamCreateTime;
   
   private String  userName ;//创建者名字
   
   private String userPic;
   
   /**
    * A String here, while TMess and TTeamActivity declare forrelevant as an int, so moving the
    * value between them needs a conversion.
    */
   private String forrelevant;
   

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
  
  
    public String getTeamSign() {
        return teamSign;
    }

    public void setTeamSign(String teamSign) {
        this.teamSign = teamSign;
    }

    public String getTeamArea() {
        return teamArea;
    }

    public void setTeamArea(String teamArea) {
        this.teamArea = teamArea;
    }

    public int getTeamType() {
        return teamType;
    }

    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }

    public int getTeamCreteUser() {
        return teamCreteUser;
    }

    public void setTeamCreteUser(int teamCreteUser) {
        this.teamCreteUser = teamCreteUser;
    }

    public String getTramPic() {
        return tramPic;
    }

    public void setTramPic(String tramPic) {
        this.tramPic = tramPic;
    }

    public int getTramballId() {
        return tramballId;
    }

    public void setTramballId(int tramballId) {
        this.tramballId = tramballId;
    }

    public int getTeamcrtyId() {
        return teamcrtyId;
    }

    public void setTeamcrtyId(int teamcrtyId) {
        this.teamcrtyId = teamcrtyId;
    }

    public String getTeamCrtyName() {
        return teamCrtyName;
    }

    public void setTeamCrtyName(String teamCrtyName) {
        this.teamCrtyName = teamCrtyName;
    }

    public float getTeamCrtyxIndex() {
        return teamCrtyxIndex;
    }

    public void setTeamCrtyxIndex(float teamCrtyxIndex) {
        this.teamCrtyxIndex = teamCrtyxIndex;
    }

    public float getTeamCrtyyIndex() {
        return teamCrtyyIndex;
    }

    public void setTeamCrtyyIndex(float teamCrtyyIndex) {
        this.teamCrtyyIndex = teamCrtyyIndex;
    }

  
    public int getTeamIsdelete() {
        return teamIsdelete;
    }

    public void setTeamIsdelete(int teamIsdelete) {
        this.teamIsdelete = teamIsdelete;
    }

    public String getEstablishmentDate() {
        return establishmentDate;
    }

    public void setEstablishmentDate(String establishmentDate) {
        this.establishmentDate = establishmentDate;
    }

    public String getTeamCreateTime() {
        return teamCreateTime;
    }

    public void setTeamCreateTime(String teamCreateTime) {
        this.teamCreateTime = teamCreateTime;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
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

  
    public String getForrelevant() {
		return forrelevant;
	}

	public void setForrelevant(String forrelevant) {
		this.forrelevant = forrelevant;
	}

	/**
	 * Builds a list of fifteen property names in a fixed order; every name matches one of this
	 * class's getters under bean naming, for example getTramballId gives tramballId.
	 */
	public  static List<String> gethomeParameter(){
  	
  	// A new ArrayList is built on each call, so a caller that edits the returned list changes only
  	// its own copy.
  	List<String> list=new ArrayList<String>();
  	list.add("teamId");
  	list.add("teamName");
  	list.add("teamSign");
  	list.add("teamType");
  	list.add("teamCreteUser");
  	list.add("tramPic");
  	list.add("tramballId");
  	list.add("teamcrtyId");
  	list.add("teamCrtyName");
  	list.add("joinCount");
  	list.add("userName");
  	list.add("userPic");
  	list.add("forrelevant");
  	list.add("teamArea");
  	list.add("establishmentDate");
  	return list;
  	
  	
  }
  
    /**
     * Returns a fresh three-name list of teamId, teamName and teamType, the smallest property set
     * this class names; it too is rebuilt on each call.
     */
    public  static List<String> getsaveParameter(){
  	
  	List<String> list=new ArrayList<String>();
  	list.add("teamId");
  	list.add("teamName");
  	list.add("teamType");
  	return list;
  	
  	
  }
}
