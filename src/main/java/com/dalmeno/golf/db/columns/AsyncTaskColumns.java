/*
 * Column names of the asynchronous task table, added to the shared base columns.
 */
package com.dalmeno.golf.db.columns;

/**
 * 异步任务表
 * 
 * 
 */
public interface AsyncTaskColumns extends BaseColumns {
	String COLUMN_EXTRA = "_extra_info";
	String COLUMN_REMARK = "_remark";
	String COLUMN_STATE = "_state";
	String COLUMN_TAG = "_tag";
}
