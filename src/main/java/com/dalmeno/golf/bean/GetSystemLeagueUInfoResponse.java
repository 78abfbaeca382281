/*
 * Response wrapping a single LeagueUInfo, returned by getLuInfo.
 */
package com.dalmeno.golf.bean;

public class GetSystemLeagueUInfoResponse extends CommonResponse {
	private LeagueUInfo luInfo;

	public LeagueUInfo getLuInfo() {
		return luInfo;
	}


}
