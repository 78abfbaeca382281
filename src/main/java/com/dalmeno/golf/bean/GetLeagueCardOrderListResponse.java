/*
 * Response carrying a list of LeagueCardOrder entries through getOrderList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetLeagueCardOrderListResponse extends CommonResponse {
	private List<LeagueCardOrder> orderList;

	public List<LeagueCardOrder> getOrderList() {
		return orderList;
	}

}
