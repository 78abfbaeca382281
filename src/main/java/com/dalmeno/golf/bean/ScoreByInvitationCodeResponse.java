/*
 * Adds one UserHistoryScore to CommonResponse, with a plain getter and setter.
 */
package com.dalmeno.golf.bean;

public class ScoreByInvitationCodeResponse extends CommonResponse {

    private UserHistoryScore score;
	
	public UserHistoryScore getScore() {
		return score;
	}
	public void setScore(UserHistoryScore score) {
		this.score = score;
	}
	
}
