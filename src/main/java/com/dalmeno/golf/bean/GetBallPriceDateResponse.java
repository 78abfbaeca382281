/*
 * Response carrying a list of BallDayPrice entries, read through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetBallPriceDateResponse extends CommonResponse{
	private List<BallDayPrice> list;

	
	public List<BallDayPrice> getList() {
		return list;
	}
}
