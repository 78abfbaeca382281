/*
 * Adds a CaddieQCodeBean and an errorState code to CommonResponse; both are read-only, with no
 * setters.
 */
package com.dalmeno.golf.bean;

public class QCodeFinishResponse extends CommonResponse{
	private CaddieQCodeBean bean;
	
	/**
	 * The default 0 matches none of the ERROR_ constants below.
	 */
	private int errorState;
	
	/***没找到 */
	public static final int ERROR_NOT_FIND = 1;
	
	/** 球童扫球童*/
	public static final int ERROR_CADDIE_SCAN_CADDIE = 2;
	
	/**球员扫球员*/
	public static final int ERROR_PLAYER_SCAN_PLAYER = 3;
	
	public int getErrorState() {
		return errorState;
	}

	public CaddieQCodeBean getBean() {
		return bean;
	}

	
}
