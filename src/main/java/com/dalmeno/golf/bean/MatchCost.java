package com.dalmeno.golf.bean;

/**
 * 比赛费用
 *
 */
public class MatchCost extends ActivityCost {

}
