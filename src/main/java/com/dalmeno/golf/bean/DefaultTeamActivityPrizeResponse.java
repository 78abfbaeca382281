/*
 * Response holding a list of default team activity prize strings.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class DefaultTeamActivityPrizeResponse extends CommonResponse {
	private List<String> list;

	public List<String> getList() {
		return list;
	}
}
