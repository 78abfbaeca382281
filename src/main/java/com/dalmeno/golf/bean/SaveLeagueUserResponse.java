/*
 * Adds a returned league user key to CommonResponse, read-only through getLuserKey.
 */
package com.dalmeno.golf.bean;

public class SaveLeagueUserResponse extends CommonResponse{
	/** 返回的联赛球员key*/
	private long luserKey;

	public long getLuserKey() {
		return luserKey;
	}
	
	

}
