/*
 * Keeps captured notifications (package, title, text and post time) in the notificationdetail
 * table of Notification.db and reads them back as cursors or as Notifiylist objects.
 * SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the constructor's version
 * rises. Every other method opens the database itself and runs one statement. The three insert
 * methods write the same four columns and differ only in what they return. The file name, version
 * and schema match com.SQliteDatabase, so both classes use the same rows.
 */
package com.weltedex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE_Notification="Notificationdetail";
    public static final String TABLE_NAME = "notificationdetail";
    public static final String ID = "id";
    public static final String DATABASE_NAME = "Notification.db";
    public static final String PACK = "pack";
    public static final String TITLE = "title";
    public static final String TEXT= "text";
    public static final String POSTTIME = "posttime";



    public DatabaseHelper(Context context){
        // Version 1. Raising it runs onUpgrade on the next open, which discards all stored
        // notifications.
        super(context,DATABASE_NAME,null,1);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite matches table names without regard to case, so this is the notificationdetail
        // table every query uses. Declaring id as integer primary key makes it alias the rowid, so
        // it is filled in on insert.
        db.execSQL("create table " + "Notificationdetail " + "(id integer primary key, pack TEXT,title TEXT,text TEXT,posttime LONG)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Drops every row before rebuilding the empty table, so nothing survives a version change.
        sqLiteDatabase.execSQL("drop table if exists Notificationdetail");
        onCreate(sqLiteDatabase);

    }
    public boolean insertNotificationData(String packagenames, String titles, String texts, Long post) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pack", packagenames);
        contentValues.put("title", titles);
        contentValues.put("text", texts);
        contentValues.put("posttime", post);

        // Returns true whatever insert returns, including -1 on failure.
        db.insert("notificationdetail",null,contentValues);
        return true;
    }
    public boolean insertToTable(String packagenames, String titles, String texts,Long post) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues InsertValues = new ContentValues();
        InsertValues.put(PACK , packagenames);
        InsertValues.put(TITLE, titles);
        InsertValues.put(TEXT, texts);
        InsertValues.put(POSTTIME, post);

        // Writes the same columns and returns the same result as insertNotificationData, using the
        // name constants.
        db.insert(TABLE_NAME, null, InsertValues);
        return true;
    }
    public long insertQuery(String packagenames, String titles, String texts,Long post) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues InsertValues = new ContentValues();
        InsertValues.put(PACK , packagenames);
        InsertValues.put(TITLE, titles);
        InsertValues.put(TEXT, texts);
        InsertValues.put(POSTTIME, post);

        // insert returns the new row id, or -1 if the row could not be written, so callers can
        // tell whether it succeeded.
        long id = db.insert(TABLE_NAME, null, InsertValues);
        return id;
    }
    public boolean updateNotificationData(String packagenames, String titles, String texts,Long post) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("pack", packagenames);
        contentValues.put("title", titles);
        contentValues.put("text", texts);
        contentValues.put("posttime", post);

        // Rewrites every row with this package name. Returns false when no row matched, for
        // example for a package never stored, and in that case nothing is inserted.
        long result = db.update("notificationdetail", contentValues, PACK + "=?", new String[]{packagenames});
        if (result < 1) {
            return false;
        } else {
            return true;
        }

    }
    public Integer deletedata(Integer id) {

        SQLiteDatabase db = getWritableDatabase();
        // Returns the number of deleted rows, at most 1 because id is the primary key. A null id
        // fails when it is unboxed.
        return db.delete("notificationdetail",
                "id = ? ",
                new String[]{Integer.toString(id)});

    }
    public Cursor getdata(){
        SQLiteDatabase db = getWritableDatabase();
        // getdata and getData run the same query. Each returned cursor belongs to the caller, who
        // must close it.
        Cursor res = db.rawQuery( "SELECT * FROM notificationdetail", null );
        return res;
    }

    public Cursor getData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM notificationdetail", null);
        return res;
    }
    ArrayList<Notifiylist> listNotifications(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first by posttime. An empty table skips the loop and yields an empty list, and
        // the cursor is closed in both cases.
        String selectQuery = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+POSTTIME+" DESC";
        ArrayList<Notifiylist> list = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery,null);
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
