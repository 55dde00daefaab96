/*
 * Toggles a bookmark per institution. updateBookmark checks for rows with the given core_id and
 * either deletes them all or inserts one row holding the name, a timestamp and a flag. Every
 * statement goes through the writable db set by open(). The table is expected to exist already,
 * because the helper creates and upgrades nothing.
 */
package com.qs.qsrankings;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Toggles rows in the "bookmarks" table of the "rankings9" database. Call open() before any other
 * method, because db is only set there.
 */
public class BookmarkAdapter {
	
	
	static final String BOOKMARK_KEY_COREID = "core_id";
	static final String BOOKMARK_KEY_INSTITUTION = "school_name";
	static final String BOOKMARK_KEY_BOOKMARKED = "isBookmarked";
	static final String BOOKMARK_KEY_DATECREATED = "datecreated";
	
	static String DATABASE_TABLE = "bookmarks";
	
	static final int DATABASE_VERSION = 1;
	static String DATABASE_NAME = "rankings9";
	DatabaseHelper DBHelper;
	final Context context;
	
	SQLiteDatabase db;
	
	public BookmarkAdapter(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
		
		
	/**
	 * Both callbacks are empty, so a fresh database file gets no bookmarks table and a version
	 * bump changes no schema.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			//no create table here
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		}
	}
		
		
	public BookmarkAdapter open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}
		
		
	public void close() 
	{
		DBHelper.close();
	}

	public boolean bookmarkExists(String core_id)
	{
		
		boolean exists = false;
		
		// COUNT(*) yields exactly one row, so the row check below only guards the read; the count
		// itself decides the result.
		String sql = "select COUNT(*) from " + DATABASE_TABLE +
	             " where core_id = ?";
		
		Cursor mCursor = db.rawQuery(sql, new String[] { String.valueOf(core_id) });
		
		if (mCursor.getCount() > 0){
            mCursor.moveToFirst();
            if (mCursor.getInt(0) != 0){
            	exists = true;
            }
                 
        } 
        mCursor.close();
        
		return exists;
	}
	
	/**
	 * Returns the state after the toggle: true if a row was just inserted, false if existing rows
	 * were deleted. Calling it twice with the same id restores the first state.
	 */
	public boolean updateBookmark(String core_id, String institution){
		
		boolean isBookmarked = false;
		
		boolean bookdmarkedExists = bookmarkExists(core_id);
		
		if(bookdmarkedExists){
			isBookmarked = false;
			deleteBookmark(core_id);
		}
		else{
			isBookmarked = true;
			saveBookmark(core_id, institution);
		}
		
		
		return isBookmarked;
	}
	
	
	@SuppressLint("SimpleDateFormat")
	public void saveBookmark(String core_id, String institution){
		
		// Uses the device's default time zone; fields run from year down to second, so the stored
		// text sorts in time order as a string.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        		
        ContentValues initialValues = new ContentValues();
        
        initialValues.put(BOOKMARK_KEY_COREID, core_id);
        
        initialValues.put(BOOKMARK_KEY_INSTITUTION, institution);
        
        initialValues.put(BOOKMARK_KEY_DATECREATED, dateFormat.format(date));
        
        initialValues.put(BOOKMARK_KEY_BOOKMARKED, "1");
        
        
        db.insert(DATABASE_TABLE, null, initialValues);
        
	}
	
	
	public void deleteBookmark(String core_id){
		
		// Removes every row with this core_id, so duplicates inserted by earlier saves are cleared
		// in one call.
		db.delete(DATABASE_TABLE, BOOKMARK_KEY_COREID + " = ?", new String[] { String.valueOf(core_id) });
		
	}
}
