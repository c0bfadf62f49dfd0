/*
 * Manages a SQLite database holding one table of rows, each with an autoincrement _id, answer text
 * and ribbon text. getInstance hands out a single shared helper built on the application context,
 * and an upgrade drops the table and then recreates it.
 */
package com.quamevo.kopmm.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static int  VERSION       = 1;
    private static String DATABASE_NAME = "kopmm.db";
    public static String TABLE_NAME     = "quizs";

    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, answer text, ribbon text)";

    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) { super(context,DATABASE_NAME, null, VERSION); }


    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version increase erases every stored row, because the table is rebuilt empty and
        // nothing is migrated.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    static synchronized DatabaseHelper getInstance(Context context) {
        if (instance==null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
}
