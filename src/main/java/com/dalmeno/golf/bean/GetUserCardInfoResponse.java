/*
 * League card info response: the list of LeagueCard entries and the user's own LeagueUserCard,
 * each behind its own getter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 获取用户联盟卡信息
 */
public class GetUserCardInfoResponse extends CommonResponse{

    private List<LeagueCard> cardList;	//联盟卡列表
    private LeagueUserCard userCard;		//用户联盟卡信息

    public List<LeagueCard> getCardList() {
        return cardList;
    }

    public LeagueUserCard getUserCard() {
        return userCard;
    }
}
