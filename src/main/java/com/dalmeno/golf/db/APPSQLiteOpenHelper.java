/*
 * Owns the app's SQLite database file user.db at schema version 11 and hands out one shared DAO
 * per DAO class. onCreate and onUpgrade take their table SQL from the DAOs, so they go through
 * getDao, and every DAO built here shares this helper. The nested holder class builds the single
 * instance on the first getInstance call, so App.app must already be set by then.
 */
package com.dalmeno.golf.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.db.dao.AsyncTaskDao;
import com.dalmeno.golf.db.dao.BaseDao;
import com.dalmeno.golf.db.dao.KeyMapDao;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作类
 * 
 * 
 */
public class APPSQLiteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Caches DAO instances by their class; getDao guards it by synchronizing on the map itself.
	 */
	private final Map<Class<?>, BaseDao> daoMap = new HashMap<Class<?>, BaseDao>();

	private APPSQLiteOpenHelper() {
		super(App.app, "user.db", null, 11);
	}

	public static APPSQLiteOpenHelper getInstance() {
		return SingletonClass.instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表
		db.execSQL(getDao(KeyMapDao.class).getCreateSQL());
		// The unique index on key makes an insert of a key already in key_map fail instead of
		// adding a second row.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS " + "index_key" + " ON "
				+ getDao(KeyMapDao.class).getTableName() + "(key);");

		// 任务
		db.execSQL(getDao(AsyncTaskDao.class).getCreateSQL());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade drops the async task table, so its rows are lost. key_map and its index
		// are dropped only when upgrading from version 7 or lower. Otherwise that data survives,
		// because onCreate uses IF NOT EXISTS.
		db.execSQL(getDao(AsyncTaskDao.class).getDropSQL());
		if (oldVersion <= 7) {
			db.execSQL(getDao(KeyMapDao.class).getDropSQL());
			db.execSQL("DROP INDEX IF EXISTS " + "index_key");
		}
		onCreate(db);
	}

	/**
	 * 获取相应对象
	 * 
	 * @param tClass
	 * @return
	 */
	public <T extends BaseDao> T getDao(Class<T> tClass) {
		// Returns the cached DAO if there is one. Otherwise it builds one reflectively through a
		// public constructor taking a SQLiteOpenHelper, passes this helper, and caches the result.
		// Any DAO class requested here needs such a constructor.
		synchronized (daoMap) {// 同步块
			BaseDao t = daoMap.get(tClass);
			if (t != null) {
				return (T) t;
			}

			try {
				t = tClass.getConstructor(SQLiteOpenHelper.class)
						.newInstance(this);
			} catch (InstantiationException e) {
				// On any reflection failure it returns null and caches nothing, so a later call
				// tries construction again.
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return null;
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				return null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				return null;
			}
			daoMap.put(tClass, t);
			return (T) t;
		}
	}

	private final static class SingletonClass {
		private final static APPSQLiteOpenHelper instance = new APPSQLiteOpenHelper();
	}
}
