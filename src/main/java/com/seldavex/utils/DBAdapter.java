/*
 * Opens or creates the SQLite file drawing.db at schema version 1 and creates the table draw the
 * first time.
 */
package com.seldavex.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database; its table draw holds the favourite characters.
 */
public class DBAdapter extends SQLiteOpenHelper {

    public DBAdapter(Context context) {
        super(context, "drawing.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so readers parse numbers such as position themselves. id
        // orders the rows.
        db.execSQL("CREATE TABLE draw (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, step TEXT,"
                + " position TEXT, level TEXT, main_img TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
