/*
 * Reads and replaces star ratings, keyed by core id, in the StarsData table of the rankingsNew
 * database. Each public method opens the helper's writable database itself and closes it when
 * done, so callers never need to call open() first. The helper's onCreate and onUpgrade do
 * nothing, so StarsData must already exist in the database file.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class StarsAdapter {
    DatabaseHelper DBHelper;
    final Context context;
    static final String DATABASE_NAME = "rankingsNew";
    static final String DATABASE_TABLE_STARS = "StarsData";
    static final int DATABASE_VERSION = 1;
    static final String KEY_COREID = "core_id";
    static final String KEY_STAR_RATING = "star_rating";
    SQLiteDatabase db;

    public StarsAdapter(Context cont) {
        this.context = cont;
        DBHelper = new DatabaseHelper(context);
    }

    public StarsAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    /**
     * Replaces the whole table with the list in one transaction. An empty list leaves existing
     * rows in place. Returns false when an SQLException rolled the transaction back.
     */
    public Boolean insertStarsWithTransaction(List<StarsObject> starslist) {

        try {
            open();
            db.beginTransaction();
            if (starslist.size() > 0) {
                db.delete(DATABASE_TABLE_STARS,null,null);
            }

            for (int i = 0; i < starslist.size(); i++) {

                StarsObject newStar = starslist.get(i);

                ContentValues initialValues = new ContentValues();
                initialValues.put(KEY_COREID, newStar.core_id);
                initialValues.put(KEY_STAR_RATING, newStar.star_rating);
                db.insert(DATABASE_TABLE_STARS, null, initialValues);

            }

            // This must run before endTransaction in the finally block. If the loop throws first,
            // endTransaction rolls back both the delete and every insert made so far.
            db.setTransactionSuccessful();

        } catch (SQLException sqle) {
            return false;
        } finally {
            // The finally block also runs on the return-false path, so the transaction is always
            // ended and the helper is always closed.
            db.endTransaction();
            close();
        }
        return true;

    }

    public void getAllStars() {

        open();

        String selectQuery = "select * from " + DATABASE_TABLE_STARS;

        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            cursor.moveToNext();
        }

        close();

    }

    /**
     * Returns the star_rating of the first row whose core_id matches. If no row matches, it
     * returns 0. For example, a core id with no stored row gives 0.
     */
    public Integer getStarsByCoreID(Integer coreID) {

        Integer starCount = 0;

        open();

        // The id is concatenated into a quoted literal in the SQL text rather than passed as a
        // bound argument.
        String selectQuery = "select * from " + DATABASE_TABLE_STARS + " where " + KEY_COREID + " = '" + coreID + "'";

        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            starCount = cursor.getInt(cursor.getColumnIndex(KEY_STAR_RATING));

        }
        cursor.close();

        close();
        return starCount;

    }

    /**
     * Uses the same database name and version as the other adapters. Its callbacks are empty, so
     * it only opens an existing file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            //Don't create a new table

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

        }
    }

}
