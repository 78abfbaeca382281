/*
 * Holds two String arrays; each setter stores the caller's array and each getter returns that same
 * array, so edits made through either reference show in both.
 */
package com.dalmeno.golf.bean;

/**
 * 记分员球员实体类
 * 
 *
 */
public class TScoringPerson {

	private String [] ballAreas;
	private String [] tAll;
	
	public String[] getBallAreas() {
		return ballAreas;
	}
	
	public void setBallAreas(String[] ballAreas) {
		this.ballAreas = ballAreas;
	}
	public String[] gettAll() {
		return tAll;
	}
	public void settAll(String[] tAll) {
		this.tAll = tAll;
	}
	
}
