package com.dalmeno.golf.db.dao;

/**
 * Column names shared by the table DAOs that implement this interface.
 */
public interface BaseColumn {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATE_TIME = "create_time";
}
