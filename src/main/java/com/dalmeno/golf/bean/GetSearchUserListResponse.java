/*
 * Response wrapping a list of SearchUserBean results, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 获取搜索到的人
 */
public class GetSearchUserListResponse extends CommonResponse {
	private List<SearchUserBean> list;

	public List<SearchUserBean> getList() {
		return list;
	}
	
}
