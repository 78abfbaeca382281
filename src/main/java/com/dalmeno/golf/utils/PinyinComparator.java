/*
 * Orders MyBallFriendBean items by comparing the PinYinUtils.getPingYin results of their user
 * names with String.compareTo.
 */
package com.dalmeno.golf.utils;

import com.dalmeno.golf.bean.MyBallFriendBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MyBallFriendBean>{

	@Override
	public int compare(MyBallFriendBean left, MyBallFriendBean right) {
		String str1 = PinYinUtils.getPingYin(left.getUserName());
		String str2 = PinYinUtils.getPingYin(right.getUserName());
		return str1.compareTo(str2);
	}

}
