/*
 * Response for a team activity screen that carries either one activity or a list of them, plus the
 * sign-up record, member record, costs and flags that decide what the screen may show. Every value
 * is a plain field behind an accessor, and nothing is computed here.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TeamActivityResponse extends CommonResponse{
	private TeamActivity activity;
	private List<TeamActivity> activityList;
	private boolean hasSignUp;
	/**
	 * canSubsidy can be set through this class, but showSignUp and showScore have only getters, so
	 * other code can only read them here.
	 */
	private boolean canSubsidy;
	private boolean showSignUp;
	private boolean showScore;
	private String teamName;
	private TeamActivitySignUp signup;
	private List<ActivityCost> costList;
	private TeamMember teamMember;
	/**
	 * teamActivitySignKey is a primitive long, so when it is unset it reads as 0 rather than null.
	 */
	private long teamActivitySignKey;
	private boolean hasReleaseScore;

	/**
	 * Returns the stored sign-up record, or null if none was assigned, since this class declares
	 * no setter for it.
	 */
	public TeamActivitySignUp getSignup() {
		return signup;
	}

	public List<ActivityCost> getCostList() {
		return costList;
	}

	public void setCostList(List<ActivityCost> costList) {
		this.costList = costList;
	}

	public void setCanSubsidy(boolean canSubsidy) {
		this.canSubsidy = canSubsidy;
	}

	public boolean isHasReleaseScore() {
		return hasReleaseScore;
	}

	public void setHasReleaseScore(boolean hasReleaseScore) {
		this.hasReleaseScore = hasReleaseScore;
	}

	public long getTeamActivitySignKey() {
		return teamActivitySignKey;
	}

	public void setTeamActivitySignKey(long teamActivitySignKey) {
		this.teamActivitySignKey = teamActivitySignKey;
	}

	public TeamMember getTeamMember() {
		return teamMember;
	}

	public void setTeamMember(TeamMember teamMember) {
		this.teamMember = teamMember;
	}

	public TeamActivity getActivity() {
		return activity;
	}

	public void setActivity(TeamActivity activity) {
		this.activity = activity;
	}

	public List<TeamActivity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<TeamActivity> activityList) {
		this.activityList = activityList;
	}

	public boolean isHasSignUp() {
		return hasSignUp;
	}

	public void setHasSignUp(boolean hasSignUp) {
		this.hasSignUp = hasSignUp;
	}

	public boolean isCanSubsidy() {
		return canSubsidy;
	}

	public String getTeamName() {
		return teamName;
	}
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public boolean isShowSignUp() {
		return showSignUp;
	}

	public boolean isShowScore() {
		return showScore;
	}
}
