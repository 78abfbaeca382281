/*
 * Holds one region record as a plain mutable bean: eight private fields, each reached only through
 * a getter and setter that store or return the value unchanged, with no validation and no derived
 * values.
 */
package com.dalmeno.golf.bean;

public class TCity {

	/**
	 * Held as a String while parent_ID is an int, so matching a region to its parent means
	 * converting one side.
	 */
	private String region_ID;
	private String region_CODE;
	private String region_NAME;
	private int parent_ID;
	/**
	 * Level and order start at 0 until set, as do all int fields here; nothing checks their range.
	 */
	private int region_LEVEL;
	private int region_ORDER;
	private String region_NAME_EN;
	private String region_SHORTNAME_EN;

	public String getRegion_ID() {
		return region_ID;
	}

	public void setRegion_ID(String region_ID) {
		this.region_ID = region_ID;
	}

	public String getRegion_CODE() {
		return region_CODE;
	}

	public void setRegion_CODE(String region_CODE) {
		this.region_CODE = region_CODE;
	}

	public String getRegion_NAME() {
		return region_NAME;
	}

	public void setRegion_NAME(String region_NAME) {
		this.region_NAME = region_NAME;
	}

	public int getParent_ID() {
		return parent_ID;
	}

	public void setParent_ID(int parent_ID) {
		this.parent_ID = parent_ID;
	}

	public int getRegion_LEVEL() {
		return region_LEVEL;
	}

	public void setRegion_LEVEL(int region_LEVEL) {
		this.region_LEVEL = region_LEVEL;
	}

	public int getRegion_ORDER() {
		return region_ORDER;
	}

	public void setRegion_ORDER(int region_ORDER) {
		this.region_ORDER = region_ORDER;
	}

	public String getRegion_NAME_EN() {
		return region_NAME_EN;
	}

	public void setRegion_NAME_EN(String region_NAME_EN) {
		this.region_NAME_EN = region_NAME_EN;
	}

	public String getRegion_SHORTNAME_EN() {
		return region_SHORTNAME_EN;
	}

	public void setRegion_SHORTNAME_EN(String region_SHORTNAME_EN) {
		this.region_SHORTNAME_EN = region_SHORTNAME_EN;
	}

}
