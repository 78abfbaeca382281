/*
 * Carries one team application as a mutable bean whose fields are mostly primitive ints, while
 * several getters return Integer and several setters come in both int and Integer forms. Values
 * are autoboxed on the way out and unboxed on the way in, so those Integer getters never return
 * null. A static TEAM_APPLY value is shared across all instances, and getDefaultproper lists
 * thirteen property names of this class.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队申请bean
 * 
 *
 */
public class TTeamApply {

	  private  int   teamApplyId;//球队申请标识
	   private  int   teamId;//球队标识
	   private  int   userId;//用户标识
	   private  int  teamApplyState;//申请状态
	   private  String applyContext;//申请内容
	   private  int  applyType;//申请类型
	   private  int  operationType;//操作类型
	   /**
	    * almost is a boxed Double, unlike the int fields, so it starts as null and getAlmost
	    * returns null until it is set.
	    */
	   private Double almost;
	   private String teamcreateTime;
	   private String   birthday;//用户生日
	   /**
	    * Stored as given; it is not computed from birthday.
	    */
	   private int   age;//年龄
	   /**
	    * A single public static value shared by every instance; a direct write or a call to
	    * setTEAM_APPLY changes what all callers read.
	    */
	   public static Integer TEAM_APPLY=10;
	 
	   private int sex;
	   
	   private String userName;

	   public void setTeamApplyId(int teamApplyId) {
			this.teamApplyId = teamApplyId;
		}

		public void setTeamId(int teamId) {
			this.teamId = teamId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setTeamApplyState(int teamApplyState) {
			this.teamApplyState = teamApplyState;
		}

		public void setApplyType(int applyType) {
			this.applyType = applyType;
		}

		public void setOperationType(int operationType) {
			this.operationType = operationType;
		}

		public Double getAlmost() {
			return almost;
		}

		public void setAlmost(Double almost) {
			this.almost = almost;
		}

		public String getTeamcreateTime() {
			return teamcreateTime;
		}

		public void setTeamcreateTime(String teamcreateTime) {
			this.teamcreateTime = teamcreateTime;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public int getAge() {
			return age;
		}

		public void setAge(int age) {
			this.age = age;
		}

	public static Integer getTEAM_APPLY() {
		return TEAM_APPLY;
	}

	public static void setTEAM_APPLY(Integer tEAM_APPLY) {
		TEAM_APPLY = tEAM_APPLY;
	}

	  public void setSex(int sex) {
		this.sex = sex;
	}

	  public Integer getSex() {
		  return sex;
	  }

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	private String pic;//申请用户头像

	public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

	public Integer getUserId() {
		return userId;
	}

	public Integer getTeamApplyId() {
		return teamApplyId;
	}
	

	/**
	 * The Integer overloads unbox into the int field, so passing null throws a
	 * NullPointerException; an int argument such as 5 selects the int overload instead, and both
	 * forms store 5.
	 */
	public void setTeamApplyId(Integer teamApplyId) {
		this.teamApplyId = teamApplyId;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public Integer getTeamApplyState() {
		return teamApplyState;
	}
	  
	public void setTeamApplyState(Integer teamApplyState) {
		this.teamApplyState = teamApplyState;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public String getApplyContext() {
		return applyContext;
	}


    public Integer getOperationType() {
		return operationType;
	}

	public void setOperationType(Integer operationType) {
		this.operationType = operationType;
	}

	public void setApplyContext(String applyContext) {
		this.applyContext = applyContext;
	}


	public Integer getApplyType() {
		return applyType;
	}


	public void setApplyType(Integer applyType) {
		this.applyType = applyType;
	}

	/**
	 * Returns a new thirteen-name list on each call; operationType is the one instance field with
	 * accessors that the list leaves out.
	 */
	public static List<String> getDefaultproper(){
		List<String> proper=new ArrayList<String>();
		proper.add("teamApplyId");
		proper.add("teamId");
		proper.add("userId");
		proper.add("teamApplyState");
		proper.add("teamcreateTime");
		proper.add("pic");
		proper.add("userName");
		proper.add("birthday");
		proper.add("applyContext");
		proper.add("almost");
		proper.add("sex");
		proper.add("age");
		proper.add("applyType");
		return proper;
	}
	
}
