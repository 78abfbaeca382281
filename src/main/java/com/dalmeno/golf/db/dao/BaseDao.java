package com.dalmeno.golf.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeno.golf.db.columns.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 基本Dao操作
 * 
 * 
 * 
 */
public abstract class BaseDao<T extends BaseColumns> {

	private String tableName;
	private SQLiteOpenHelper sqLiteOpenHelper;

	public BaseDao(SQLiteOpenHelper sqLiteOpenHelper) {
		this.sqLiteOpenHelper = sqLiteOpenHelper;
		// Called from the constructor before subclass fields are set, so getTableName must return
		// a constant.
		tableName = getTableName();

	}

	/**
	 * 获取表名
	 * 
	 * @return
	 */
	public abstract String getTableName();

	/**
	 * 获取创建表的数据库操作语句
	 * 
	 * @return
	 */
	public String getCreateSQL() {
		// Column order is _id, _time_key, the subclass body, then the two timestamps. The body
		// must end every column with a comma. Example for key_map: "CREATE TABLE IF NOT EXISTS
		// key_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,_time_key INTEGER,key
		// TEXT,...,_update_time DATETIME DEFAULT (...))".
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS "
				+ getTableName() + " (");
		// ID
		sb.append(BaseColumns.COLUMN_ID);
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");

		// 时间键
		sb.append(BaseColumns.COLUMN_TIME_KEY);
		sb.append(" INTEGER,");

		sb.append(getCreateSQLBody());

		sb.append(BaseColumns.COLUMN_CREATE_TIME);
		// Both timestamps default to the device's local time at insert, in SQLite's "YYYY-MM-DD
		// HH:MM:SS" text form.
		sb.append(" DATETIME DEFAULT (DATETIME('NOW','LOCALTIME')),");

		sb.append(BaseColumns.COLUMN_UPDATE_TIME);
		sb.append(" DATETIME DEFAULT (DATETIME('NOW','LOCALTIME')))");

		return sb.toString();
	}

	public String getDropSQL() {
		return "DROP TABLE IF EXISTS " + getTableName();
	}

	/**
	 * 
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is discouraged to prevent reading data from
	 *            storage that isn't going to be used.
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table.
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by the
	 *            values from selectionArgs, in order that they appear in the
	 *            selection. The values will be bound as Strings.
	 * @param groupBy
	 *            A filter declaring how to group rows, formatted as an SQL
	 *            GROUP BY clause (excluding the GROUP BY itself). Passing null
	 *            will cause the rows to not be grouped.
	 * @param having
	 *            A filter declare which row groups to include in the cursor, if
	 *            row grouping is being used, formatted as an SQL HAVING clause
	 *            (excluding the HAVING itself). Passing null will cause all
	 *            row groups to be included, and is required when row grouping
	 *            is not being used.
	 * @param orderBy
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @return A <code>Cursor</code> object, which is positioned before the
	 *         first entry. Note that <code>Cursor</code>s are not synchronized,
	 *         see the documentation for more details.
	 */
	public Cursor query(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {

		// The caller owns the returned cursor and must close it.
		SQLiteDatabase sql = sqLiteOpenHelper.getReadableDatabase();
		return sql.query(tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * 根据ID查询相应信息
	 * 
	 * @param columns
	 * @param id
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor queryById(String[] columns, String id, String groupBy,
			String having, String orderBy) {
		// The id is bound as a string.
		return query(columns, BaseColumns.COLUMN_ID + "=?", new String[] { id }, groupBy,
				having, orderBy);
	}

	/**
	 * 插入
	 * 
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public long insert(String nullColumnHack, ContentValues values) {
		SQLiteDatabase sql = sqLiteOpenHelper.getWritableDatabase();
		// Returns the new row id, or -1 when the insert fails.
		return sql.insert(tableName, nullColumnHack, values);
	}

	/**
	 * 修改数据库
	 * 
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase sqLite = sqLiteOpenHelper.getWritableDatabase();
		// 默认赋值(外部优先)
		if (values.get(BaseColumns.COLUMN_UPDATE_TIME) == null) {
			values.put(
					BaseColumns.COLUMN_UPDATE_TIME,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
							.format(new Date(System.currentTimeMillis())));
		}

		// Returns the number of matched rows, 0 when none match.
		return sqLite.update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * 根据id修改信息
	 * 
	 * @param values
	 * @param id
	 * @return
	 */
	public int updateById(ContentValues values, String id) {
		return update(values, BaseColumns.COLUMN_ID + "=?", new String[] { id });
	}

	/**
	 * 删除
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int delete(String whereClause, String[] whereArgs) {
		SQLiteDatabase sql = sqLiteOpenHelper.getWritableDatabase();
		// Returns the number of rows deleted. A null whereClause deletes every row.
		return sql.delete(tableName, whereClause, whereArgs);
	}

	/**
	 * 更具ID删除
	 * 
	 * @param id
	 * @return
	 */
	public int deleteById(String id) {
		return delete(BaseColumns.COLUMN_ID + "=?", new String[] { id });
	}

	/**
	 * 取代（如果不存在则插入，存在则取代）
	 * 
	 * @param nullColumnHack
	 * @param initialValues
	 * @return
	 */
	public long replace(String nullColumnHack, ContentValues initialValues) {
		SQLiteDatabase sql = sqLiteOpenHelper.getWritableDatabase();
		// Replacing relies on a unique constraint. In key_map an existing key's row is deleted and
		// reinserted, so it gets a new _id and a fresh _create_time.
		return sql.replace(tableName, nullColumnHack, initialValues);
	}

	/**
	 * 创建表body部分
	 * 
	 * @return
	 */
	abstract String getCreateSQLBody();
}
