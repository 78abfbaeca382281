/*
 * Static operations on the remark table through the shared SQLiteHelper, where each row is
 * identified by the pair of user_id and other_user_id. changeRemark upserts: it looks up the pair
 * and then either updates or inserts. clearAndInsert replaces the whole table in two steps,
 * clearTable followed by insertRemarks. clearTable also resets the AUTOINCREMENT counter.
 */
package com.dalmeno.golf.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalmeno.golf.bean.Remark;
import com.dalmeno.golf.db.SQLiteHelper;

import java.util.List;

public class RemarkDao implements BaseColumn{
    public static final String TABLE_NAME = "remark";
    public static final String COLUMN_USER_ID        = "user_id";
    public static final String COLUMN_OTHER_USER_ID  = "other_user_id";
    public static final String COLUMN_REMARK         = "user_remark";
    public static final String COLUMN_SIGN           = "user_sign";
    public static final String COLUMN_MOBILE         = "user_mobile";

    public static boolean insertRemark(Remark remark){
	 	 SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
	     ContentValues contentValues = new ContentValues();
	     contentValues.put(COLUMN_USER_ID,remark.getUserId());
         // The literal "create_time" equals BaseColumn.COLUMN_CREATE_TIME.
         contentValues.put("create_time",remark.getCreateTime());
         contentValues.put(COLUMN_OTHER_USER_ID,remark.getOtherUserId());
         contentValues.put(COLUMN_REMARK, remark.getUserremarks());
         contentValues.put(COLUMN_SIGN, remark.getUserSign());
         contentValues.put(COLUMN_MOBILE, remark.getUserMobile());
         // SQLiteDatabase.insert reports failure as -1 rather than throwing, so -1 becomes false
         // here.
         boolean result = sqLiteDatabase.insert(TABLE_NAME, null, contentValues) != -1;
         return result;
    }

    public static boolean insertRemarks(List<Remark> remarks){
        boolean result = true;
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
        // All rows commit together or none do. A row whose insert returns -1 does not throw, so it
        // does not turn the result false. Only an exception rolls back and returns false; a null
        // list, for example, fails at remarks.size() and returns false. An empty list commits
        // nothing and returns true.
        sqLiteDatabase.beginTransaction();
        try{
            for(int index = 0; index < remarks.size(); index++){
                Remark remark = remarks.get(index);
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_USER_ID,remark.getUserId());
                contentValues.put("create_time",remark.getCreateTime());
                contentValues.put(COLUMN_OTHER_USER_ID,remark.getOtherUserId());
                contentValues.put(COLUMN_REMARK, remark.getUserremarks());
                contentValues.put(COLUMN_SIGN, remark.getUserSign());
                contentValues.put(COLUMN_MOBILE, remark.getUserMobile());
                sqLiteDatabase.insert(TABLE_NAME, null, contentValues);
            }
            sqLiteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
            result = false;
        }finally {
            sqLiteDatabase.endTransaction();
        }

        return result;
    }

    public static Remark queryByOtherUserId(long userId,long otherUserId){
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getReadableDatabase();
        // The ids are bound as strings. If several rows match the pair, the loop keeps the last
        // one read; with no match, null is returned.
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, COLUMN_USER_ID + " = ? and "+COLUMN_OTHER_USER_ID +" = ? ", new String[]{userId+"",otherUserId+""}, null, null, null);
        Remark remark = null;
        while (cursor.moveToNext()){
            remark = new Remark();
            remark.setUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_USER_ID)));
            remark.setOtherUserId(cursor.getInt(cursor.getColumnIndex(COLUMN_OTHER_USER_ID)));
            remark.setUserremarks(cursor.getString(cursor.getColumnIndex(COLUMN_REMARK)));
            remark.setUserMobile(cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE)));
            remark.setUserSign(cursor.getString(cursor.getColumnIndex(COLUMN_SIGN)));
            remark.setCreateTime(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
        }
        cursor.close();
        return remark;
    }

    public static boolean updateRemark(int userId,int otherUserId,String remark,String mobile,String sign){
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_REMARK, remark);
        contentValues.put(COLUMN_SIGN, sign);
        contentValues.put(COLUMN_MOBILE, mobile);
        // Only remark, sign and mobile change, and create_time keeps its original value. The
        // result is false when no row matches the pair.
        int count = sqLiteDatabase.update(TABLE_NAME, contentValues, COLUMN_USER_ID + " = ? and " + COLUMN_OTHER_USER_ID + " = ?", new String[]{userId + "", otherUserId + ""});
        return count > 0;
    }

    /**
     *更新或者插入
     * @param remark
     * @return
     */
    public static boolean changeRemark(Remark remark){
        boolean rsult = false;
        // If a row exists for the pair, its remark, mobile and sign are overwritten; otherwise a
        // full row, including create_time, is inserted.
        Remark originRemark = queryByOtherUserId(remark.getUserId(),remark.getOtherUserId());
        if(originRemark!=null){
            rsult = updateRemark(remark.getUserId(),remark.getOtherUserId(),remark.getUserremarks(),remark.getUserMobile(),remark.getUserSign());
        }else{
            rsult = insertRemark(remark);
        }
        return rsult;
    }

    public static boolean clearAndInsert(List<Remark> remarks){
        boolean result = false;
        // Clearing and inserting use separate transactions. If clearing fails, nothing is inserted
        // and false is returned. If the insert then fails, the table stays empty.
        if(clearTable()){
            result = insertRemarks(remarks);
        }
        return result;
    }

    public static boolean clearTable(){
        boolean result = true;
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try{
            sqLiteDatabase.execSQL(" DELETE FROM "+TABLE_NAME);
            // The sqlite_sequence row for this table exists because _id is AUTOINCREMENT. Setting
            // seq to 0 makes the next inserted _id start at 1 again.
            sqLiteDatabase.execSQL("UPDATE sqlite_sequence SET seq=0 WHERE name='" + TABLE_NAME+"'");
            sqLiteDatabase.setTransactionSuccessful();
        }catch (SQLException e){
            e.printStackTrace();
            result = false;
        }finally {
            sqLiteDatabase.endTransaction();
        }
        return result;
    }
}
