/*
 * Pairs a list of Tballevent objects with an int isEndStart flag. getList returns the same list
 * instance that setList stored.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class MapTballevent {
	private int isEndStart;
	private List<Tballevent> list;

	public int getIsEndStart() {
		return isEndStart;
	}

	public void setIsEndStart(int isEndStart) {
		this.isEndStart = isEndStart;
	}

	public List<Tballevent> getList() {
		return list;
	}

	public void setList(List<Tballevent> list) {
		this.list = list;
	}
}
