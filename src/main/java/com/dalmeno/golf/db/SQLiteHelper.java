/*
 * Opens one shared local database named remark.db at schema version 3, using the application
 * context from App.app. getInstance returns a single lazily created helper. onCreate makes the
 * remark table. Any version change drops both the remark and upload_image tables and rebuilds, so
 * stored rows are lost.
 */
package com.dalmeno.golf.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.db.dao.RemarkDao;
import com.dalmeno.golf.db.dao.UploadImageDao;

public class SQLiteHelper extends SQLiteOpenHelper{
	
	/**
	 * The JVM initialises this holder class on the first getInstance call, so the helper is
	 * created once, lazily and without explicit locking.
	 */
	private static class SingletonClass {
        private static final SQLiteHelper instance = new SQLiteHelper();
    }

    public static SQLiteHelper getInstance() {
        return SingletonClass.instance;
    }
    // its own file: db/APPSQLiteOpenHelper keeps "user.db" at another version
    private static final String name="remark.db";
    
	public SQLiteHelper() {
		// App.app must be set before the first getInstance call. Raising the version number
		// triggers onUpgrade.
		super(App.app, name, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column names here must match the constants in RemarkDao and BaseColumn.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + RemarkDao.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,other_user_id INTEGER,user_remark TEXT ,user_sign TEXT ,user_mobile TEXT ,create_time INTEGER" + ")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + RemarkDao.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + UploadImageDao.TABLE_NAME);
		onCreate(db);
		System.out.println("数据库已经更新");
	}

}
