/*
 * Two-level listing: areas, each holding a list of provinces with their ball counts. Unlike most
 * classes here, it does not extend CommonResponse.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetBookProvinceListResponse{
	private List<Area> areaList;

	public List<Area> getAreaList() {
		return areaList;
	}
	/**
	 * Leaf entry with a province name and an int ballCount, which is 0 if never assigned.
	 */
	public static class ProvinceData{
		private int ballCount;
		private String provinceName;

		public int getBallCount() {
			return ballCount;
		}
		public String getProvinceName() {
			return provinceName;
		}
		
	}
	
	
	public static class Area{
		private String areaName;
		private List<ProvinceData> provinceList;

		public String getAreaName() {
			return areaName;
		}
		public List<ProvinceData> getProvinceList() {
			return provinceList;
		}
		
	}
}
