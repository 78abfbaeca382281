/*
 * Reads and writes rows of the upload_image table as ImageUploadBean objects through the shared
 * SQLiteHelper. insert stamps create_time and returns the new row id. getImagesByIds fetches
 * several rows with one IN query. deleteByID removes one task. toPathArray splits a bean's
 * comma-joined path string into separate paths.
 */
package com.dalmeno.golf.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalmeno.golf.db.SQLiteHelper;
import com.dalmeno.golf.db.bean.ImageUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 上传图片数据service
 */
public class UploadImageDao implements BaseColumn {
    public static final String TABLE_NAME = "upload_image";

    public static final String COLUMN_NOTIFY_TITLE   = "notify_title";
    public static final String COLUMN_NOTIFY_CONTENT = "notify_content";
    public static final String COLUMN_URL            = "url";
    public static final String COLUMN_STATE          = "state";
    public static final String COLUMN_FILE_PATHS     = "file_paths";

    public static List<ImageUploadBean> getImagesByIds(int... ids){
        List<ImageUploadBean> imageUploadBeans = null;
        // For ids 3 and 7 the selection becomes "_id in (?,?)" with arguments {"3","7"}. Rows come
        // back in SQLite's order, not the order of ids.
        String[] selectionArgs = new String[ids.length];
        // one "?" placeholder per id
        StringBuilder selection = new StringBuilder(COLUMN_ID + " in (");
        for(int i = 0;i<ids.length;i++){
            selectionArgs[i] = ids[i]+"";
            selection.append(i > 0 ? ",?" : "?");
        }
        selection.append(")");
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(TABLE_NAME,null,selection.toString(),selectionArgs, null, null, null);
        // The list is null only when the query returns no cursor; no matches give an empty list.
        if(cursor!=null){
            imageUploadBeans = new ArrayList<>();
            while (cursor.moveToNext()){
                ImageUploadBean uploadImage = new ImageUploadBean();
                uploadImage.notifyContent = cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFY_CONTENT));
                uploadImage.notifyTitle = cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFY_TITLE));
                uploadImage.imagePaths = cursor.getString(cursor.getColumnIndex(COLUMN_FILE_PATHS));
                uploadImage.state = cursor.getInt(cursor.getColumnIndex(COLUMN_STATE));
                uploadImage.url = cursor.getString(cursor.getColumnIndex(COLUMN_URL));
                uploadImage.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                imageUploadBeans.add(uploadImage);
            }
            cursor.close();
        }
        return imageUploadBeans;
    }

    public static long insert(ImageUploadBean imageUploadBean){
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_STATE,imageUploadBean.state);
        contentValues.put(COLUMN_FILE_PATHS,imageUploadBean.imagePaths);
        contentValues.put(COLUMN_NOTIFY_CONTENT,imageUploadBean.notifyContent);
        contentValues.put(COLUMN_NOTIFY_TITLE,imageUploadBean.notifyTitle);
        contentValues.put(COLUMN_URL,imageUploadBean.url);
        contentValues.put(COLUMN_CREATE_TIME,System.currentTimeMillis());
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
        // Returns the new row id, or -1 if the insert fails.
        return sqLiteDatabase.insert(TABLE_NAME,null,contentValues);
    }

    public static int deleteByID(int taskID){
        SQLiteDatabase sqLiteDatabase = SQLiteHelper.getInstance().getWritableDatabase();
        // The id is placed directly into the WHERE clause. The return value is the number of
        // deleted rows, which is 0 when no task has that id.
        return sqLiteDatabase.delete(TABLE_NAME,"_id = "+taskID,null);
    }

    public static String[] toPathArray(String paths){
        String[] imagesPath = null;
        // Null or empty input gives null, not an empty array. "a.jpg,b.jpg" gives two paths, and
        // String.split drops trailing empty entries, so "a.jpg,," gives one.
        if(!TextUtils.isEmpty(paths)){
            imagesPath = paths.split(",");
        }
        return imagesPath;
    }
}
