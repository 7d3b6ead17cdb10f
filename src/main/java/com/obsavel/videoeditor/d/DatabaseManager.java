/*
 * Opens the app's SQLite database at the path StoragePaths gives and creates the download table on
 * first use. The connection is handed out through static methods. init must run before either open
 * method, since both read the static instance. The schema is version 1 and onUpgrade is empty, so
 * the table is only ever created, never migrated.
 */
package com.obsavel.videoeditor.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obsavel.videoeditor.config.StoragePaths;

/**
 * The app database (StoragePaths.getDatabaseFile) and its download table "filedownlog". Each open call hands out
 * one reference to the shared connection, which the caller's close() gives back.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        super(context, StoragePaths.getDatabaseFile(context).getPath(), null, 1);
        this.context = context;
    }

    public static synchronized void init(Context context) {
        // Falls back to the given context when it has no application context, so the instance
        // keeps that context instead.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: a different context object builds a new helper.
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseManager(appContext);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // material_id is unique, so a second row with the same material breaks the constraint; "if
        // not exists" makes a repeated run harmless.
        db.execSQL("create table if not exists filedownlog (_id integer primary key autoincrement,"
                + " downpath text, savepath text, icon text, savename text, material_name text,"
                + " material_id integer unique, music_id integer, material_type integer, material_vercode integer,"
                + " material_price real, material_paper text, material_tag text, material_detail text,"
                + " material_pub_time text, material_is_new integer, material_pic text, material_sort integer,"
                + " music_time_stamp text, item_list text, filesize integer, downlength integer, downstate integer,"
                + " downstateheader integer, is_first_url integer, log_id text, material_giphy text,"
                + " is_music integer, is_pro integer, picture_number integer, icon_w integer, icon_h integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase openReadableDatabase() {
        // Readers get the same writable connection as writers.
        return openWritableDatabase();
    }

    public static synchronized SQLiteDatabase openWritableDatabase() {
        SQLiteDatabase db = instance.getWritableDatabase();
        // acquireReference balances the caller's close(); without it, the first caller to close
        // would shut the connection for every other holder.
        db.acquireReference();
        return db;
    }
}
