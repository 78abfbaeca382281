/*
 * Column names of the key/value table: one key column plus a separate value column for each
 * supported type (string, boolean, float, double, int, long and blob).
 */
package com.dalmeno.golf.db.columns;

/**
 * Key,Value表 字符串,布尔,浮点小数,整形,长整形<br>
 * 双精度浮点小数,字节
 */
public interface KeyMapColumns extends BaseColumns {
	public static final String COLUMN_KEY = "key";
	/**
	 * 字符串类型
	 */
	public static final String COLUMN_VALUE_STRING = "value_string";
	/**
	 * 布尔类型
	 */
	public static final String COLUMN_VALUE_BOOLEAN = "value_boolean";
	/**
	 * 小数类型
	 */
	public static final String COLUMN_VALUE_FLOAT = "value_float";
	/**
	 * 小数类型
	 */
	public static final String COLUMN_VALUE_DOUBLE = "value_double";
	/**
	 * 整形类型
	 */
	public static final String COLUMN_VALUE_INT = "value_int";
	/**
	 * 长整形
	 */
	public static final String COLUMN_VALUE_LONG = "value_long";
	/**
	 * 字节
	 */
	public static final String COLUMN_VALUE_BLOB = "value_blob";

}
