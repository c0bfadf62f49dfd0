/*
 * Finds, counts and saves quiz rows through the shared DatabaseHelper, and getInstance keeps one
 * QuizDao per process. Each public method opens the database, runs its query and then closes the
 * helper before returning, so no connection stays open between calls. save calls findById first;
 * that call opens and closes the database on its own before save reopens it.
 */
package com.quamevo.kopmm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quamevo.kopmm.models.LevelData;

public class QuizDao {
    private static QuizDao instance;

    private SQLiteDatabase database;
    private DatabaseHelper helper;


    /**
     * Creates a new data access object for the quiz table.
     *
     * @param context reference to the current context
     */
    public QuizDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized QuizDao getInstance(Context context) {
        if (instance == null) {
            instance = new QuizDao(context);
        }
        return instance;
    }

    /*
      Open the database connection
     */
    private void openDatabase() {
        database = helper.getReadableDatabase();
    }

    /*
      Close the database connection
     */
    private void closeDatabase() {
        // Closing the helper also closes the database object that openDatabase fetched, so the
        // database field must not be used again until openDatabase runs.
        helper.close();
    }


    /**
     * Returns the number of updated rows (0 or 1) when a row with the level's id exists, but the
     * new row id when it inserts, or -1 if the insert fails. The insert leaves out _id, so the
     * database assigns a fresh id rather than using the level's own.
     */
    public long save(LevelData level) {

        LevelData existing = findById(level.getId());
        ContentValues values = new ContentValues();
        long id;
        openDatabase();
        if (existing != null) {
            values.put("ribbon", level.getRibbon());
            values.put("answer", level.getAnswer());

            id = database.update(DatabaseHelper.TABLE_NAME, values, "_id=" + level.getId(), null);
        }else{
            values.put("ribbon", level.getRibbon());
            values.put("answer", level.getAnswer());

            id = database.insert(DatabaseHelper.TABLE_NAME, null, values);
        }
        closeDatabase();
        return id;
    }

    public LevelData findById(int id) {

        LevelData levelData = null;

        openDatabase();
        String sql = "select * from " + DatabaseHelper.TABLE_NAME + " where _id = " + id;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            // moveToFirst is false on an empty result, so an id with no row returns null.
            if (cursor.moveToFirst()) {
                levelData = readRow(cursor);
            }
            return levelData;
        } finally {
            cursor.close();
            closeDatabase();
        }

    }

    /**
     * Translates a row to a LevelData.
     *
     * @param cursor the cursor to read from
     * @return the level, complete with ID from the database
     */
    private LevelData readRow(Cursor cursor) {
        LevelData levelData = new LevelData();
        levelData.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        levelData.setRibbon(cursor.getString(cursor.getColumnIndexOrThrow("ribbon")));
        levelData.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));

        return levelData;
    }

    public long count() {
        openDatabase();
        // queryNumEntries counts every row in the table with a SELECT COUNT(*).
        long count = DatabaseUtils.queryNumEntries(database, DatabaseHelper.TABLE_NAME);
        closeDatabase();
        return count;
    }
}
