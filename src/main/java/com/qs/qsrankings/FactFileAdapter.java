/*
 * Reads and writes the fact_file table of the SQLite database "rankingsNew", one row per
 * institution, looked up by its id column. Every public query opens the database through
 * DatabaseHelper, runs its statement on db and closes the helper before returning. Callers
 * therefore need no open or close calls of their own, and results are copied out of the cursor
 * before the close. insertWithTransaction stores a batch of FactFileObject rows in one
 * transaction, and getMaxModifiedDate reports the largest date_modified among them. The lookup
 * methods turn rows back into FactFileObject and CountryObject values.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FactFileAdapter {
	DatabaseHelper DBHelper;
	/**
	 * Set by open and used by each query; it is only usable between an open and the matching
	 * close.
	 */
	SQLiteDatabase db;
	final Context context;
	
	static final String DATABASE_NAME = "rankingsNew";
	static final String DATABASE_TABLE_FACT_FILE_DATA = "fact_file";
	
	/**
	 * The helper's onCreate and onUpgrade do nothing, so every query here relies on the fact_file
	 * table already being in the database file.
	 */
	static final int DATABASE_VERSION = 1;
	
	
	/**
	 * Column names of fact_file; insertWithTransaction uses them as ContentValues keys, so each
	 * must match a column of the table.
	 */
	private String KEY_id = "id"; 
	private String KEY_institution = "institution"; 
	private String KEY_country_code = "country_code"; 
	private String KEY_country = "country"; 
	private String KEY_faculty = "faculty"; 
	private String KEY_international_faculty = "international_faculty"; 
	private String KEY_students = "students"; 
	private String KEY_international_students = "international_students";
	private String KEY_papers = "papers";
	private String KEY_citations = "citations";
	private String KEY_citationssce = "citationssce";
	private String KEY_faculty_student_ratio = "faculty_student_ratio";
	private String KEY_international_faculty_ratio = "international_faculty_ratio";
	private String KEY_international_student_ratio = "international_student_ratio";
	private String KEY_citations_per_faculty = "citations_per_faculty";
	private String KEY_self_citations = "self_citations";
	private String KEY_established = "established";
	private String KEY_size = "size";
	private String KEY_size_short = "size_short";
	private String KEY_focus = "focus";
	private String KEY_focus_short = "focus_short";
	private String KEY_research = "research";
	private String KEY_research_short = "research_short";
	private String KEY_age = "age";
	private String KEY_age_band = "age_band";
	private String KEY_status = "status";
	private String KEY_status_short = "status_short";
	private String KEY_rank_display = "rank_display";
	private String KEY_ar_rank = "ar_rank";
	private String KEY_er_rank = "er_rank";
	private String KEY_fsr_rank = "fsr_rank";
	private String KEY_cpf_rank = "cpf_rank";
	private String KEY_ifr_rank = "ifr_rank";
	private String KEY_isr_rank = "isr_rank";
	private String KEY_ar_score = "ar_score";
	private String KEY_er_score = "er_score";
	private String KEY_fsr_score = "fsr_score";
	private String KEY_cpf_score = "cpf_score";
	private String KEY_ifr_score = "ifr_score";
	private String KEY_isr_score = "isr_score";
	private String KEY_score_scaled = "score_scaled";
	private String KEY_ah_rank = "ah_rank";
	private String KEY_et_rank = "et_rank";
	private String KEY_ls_rank = "ls_rank";
	private String KEY_ns_rank = "ns_rank";
	private String KEY_ss_rank = "ss_rank";
	private String KEY_ah_score = "ah_score";
	private String KEY_et_score = "et_score";
	private String KEY_ls_score = "ls_score";
	private String KEY_ns_score = "ns_score";
	private String KEY_ss_score = "ss_score";
	private String KEY_english_programs = "english_programs";
	private String KEY_undergraduate_students = "undergraduate_students";
	private String KEY_graduate_students = "graduate_students";
	private String KEY_date_modified = "date_modified";
	private String KEY_tuition_fees = "tuition_fees";
	private String KEY_established_year = "established_year";
	private String KEY_delivery_method = "delivery_method";
	private String KEY_work_experience = "work_experience";
	private String KEY_accreditation = "accreditation";
	private String KEY_program_length = "program_length";
	private String KEY_start_date = "start_date";

	
	public FactFileAdapter(Context ctx) 
	{ 
	    this.context = ctx; 
	    DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Opens the named database file at DATABASE_VERSION; it creates and migrates nothing.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		}
		
	}    
	
	//---opens the database---
	public FactFileAdapter open() throws SQLException 
	{ 
	    // getWritableDatabase hands back the helper's connection while it is still open; returning
	    // this lets a call be chained after open().
	    db = DBHelper.getWritableDatabase();
	    return this; 
	}
	
	//---closes the database---    
	public void close() 
	{ 
	    // Closing the helper closes db too, so db must not be used again without another open.
	    DBHelper.close(); 
	}
	
	public String getMaxModifiedDate() {
		open();
		// MAX over an empty table still returns one row holding NULL, so the null check below
		// keeps this default string.
		String result = "0000-00-00 00:00:00";
		String sql = "SELECT MAX("+KEY_date_modified+") as datemod FROM "+DATABASE_TABLE_FACT_FILE_DATA;
		Cursor mCursor =db.rawQuery(sql, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			if (mCursor.getString(mCursor.getColumnIndex("datemod")) != null)
				result = mCursor.getString(mCursor.getColumnIndex("datemod"));
		}
		mCursor.close();
		close();
		return result;
	}
	
	public Boolean insertWithTransaction(List<FactFileObject> factFileObjects) {		
		
		
		// Rows are inserted inside one transaction. endTransaction in the finally block commits
		// them together only if setTransactionSuccessful was reached, and rolls them all back when
		// a SQLException escapes the loop.
		try {
			open();
		    db.beginTransaction();
		    
		    FactFileObject singleObj;

			// An empty list commits an empty transaction and returns true.
			for (int i=0; i < factFileObjects.size();i++){
				singleObj = factFileObjects.get(i);
				
				Log.d("AQS","inserting"+singleObj.institution);
				
				ContentValues qsmeasuresValues = new ContentValues();
				qsmeasuresValues.put(KEY_id, singleObj.id);
				qsmeasuresValues.put(KEY_institution, singleObj.institution);
				qsmeasuresValues.put(KEY_country_code, singleObj.country_code);
				qsmeasuresValues.put(KEY_country, singleObj.country);
				qsmeasuresValues.put(KEY_faculty, singleObj.faculty);
				qsmeasuresValues.put(KEY_international_faculty, singleObj.international_faculty);
				qsmeasuresValues.put(KEY_students, singleObj.students);
				qsmeasuresValues.put(KEY_international_students, singleObj.international_students);
				qsmeasuresValues.put(KEY_papers, singleObj.papers);
				qsmeasuresValues.put(KEY_citations, singleObj.citations);
				qsmeasuresValues.put(KEY_citationssce, singleObj.citationssce);
				qsmeasuresValues.put(KEY_faculty_student_ratio, singleObj.faculty_student_ratio);
				qsmeasuresValues.put(KEY_international_faculty_ratio, singleObj.international_faculty_ratio);
				qsmeasuresValues.put(KEY_international_student_ratio, singleObj.international_student_ratio);
				qsmeasuresValues.put(KEY_citations_per_faculty, singleObj.citations_per_faculty);
				qsmeasuresValues.put(KEY_self_citations, singleObj.self_citations);
				qsmeasuresValues.put(KEY_established, singleObj.established);
				qsmeasuresValues.put(KEY_size, singleObj.size);
				qsmeasuresValues.put(KEY_size_short, singleObj.size_short);
				qsmeasuresValues.put(KEY_focus, singleObj.focus);
				qsmeasuresValues.put(KEY_focus_short, singleObj.focus_short);
				qsmeasuresValues.put(KEY_research, singleObj.research);
				qsmeasuresValues.put(KEY_research_short, singleObj.research_short);
				qsmeasuresValues.put(KEY_age, singleObj.age);
				qsmeasuresValues.put(KEY_age_band, singleObj.age_band);
				qsmeasuresValues.put(KEY_status, singleObj.status);
				qsmeasuresValues.put(KEY_status_short, singleObj.status_short);
				qsmeasuresValues.put(KEY_rank_display, singleObj.rank_display);
				qsmeasuresValues.put(KEY_ar_rank, singleObj.ar_rank);
				qsmeasuresValues.put(KEY_er_rank, singleObj.er_rank);
				qsmeasuresValues.put(KEY_fsr_rank, singleObj.fsr_rank);
				qsmeasuresValues.put(KEY_cpf_rank, singleObj.cpf_rank);
				qsmeasuresValues.put(KEY_ifr_rank, singleObj.ifr_rank);
				qsmeasuresValues.put(KEY_isr_rank, singleObj.isr_rank);
				qsmeasuresValues.put(KEY_ar_score, singleObj.ar_score);
				qsmeasuresValues.put(KEY_er_score, singleObj.er_score);
				qsmeasuresValues.put(KEY_fsr_score, singleObj.fsr_score);
				qsmeasuresValues.put(KEY_cpf_score, singleObj.cpf_score);
				qsmeasuresValues.put(KEY_ifr_score, singleObj.ifr_score);
				qsmeasuresValues.put(KEY_isr_score, singleObj.isr_score);
				qsmeasuresValues.put(KEY_score_scaled, singleObj.score_scaled);
				qsmeasuresValues.put(KEY_ah_rank, singleObj.ah_rank);
				qsmeasuresValues.put(KEY_et_rank, singleObj.et_rank);
				qsmeasuresValues.put(KEY_ls_rank, singleObj.ls_rank);
				qsmeasuresValues.put(KEY_ns_rank, singleObj.ns_rank);
				qsmeasuresValues.put(KEY_ss_rank, singleObj.ss_rank);
				qsmeasuresValues.put(KEY_ah_score, singleObj.ah_score);
				qsmeasuresValues.put(KEY_et_score, singleObj.et_score);
				qsmeasuresValues.put(KEY_ls_score, singleObj.ls_score);
				qsmeasuresValues.put(KEY_ns_score, singleObj.ns_score);
				qsmeasuresValues.put(KEY_ss_score, singleObj.ss_score);
				qsmeasuresValues.put(KEY_english_programs, singleObj.english_programs);
				qsmeasuresValues.put(KEY_undergraduate_students, singleObj.undergraduate_students);
				qsmeasuresValues.put(KEY_graduate_students, singleObj.graduate_students);
				qsmeasuresValues.put(KEY_date_modified, singleObj.date_modified);
				qsmeasuresValues.put(KEY_tuition_fees, singleObj.tuition_fees);
				qsmeasuresValues.put(KEY_established_year, singleObj.established_year);
				qsmeasuresValues.put(KEY_delivery_method, singleObj.delivery_method);
				qsmeasuresValues.put(KEY_work_experience, singleObj.work_experience);
				qsmeasuresValues.put(KEY_accreditation, singleObj.accreditation);
				qsmeasuresValues.put(KEY_program_length, singleObj.program_length);
				qsmeasuresValues.put(KEY_start_date, singleObj.start_date);
	  			// db.insert reports a failed row by returning -1 rather than throwing, so such a
	  			// row is left out while the others still commit.
	  			db.insert(DATABASE_TABLE_FACT_FILE_DATA, null, qsmeasuresValues);
			}
			db.setTransactionSuccessful();
         }
	    catch (SQLException ex) {
	    	// The finally block runs before false is returned, ending the transaction without
	    	// success, which rolls it back, and closing the database.
	    	return false;
	    }  
	    finally {
		    	db.endTransaction();
		    	close();
	    }
		    return true;
	}
	
	public void deleteFactFiles() {
		// A null where clause makes delete remove every row of the table.
		String where = null;
		open();
		db.delete(DATABASE_TABLE_FACT_FILE_DATA,where,null);
		close();
		
	}
	
	public Boolean isFactFile(Integer coreID) {
		Boolean result = false;
		// COUNT(*) always returns exactly one row, so the result is true when at least one row has
		// this id; for coreID 15 the statement ends with where id = '15'.
		String sql = "SELECT COUNT(*) as found from "+DATABASE_TABLE_FACT_FILE_DATA+" where id = '"+coreID+"'";
		open();
		Cursor rCursor =db.rawQuery(sql, null);
		if(rCursor != null && rCursor.getCount() > 0) {
			rCursor.moveToFirst();
			
			result = (rCursor.getInt(rCursor.getColumnIndex("found")) > 0 ? true : false);
		}
		rCursor.close();
		close();
		return result;
	}
	
	public FactFileObject getFactFilePerCoreID(Integer coreID) {
		// When no row matches, this fresh, unfilled object is returned, so the result is never
		// null; isFactFile tells a found row from an empty result. If several rows match, only the
		// first is read.
		FactFileObject result = new FactFileObject();
		String sql = "SELECT * from "+DATABASE_TABLE_FACT_FILE_DATA+" where id = '"+coreID+"'";
		open();
		Cursor rCursor =db.rawQuery(sql, null);
		if(rCursor != null && rCursor.getCount() > 0) {
			rCursor.moveToFirst();
			result.setByCursor(rCursor);
		}
		rCursor.close();
		close();
		return result;
	}
	

	
	public List<CountryObject> getCountryList(View v) {
		List<CountryObject> result = new ArrayList<CountryObject>();
		
		// The list always starts with the record built by setEmptyRecord, ahead of the real
		// countries, so an empty table still yields a one-item list.
		CountryObject emptyObject = new CountryObject();
		emptyObject.setEmptyRecord(v);
		result.add(emptyObject);
		
		open();
		// Grouping by country_code gives one row per code, sorted by country name; within a group,
		// SQLite takes the country value from one of that group's rows.
		String sql = "select "+KEY_country_code+","+KEY_country+" from "+DATABASE_TABLE_FACT_FILE_DATA+" group by "+KEY_country_code+" order by "+KEY_country;
		Cursor mCursor = db.rawQuery(sql,null);
		
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
		// not run.
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			CountryObject countryObject = new CountryObject();
			countryObject.setByCursor(mCursor,v);
			result.add(countryObject);
			mCursor.moveToNext();
		}
		mCursor.close();
		
		close();
		return result;
	}
	
	
	
}
