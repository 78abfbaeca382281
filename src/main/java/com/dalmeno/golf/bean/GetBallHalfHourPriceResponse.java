/*
 * Response carrying a list of BallHalfHourPrice entries, returned unchanged by getPriceList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetBallHalfHourPriceResponse extends CommonResponse {

	private List<BallHalfHourPrice> priceList;

	public List<BallHalfHourPrice> getPriceList() {
		return priceList;
	}

}
