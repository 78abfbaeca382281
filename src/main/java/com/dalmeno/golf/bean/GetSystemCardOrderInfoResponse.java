/*
 * Card order detail response holding the card type, the league user info and the order. It also
 * keeps userCardIds as a single string in a public field.
 */
package com.dalmeno.golf.bean;

public class GetSystemCardOrderInfoResponse extends CommonResponse {

	public String userCardIds;
	private LeagueCardType cardType;
	private LeagueUInfo luser;

	private LeagueCardOrder order;

	public String getUserCardIds() {
		return userCardIds;
	}
	
	public LeagueCardType getCardType() {
		return cardType;
	}

	public LeagueUInfo getLuser() {
		return luser;
	}

	public LeagueCardOrder getOrder() {
		return order;
	}


}
