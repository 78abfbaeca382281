/*
 * Holds two lists of CityBean, a hot list and a full list, each with a getter and setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class AllCityBean {
	private List<CityBean> hotList;
	private List<CityBean> list;

	public List<CityBean> getHotList() {
		return hotList;
	}

	public void setHotList(List<CityBean> hotList) {
		this.hotList = hotList;
	}

	public List<CityBean> getList() {
		return list;
	}

	public void setList(List<CityBean> list) {
		this.list = list;
	}



	/**
	 * One city entry. ballCount can be read and written, while cName is exposed only through
	 * getCName.
	 */
	public static class CityBean{
		private int ballCount;
		private String cName;

		public int getBallCount() {
			return ballCount;
		}

		public void setBallCount(int ballCount) {
			this.ballCount = ballCount;
		}

		public String getCName() {
			return cName;
		}
	}
}
