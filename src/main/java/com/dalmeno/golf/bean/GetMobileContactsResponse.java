/*
 * Response carrying a MobileContact list; its getter is spelled getcList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetMobileContactsResponse extends CommonResponse {
	private List<MobileContact> cList;					//联系人列表
	public List<MobileContact> getcList() {
		return cList;
	}
	
	
}
