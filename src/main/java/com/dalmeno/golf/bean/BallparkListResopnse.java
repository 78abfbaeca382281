/*
 * Response that adds a list of BallPark entries to CommonResponse.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class BallparkListResopnse extends CommonResponse {

	List<BallPark> list;

	public List<BallPark> getList() {
		return list;
	}
	
	
}
