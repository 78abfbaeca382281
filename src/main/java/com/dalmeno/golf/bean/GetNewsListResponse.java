/*
 * Response carrying a package-private GolfNewS list, exposed through getNewList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetNewsListResponse extends CommonResponse {

	List<GolfNewS> newList;



	public List<GolfNewS> getNewList() {
		return newList;
	}

}
