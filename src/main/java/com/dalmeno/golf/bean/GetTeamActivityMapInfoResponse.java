/*
 * Response carrying a list of TeamActivityMapInfo entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetTeamActivityMapInfoResponse extends CommonResponse {

	private List<TeamActivityMapInfo> list;

	public List<TeamActivityMapInfo> getList() {
		return list;
	}

}
