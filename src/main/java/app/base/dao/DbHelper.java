/*
 * Opens contacts.db at version 1 and, when the file is new, creates its five tables: people,
 * people in groups, departments, units and person groups. getInstance shares one helper among
 * callers with the same application context, and the four get/open accessors return
 * SQLiteOpenHelper's writable or readable database.
 */
package app.base.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The contact database: one helper for every DAO of the application.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "contacts.db";
    public static DbHelper instance;
    private final Context context;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized DbHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A helper built for a different application context is replaced rather than reused, so
        // instance always belongs to the last context passed in.
        if (instance == null || instance.context != app) {
            instance = new DbHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column in these tables is a primary key or unique, so the store itself allows
        // duplicate rows.
        db.execSQL("create table ContactPersonInfo (id integer, uid text, puid text, fid text, dxfid text,"
                + " ppfid text, name text, nick text, cata integer, phone text, email text, fullpinyin text,"
                + " simplepinyin text, dept text, dept_id text, rights text, pic text, type integer,"
                + " sex integer, status integer, schoolname text, topsign integer, insertTime integer,"
                + " attentionTime integer, alias text)");
        db.execSQL("create table PersonInGroup (uid text, puid text, name text, alias text)");
        db.execSQL("create table contact_department (id text not null, name text, level integer, pid text,"
                + " type integer, custom integer, creatorid integer, usercount integer, config text, fid text)");
        db.execSQL("create table contact_multipunits (fid text, name text)");
        db.execSQL("create table PersonGroup (id integer, name text, cnt integer, norder integer,"
                + " insert_time integer, update_time integer)");
    }

    /**
     * Left empty: with the version fixed at 1 in the constructor, there is never an upgrade to
     * run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Context getContext() {
        return context;
    }

    public SQLiteDatabase getWriteDb() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase openWritableDatabase() {
        return getWritableDatabase();
    }

    public SQLiteDatabase openReadableDatabase() {
        return getReadableDatabase();
    }
}
