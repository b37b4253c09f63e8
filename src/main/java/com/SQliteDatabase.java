/*
 * Stores captured notifications (package, title, text and post time) in one SQLite table inside
 * Notification.db and reads them back. SQLiteOpenHelper runs onCreate on the first open and
 * onUpgrade when the version rises, so each read or write method only asks for a database and runs
 * one statement. listNotifications turns rows into Notifiylist objects, newest first, while
 * getdata and getData hand a raw cursor to the caller. DatabaseHelper uses the same file name,
 * version and schema.
 */
package com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltedex.Notifiylist;

import java.util.ArrayList;

public class SQliteDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Notification.db";
    public static final String TABLE_NAME = "notificationdetail";
    public static final String ID = "id";
    public static final String PACK = "pack";
    public static final String TITLE = "title";
    public static final String TEXT= "text";
    public static final String POSTTIME = "posttime";
    
       /**
        * Opens version 1 of Notification.db with the default cursor factory. Raising the version
        * makes the next open run onUpgrade, which discards every stored row.
        */
       public SQliteDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public SQliteDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQliteDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public SQliteDatabase(Context context, String name, int version, SQLiteDatabase.OpenParams openParams) {
        super(context, name, version, openParams);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite table names are case-insensitive, so the queries on notificationdetail reach this
        // table. An integer primary key aliases the rowid, so inserts that leave out id get the
        // next id. The declared type LONG gives posttime NUMERIC affinity, which stores whole
        // numbers as integers.
        db.execSQL("create table " + "Notificationdetail " + "(id integer primary key, pack TEXT,title TEXT,text TEXT,posttime LONG)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops the table and all its rows before onCreate builds an empty one, so no data
        // survives a version change.
        sqLiteDatabase.execSQL("drop table if exists Notificationdetail");
        onCreate(sqLiteDatabase);

    }
    public boolean insertNotificationData(String packagenames, String titles, String texts,Long post) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pack", packagenames);
        contentValues.put("title", titles);
        contentValues.put("text", texts);
        contentValues.put("posttime", post);

        // The result of insert is not checked: it is the new row id, or -1 on failure, and the
        // method returns true either way.
        db.insert("notificationdetail",null,contentValues);
        return true;
    }
    public boolean updateNotificationData(String packagenames, String titles, String texts,Long post) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pack", packagenames);
        contentValues.put("title", titles);
        contentValues.put("text", texts);
        contentValues.put("posttime", post);

        // Overwrites every row whose pack equals packagenames, not just the newest. update returns
        // the number of rows changed, so two matching rows give 2 and true. No match gives 0 and
        // false, and no row is inserted.
        long result = db.update("notificationdetail", contentValues, PACK + "=?", new String[]{packagenames});
        if (result < 1) {
            return false;
        } else {
            return true;
        }

    }
    public Integer deletedata(Integer id) {

        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of rows removed, at most 1 because id is the primary key. A null id
        // throws NullPointerException when it is unboxed for Integer.toString.
        return db.delete("notificationdetail",
                "id = ? ",
                new String[]{Integer.toString(id)});

    }
    public Cursor getdata(){
        SQLiteDatabase db = getWritableDatabase();
        // Returns all rows unsorted, with the cursor before the first row. The caller owns the
        // cursor and must close it.
        Cursor res = db.rawQuery( "SELECT * FROM notificationdetail", null );
        return res;
    }
    public Cursor getData(String s) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = null;
        try {
            res = db.rawQuery("SELECT * FROM notificationdetail", null);
            // The cursor comes back already on its first row. On an empty table moveToFirst
            // returns false but the cursor is still returned, so callers must check its count.
            res.moveToFirst();
            return res;
        }catch (Exception e){
            // On any failure the error is logged and the cursor is closed if it was created. The
            // method then returns null, which callers must handle.
            Log.e("TAG", "err->" + e.getMessage());
            if (res != null) {
                res.close();
            }
            return null;
        }
    }
    ArrayList<Notifiylist> listNotifications(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorts by posttime descending so the most recent notification comes first. Rows with
        // equal times come back in no set order.
        String selectQuery = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+POSTTIME+" DESC";
        ArrayList<Notifiylist> list = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery,null);
        // On an empty table moveToFirst is false, so the loop is skipped and an empty list is
        // returned. The cursor is closed in both cases.
        if(c.moveToFirst()){
            do{
                String pack = c.getString(c.getColumnIndex(PACK));
                String title = c.getString(c.getColumnIndex(TITLE));
                String text = c.getString(c.getColumnIndex(TEXT));
                Long posttime = c.getLong(c.getColumnIndex(POSTTIME));

                int id=c.getInt(c.getColumnIndex(ID));

                Notifiylist notifiylist = new Notifiylist(id,pack,title,text,posttime);
                list.add(notifiylist);
            }while(c.moveToNext());
        }
        c.close();
        return list;
    }
}
