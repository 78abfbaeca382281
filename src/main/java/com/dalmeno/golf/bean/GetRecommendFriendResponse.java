/*
 * Response wrapping a list of RecommendFriendBean entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetRecommendFriendResponse extends CommonResponse {
	private List<RecommendFriendBean> list;

	public List<RecommendFriendBean> getList() {
		return list;
	}
	
	
}
