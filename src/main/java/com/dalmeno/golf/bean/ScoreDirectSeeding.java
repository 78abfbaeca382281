/*
 * Public-field record of score names and counts; every field is a boxed type, so each stays null
 * until set.
 */
package com.dalmeno.golf.bean;

public class ScoreDirectSeeding {

	public Long timeKey;
	public String scoreUserName;
	public String userName;
	public Integer poorBar;
	public Integer poleNumber;
	public Integer tunnelNumber;
}
