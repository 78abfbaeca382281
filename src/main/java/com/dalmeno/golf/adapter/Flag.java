package com.dalmeno.golf.adapter;

public class Flag {
	/**
	 * Static, so one value is shared process-wide. It starts false.
	 */
	public static boolean flag=false;
}
