package com.dalmeno.golf.bean;

/**
 * 杆数榜单返回; only the common result fields are read.
 */
public class ScorePolenumberResponse extends CommonResponse {
}
