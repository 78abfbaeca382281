/*
 * Holds two lists of Type, type0 and type1, with getters and setters. Both fields stay null until
 * they are set.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

public class Types

{
	private ArrayList<Type> type0;// 用户

	public ArrayList<Type> getType0() {
		return type0;
	}

	public void setType0(ArrayList<Type> type0) {
		this.type0 = type0;
	}

	public ArrayList<Type> getType1() {
		return type1;
	}

	public void setType1(ArrayList<Type> type1) {
		this.type1 = type1;
	}

	private ArrayList<Type> type1;// 记分方式

}
