/*
 * League card list response: the number of teams that can still be created, plus the usable and
 * unusable LeagueUserCard lists, each behind its own getter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取联盟卡列表
 */
public class GetLeaguesCardListResponse extends CommonResponse{

	private int				canBuildNumber;// 可创建的团队数
	private List<LeagueUserCard> canCardList;// 联盟卡列表
	private List<LeagueUserCard> noCanCardList;// 不可用联盟卡列表

	/** 可创建的团队数 */
	public int getCanBuildNumber() {
		return canBuildNumber;
	}
	/** 联盟卡列表 */
	public List<LeagueUserCard> getCanCardList() {
		return canCardList;
	}
	/** 不可用联盟卡列表 */
	public List<LeagueUserCard> getNoCanCardList() {
		return noCanCardList;
	}
	
}
