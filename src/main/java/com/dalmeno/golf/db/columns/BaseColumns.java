/*
 * Column names every table gets: id, time key, and creation and update timestamps, which
 * BaseDao.getCreateSQL writes into each CREATE TABLE.
 */
package com.dalmeno.golf.db.columns;

/**
 * 基本字段
 * 
 * 
 */
public interface BaseColumns {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TIME_KEY = "_time_key";
	public static final String COLUMN_CREATE_TIME = "_create_time";
	public static final String COLUMN_UPDATE_TIME = "_update_time";
}
