/*
 * Response wrapping a list of ProvinceCountStatistics records, read through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetBookProvinceStatisticsResponse extends CommonResponse{
	
	private List<ProvinceCountStatistics> list;

	
	public List<ProvinceCountStatistics> getList() {
		return list;
	}
}
