/*
 * Holds a card type and league user info. getLuser returns the luInfo field.
 */
package com.dalmeno.golf.bean;

public class GetLeagueCardDetailResponse extends CommonResponse {
	private LeagueCardType cardType;
	private LeagueUInfo luInfo;

	public LeagueCardType getCardType() {
		return cardType;
	}

	public LeagueUInfo getLuser() {
		return luInfo;
	}
	
}
