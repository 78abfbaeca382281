/*
 * Response carrying the available LeagueCardType entries through getCardTypeList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetCardTypeListResponse extends CommonResponse {
	private List<LeagueCardType> cardTypeList;

	public List<LeagueCardType> getCardTypeList() {
		return cardTypeList;
	}

}
