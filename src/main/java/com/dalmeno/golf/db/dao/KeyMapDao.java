/*
 * Defines the key_map table used as a typed key/value store. It has a text key, which
 * APPSQLiteOpenHelper makes unique through an index, and one value column per type. This class
 * supplies only the table name and column definitions; reads and writes go through the generic
 * BaseDao methods such as query, replace and update.
 */
package com.dalmeno.golf.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeno.golf.db.columns.KeyMapColumns;

public class KeyMapDao extends BaseDao<KeyMapColumns> implements KeyMapColumns {

	public KeyMapDao(SQLiteOpenHelper sqLiteOpenHelper) {
		super(sqLiteOpenHelper);
	}

	@Override
	public String getTableName() {
		return "key_map";
	}

	@Override
	String getCreateSQLBody() {
		StringBuilder sb = new StringBuilder();

		sb.append(KeyMapColumns.COLUMN_KEY);
		sb.append(" TEXT,");

		sb.append(KeyMapColumns.COLUMN_VALUE_BLOB);
		sb.append(" BLOB,");

		sb.append(KeyMapColumns.COLUMN_VALUE_BOOLEAN);
		sb.append(" INTEGER,");

		sb.append(KeyMapColumns.COLUMN_VALUE_DOUBLE);
		sb.append(" DOUBLE,");

		sb.append(KeyMapColumns.COLUMN_VALUE_FLOAT);
		sb.append(" FLOAT,");

		sb.append(KeyMapColumns.COLUMN_VALUE_INT);
		sb.append(" INTEGER,");

		sb.append(KeyMapColumns.COLUMN_VALUE_LONG);
		sb.append(" INTEGER,");

		sb.append(KeyMapColumns.COLUMN_VALUE_STRING);
		sb.append(" TEXT,");

		return sb.toString();
	}
}
