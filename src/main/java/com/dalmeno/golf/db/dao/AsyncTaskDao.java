/*
 * Reads and writes asynchronous task records in the async_task table, using the tag column to find
 * records for save, delete and state changes. makeContentValues maps a task to column values and
 * defaults a missing state to WAITING. getAllTasks reads records back oldest first. All SQL goes
 * through the BaseDao methods, which supply the table name and open the database from the shared
 * helper.
 */
package com.dalmeno.golf.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeno.golf.db.columns.AsyncTaskColumns;
import com.dalmeno.golf.function.async.AsyncTask;
import com.dalmeno.golf.function.async.STATE;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskDao extends BaseDao<AsyncTaskColumns> implements
		AsyncTaskColumns {

	public AsyncTaskDao(SQLiteOpenHelper sqLiteOpenHelper) {
		super(sqLiteOpenHelper);
	}

	@Override
	public String getTableName() {
		return "async_task";
	}

	/**
	 * The trailing comma is required because BaseDao.getCreateSQL appends the timestamp columns
	 * right after this body.
	 */
	@Override
	String getCreateSQLBody() {
		StringBuilder sb = new StringBuilder();

		sb.append(COLUMN_EXTRA);
		sb.append(" TEXT,");

		sb.append(COLUMN_STATE);
		sb.append(" INTEGER,");

		sb.append(COLUMN_REMARK);
		sb.append(" TEXT,");

		sb.append(COLUMN_TAG);
		sb.append(" TEXT,");

		return sb.toString();
	}

	/**
	 * 获取所有异步任务
	 * 
	 * @return
	 */
	public List<AsyncTask> getAllTasks() {
		// Ordering by creation time ascending returns tasks in the order they were first inserted.
		Cursor c = query(null, null, null, null, null, COLUMN_CREATE_TIME
				+ " ASC");
		// Returns null only when no cursor comes back; an empty table gives an empty list.
		if (c != null) {
			List<AsyncTask> list = new ArrayList<AsyncTask>();
			AsyncTask at;
			while (c.moveToNext()) {
				at = new AsyncTask();
				at.setExtras(c
						.getString(c.getColumnIndex(AsyncTaskDao.COLUMN_EXTRA)));
				at.setRemark(c.getString(c
						.getColumnIndex(AsyncTaskDao.COLUMN_REMARK)));
				at.setState(STATE.get(c.getInt(c
						.getColumnIndex(AsyncTaskDao.COLUMN_STATE))));
				at.setTag(c.getString(c.getColumnIndex(AsyncTaskDao.COLUMN_TAG)));
				list.add(at);
			}
			c.close();
			return list;
		}

		return null;
	}

	/**
	 * 插入或修改(tag唯一)
	 * 
	 * @param at
	 * @return
	 */
	public boolean save(AsyncTask at) {

		ContentValues cvs = makeContentValues(at);
		// 先更新数据
		int c = update(cvs, COLUMN_TAG + "=?", new String[] { at.getTag() });
		if (c <= 0) {
			return insert(null, cvs) > 0;
		}

		return true;
	}

	/**
	 * 插入(tag唯一)
	 * 
	 * @param at
	 * @return
	 */
	public boolean insert(AsyncTask at) {

		ContentValues cvs = makeContentValues(at);
		// Does not check the tag, so inserting a tag already stored adds a second row with it.
		return insert(null, cvs) != -1;
	}

	/**
	 * 根据标记删除
	 * 
	 * @param tag
	 * @return
	 */
	public boolean deleteByTag(String tag) {
		return delete(COLUMN_TAG + "=?", new String[] { tag }) != -1;
	}

	private ContentValues makeContentValues(AsyncTask at) {
		// 数据库赋值
		ContentValues cvs = new ContentValues();
		cvs.put(COLUMN_EXTRA, at.getExtras());
		// A null state is replaced by WAITING on the passed task itself, so the caller's object
		// changes too.
		if (at.getState() == null) {
			at.setState(STATE.WAITING);
		}
		cvs.put(COLUMN_REMARK, at.getRemark());
		cvs.put(COLUMN_STATE, at.getState().getValue());
		cvs.put(COLUMN_TAG, at.getTag());
		return cvs;
	}

	/**
	 * Changes only the state column, plus the update time that BaseDao.update fills in, on rows
	 * with this tag. Returns the number of rows changed; 0 means no row has the tag.
	 */
	public int updateState(String tag, STATE state) {
		ContentValues cvs = new ContentValues();
		cvs.put(COLUMN_STATE, state.getValue());
		return update(cvs, AsyncTaskDao.COLUMN_TAG + "=?", new String[] { tag });
	}

}
