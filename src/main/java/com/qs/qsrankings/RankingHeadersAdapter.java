/*
 * Wraps the local SQLite table of ranking headers: opening and closing the database, upserting
 * headers from server JSON, reading them back as cursors, and toggling the per-ranking download
 * flag. Cursor-returning and write methods expect open() to have been called first and leave
 * closing to the caller, while updateDownload, hasDownload, hasHeaders and getRankingHeaderObject
 * open and close the database themselves, which also closes it for any caller that had it open.
 * JSON keys and column names differ for several fields.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingHeadersAdapter
{

    private static final String TAG = "RankingHeadersAdapter";

    static final String KEY_ROWID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_YEAR = "year";
    static final String KEY_HEADER_IMAGE = "header_image";
    static final String KEY_FEED_IMAGE = "feed_image";
    static final String KEY_DESCRIPTION_TEXT = "description_text";
    static final String KEY_ADVERT_TEXT = "advert_text";
    static final String KEY_SORT_ORDER = "sort_order";
    static final String KEY_LOCKED = "locked";
    static final String KEY_LOGO = "logo";
    static final String KEY_LAST_MODIFIED= "last_modified";
    static final String KEY_ADD_TO_DOWNLOAD = "add_to_download";
    static final String KEY_DOWNLOAD_COMPLETE = "download_complete";

    /**
     * The helper opens this file at version 1; onCreate and onUpgrade do nothing, so every query
     * depends on the RankingHeaders table already being in it.
     */
    static final String DATABASE_NAME = "rankingsNew";
    static final String DATABASE_TABLE_HEADERS = "RankingHeaders";
    static final int DATABASE_VERSION = 1;


    final Context context;

    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public RankingHeadersAdapter(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper
    {

        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    //---opens the database---
    public RankingHeadersAdapter open() throws SQLException
    {
        // Returns this so a call can be chained; db still points at the closed database after
        // close(), so open() must run again before the next query.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---
    public void close()
    {
        DBHelper.close();
    }

    /**
     * An existing row is updated in place and a new id is inserted; a missing id key is printed
     * and nothing is written.
     */
    public void insertHeader(JSONObject entry){

        try {
            Cursor headerCursor = getRankingHeaderByID(entry.getString("id"));

            // Non-null means a row exists, because getRankingHeaderByID returns null when nothing
            // matches.
            if (headerCursor != null) {
                headerCursor.close();
                updateRankingHeader(entry);
                Log.d(TAG, "updated rank header");
            } else {
                insertRankingHeader(entry);
                Log.d(TAG, "updated rank inserted");
            }

        }
        catch(ParseException e)
        {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Upserts like insertHeader but also reports the change: a new id gives new true and updated
     * false, and an existing one gives new false and updated true only when its stored
     * last_modified differs from the entry's modified value. For stored A and entry B the result
     * is updated; for A and A it is not. Returns null after a JSON error.
     */
    public DownloadInformationStruct updateHeader(JSONObject entry){

        try {
            DownloadInformationStruct downloadInformationStruct = new DownloadInformationStruct();

            Cursor headerCursor = getRankingHeaderByID(entry.getString("id"));
            downloadInformationStruct.setRankId(Integer.valueOf(entry.getString("id")));

            if (headerCursor != null) {
                updateRankingHeader(entry);
                Log.d(TAG, "updated rank header");

                // The cursor's row was loaded when getRankingHeaderByID counted it, so this reads
                // the date from before the update above.
                String lastUpdated = headerCursor.getString(headerCursor.getColumnIndex(KEY_LAST_MODIFIED));
                headerCursor.close();
                Log.d(TAG, lastUpdated);
                Log.d(TAG, entry.getString("modified"));

                if (!lastUpdated.equals(entry.getString("modified"))) {
                    downloadInformationStruct.setUpdated(true);
                } else {
                    downloadInformationStruct.setUpdated(false);
                    //no update
                }

                downloadInformationStruct.setNew(false);

            } else {

                insertRankingHeader(entry);
                Log.d(TAG, "updated rank inserted");

                downloadInformationStruct.setUpdated(false);
                downloadInformationStruct.setNew(true);
            }

            return downloadInformationStruct;
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    public Cursor getRankingHeaderByID(String ID){

        // CAST lets the string argument match the integer id column, so "12" finds row 12.
        String sql = " SELECT id, title, year, header_image, feed_image, description_text, sort_order, locked, last_modified, add_to_download, download_complete, advert_text, logo from RankingHeaders where id = CAST(? AS INTEGER)";
        Cursor mCursor = db.rawQuery(sql, ID == null ? null : new String[]{ID});

        // Returns the cursor positioned on its first row, which the caller must close, or null
        // when no row matches.
        if (mCursor != null && mCursor.getCount() > 0)
        {
            mCursor.moveToFirst();
        }
        else
        {
            if (mCursor != null) mCursor.close();
            mCursor = null;
        }

        return mCursor;

    }

    /**
     * Requires a stored row for id, since the cursor is passed straight to setObjectByCursor.
     */
    public RankingHeaderObject getRankingHeaderObject(Integer id) {
        this.open();
        Cursor headers = getRankingHeaderByID(id.toString() );
        RankingHeaderObject rankingHeaderObject = new RankingHeaderObject();
        rankingHeaderObject.setObjectByCursor(headers);
        headers.close();
        this.close();
        return rankingHeaderObject;
    }

    public void insertRankingHeader(JSONObject entry){
        try {

            ContentValues values = new ContentValues();
            // Several JSON keys differ from the columns: header, image, description, order and
            // modified go to header_image, feed_image, description_text, sort_order and
            // last_modified.
            values.put(KEY_ROWID, entry.getString("id"));
            values.put(KEY_TITLE, entry.getString("title"));
            values.put(KEY_YEAR, entry.getString("year"));
            values.put(KEY_HEADER_IMAGE, entry.getString("header"));
            values.put(KEY_FEED_IMAGE, entry.getString("image"));
            values.put(KEY_DESCRIPTION_TEXT, entry.getString("description"));
            values.put(KEY_SORT_ORDER, entry.getString("order"));
            values.put(KEY_LOCKED, entry.getString("locked"));
            values.put(KEY_LAST_MODIFIED, entry.getString("modified"));
            values.put(KEY_ADD_TO_DOWNLOAD, 0); //default to zero
            values.put(KEY_DOWNLOAD_COMPLETE, 0); //default to zero
            values.put(KEY_ADVERT_TEXT, entry.getString("advert_text"));
            values.put(KEY_LOGO, entry.getString("logo"));

            // Any missing key throws before this line, so an incomplete entry adds no row.
            db.insert(DATABASE_TABLE_HEADERS, null, values);
        }

        catch(ParseException e)
        {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same fields as insertRankingHeader except id, add_to_download and
     * download_complete, so a user's download choice survives a header refresh.
     */
    public void updateRankingHeader(JSONObject entry){

        try {

            ContentValues values = new ContentValues();
            values.put(KEY_TITLE, entry.getString("title"));
            values.put(KEY_YEAR, entry.getString("year"));
            values.put(KEY_HEADER_IMAGE, entry.getString("header"));
            values.put(KEY_FEED_IMAGE, entry.getString("image"));
            values.put(KEY_DESCRIPTION_TEXT, entry.getString("description"));
            values.put(KEY_SORT_ORDER, entry.getString("order"));
            values.put(KEY_LOCKED, entry.getString("locked"));
            values.put(KEY_LAST_MODIFIED, entry.getString("modified"));
            values.put(KEY_ADVERT_TEXT, entry.getString("advert_text"));
            values.put(KEY_LOGO, entry.getString("logo"));

            db.update(DATABASE_TABLE_HEADERS, values, KEY_ROWID + " = CAST(? AS INTEGER)", new String[]{entry.getString("id")});
        }

        catch(ParseException e)
        {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Cursor getAllRankHeaders(){

        // Sorted by sort_order; returns null instead of an empty cursor, and a non-null cursor
        // must be closed by the caller.
        String sql = " SELECT id, title, year, header_image, feed_image, description_text, sort_order, locked, last_modified, add_to_download, download_complete, advert_text, logo from RankingHeaders where id order by sort_order";
        Cursor mCursor = db.rawQuery(sql,null);

        if (mCursor == null || mCursor.getCount() <= 0)
        {
            mCursor = null;
        }
        return mCursor;

    }

    public Cursor getAllRankHeadersDownloaded(){

        // Only rows the user selected for download, in sort_order; null when there are none.
        String sql = " SELECT id, title, year, header_image, feed_image, description_text, sort_order, locked, last_modified, add_to_download, download_complete, advert_text, logo from RankingHeaders where add_to_download = 1 order by sort_order";
        Cursor mCursor = db.rawQuery(sql,null);

        if (mCursor == null || mCursor.getCount() <= 0)
        {
            mCursor = null;
        }
        return mCursor;

    }

    /**
     * addToDownload 1 selects the ranking and 0 clears it; the method opens and closes the
     * database around the single update.
     */
    public void updateDownload(Integer addToDownload, Integer rankID)
    {
        open();

        ContentValues values = new ContentValues();
        values.put(KEY_ADD_TO_DOWNLOAD, addToDownload);

        db.update(DATABASE_TABLE_HEADERS, values, KEY_ROWID + " = " + rankID, null);
        close();
    }


    public Boolean hasDownload()
    {
        Boolean hasDownload = false;
        this.open();

        // COUNT(*) yields one row, so the flag turns on when that count is above zero.
        String sql = "SELECT COUNT(*) as found from RankingHeaders where add_to_download = 1";

        Cursor mCursor = db.rawQuery(sql,null);

        if (mCursor != null && mCursor.getCount() > 0)
        {
            mCursor.moveToFirst();
            if(mCursor.getInt(mCursor.getColumnIndex("found"))>0)
            {
                hasDownload = true;
            }
        }
        mCursor.close();

        this.close();

        return hasDownload;

    }

    public Boolean hasHeaders(){
        Boolean hasHeaders = false;
        this.open();

        // Same count check over every header row, selected or not.
        String sql = "SELECT COUNT(*) as found from RankingHeaders";

        Cursor mCursor = db.rawQuery(sql,null);

        if (mCursor != null && mCursor.getCount() > 0)
        {
            mCursor.moveToFirst();
            if(mCursor.getInt(mCursor.getColumnIndex("found"))>0)
            {
                hasHeaders = true;
            }
        }
        mCursor.close();

        this.close();

        return hasHeaders;
    }
}
