/*
 * Response holding an ArrayList of LeagueUserCard entries. The getter returns the stored list
 * itself.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

public class GetSelectLeagueCardListResponse extends CommonResponse{
	/**
	 * 信息用户联盟卡信息
	 */
	private ArrayList<LeagueUserCard> userCardList;

	/**
	 * 信息用户联盟卡信息
	 */
	public ArrayList<LeagueUserCard> getUserCardList() {
		return userCardList;
	}

}
