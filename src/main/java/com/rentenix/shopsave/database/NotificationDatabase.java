/*
 * Stores notifications in the SQLite file "notificationManager", in the table notification, where
 * title, image path, text, read flag and date are all text. Each instance needs open() before use
 * and close() afterwards. The _isRead column holds a string flag. getCount counts rows whose flag
 * is exactly "1", and updateIsRead sets every row to "0".
 */
package com.rentenix.shopsave.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDatabase{
    final Context context;

    final DatabaseHelper dbHelper;
    SQLiteDatabase db;

    /**
     * Not a singleton: each instance builds its own helper and connection.
     */
    public NotificationDatabase(Context ctx) {
        this.context = ctx;
        dbHelper = new DatabaseHelper(context);
    }
    public void open() {
        db = dbHelper.getWritableDatabase();

    }
    public void close() {
        db.close();
    }

    static final String DATABASE_NAME = "notificationManager";
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_CREATE = "create table notification" +
            "(id integer primary key autoincrement," +
            "_title text,image_path text,_text text,_isRead text,_date text" +
            ");";
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(DATABASE_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates the table on a version change, so all stored notifications are
            // lost.
            db.execSQL("DROP TABLE IF EXISTS notification");
            onCreate(db);
        }
    }
    /**
     * Returns the new row id, or -1 on failure. The read flag and the date are stored exactly as
     * the strings passed in.
     */
    public long insertData(String title, String image,String text, String isReadBoolean,String date) {
        ContentValues val = new ContentValues();
        val.put("_title",title);
        val.put("image_path",image);
        val.put("_text",text);
        val.put("_isRead",isReadBoolean);
        val.put("_date",date);
        return db.insert("notification", null, val);
    }

    /**
     * Matches rowId against the autoincrement id column and changes only the read flag.
     */
    public void update(String rowId, String isReadBoolean){
        ContentValues val = new ContentValues();
        val.put("_isRead" ,isReadBoolean);
        db.update("notification",val,"id=?",new String[]{String.valueOf(rowId)});
    }
    /**
     * Returns every distinct row, with no ordering clause.
     */
    public Cursor getAllData() {
        return db.query(true, "notification", new String[]{"id", "_title",
                        "image_path","_text","_isRead", "_date"}, null,
                null,  null,  null, null, null);
    }
    /**
     * Counts only rows whose flag is exactly "1". It returns 0 if the cursor is null or already
     * closed.
     */
    public int getCount() {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM notification WHERE _isRead='1'", null);
        int count = 0;
        if (cursor != null && !cursor.isClosed()) {
            // COUNT(*) yields a single row holding the number
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }
    /**
     * Sets the flag to "0" on every row, so getCount returns 0 right afterwards.
     */
    public void updateIsRead(){
        ContentValues val = new ContentValues();
        val.put("_isRead" ,"0");
        db.update("notification",val,null,null);
    }

    /**
     * Returns true if a row with this id was removed.
     */
    public boolean deleteNotification(int id){
        int i = db.delete("notification", "id='" + id + "'", null);
        return i > 0;
    }
}
