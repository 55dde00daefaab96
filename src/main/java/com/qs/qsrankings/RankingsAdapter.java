/*
 * Wraps a pre-populated SQLite database of university rankings and returns Android Cursors for
 * list, detail, subject, fee and personalised-ranking screens. A caller builds the adapter, which
 * sets the ranking table name and creates the helper, then calls open() before any query and
 * close() when done. Every query reads through the shared db handle. Each query joins the ranking
 * table to star ratings, fact-file data, country, bookmark and node tables on the institution's
 * core_id, using LEFT JOINs so missing side data gives nulls instead of dropping the row. Filter
 * values are bound as ? parameters, while slider weights and subject column names are written into
 * the SQL text.
 */
package com.qs.qsrankings;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

/**
 * Holds no cache or state beyond the context, helper and open database. Results are returned as
 * live Cursors, which the caller must close.
 */
public class RankingsAdapter  {

	/**
	 * Column names of the ranking table, used both in SELECT lists and in WHERE clauses. Several
	 * queries filter unqualified on faculty_id, indicator_id and rank, so those names must stay
	 * unique across the joined tables.
	 */
	static final String RANKING_KEY_RANKINGID = "rankings_id";
	static final String RANKING_KEY_COREID = "core_id";
	static final String RANKING_KEY_INSTITUTION = "school_name";
	static final String RANKING_KEY_FACULTY = "faculty_id";
	static final String RANKING_KEY_INDICATOR = "indicator_id";
	static final String RANKING_KEY_RANK = "rank";
	static final String RANKING_KEY_SCORE = "score";
	static final String RANKING_KEY_DISPLAYRANK = "display_rank";
	static final String RANKING_KEY_DISPLAYSCORE = "display_score";
	//star_rating table
	static final String STARS_KEY_COREID = "core_id";
	static final String STARS_KEY_STAR_RATING = "star_ratings";

	/**
	 * Used against countries_all.country in the location and region filters, not against the
	 * ranking table itself.
	 */
	static final String RANKING_KEY_COUNTRY = "country";

	//bookmarks table
	static final String BOOKMARK_KEY_BOOKMARKED = "isBookmarked";


	/**
	 * Passed to the helper, so changing either value changes which file is opened or which version
	 * it reports on open. These fields are static and non-final.
	 */
	static String  DATABASE_NAME = "rankings9";
	static int  DATABASE_VERSION = 1;
	/**
	 * Not final: the constructor overwrites it. Every query built afterwards by any instance uses
	 * the new table.
	 */
	static String DATABASE_TABLE = "wur_ranking";
	static String DATABASE_TABLE_COUNTRY = "countries";
	static String  DATABASE_TABLE_STARS = "star_rating";
	static String  DATABASE_TABLE_BOOKMARK = "bookmarks";
	static String  DATABASE_TABLE_FACTFILE = "fact_file";
	static String  DATABASE_TABLE_NODE = "nodes";
	static String  DATABASE_TABLE_COUNTRIES_ALL = "countries_all";

	/**
	 * Source table for the per-institution subject lookup. getSubjectRanking names this table
	 * literally instead of using the field.
	 */
	static String  DATABASE_TABLE_SUBJECTS = "subject_ranking_2015";

	/**
	 * Columns of countries_all. core_id links a row to an institution, and country is the name
	 * compared with the country and region filters.
	 */
	static String  COUNTRIES_ALL_KEY_id = "id";
	static String  COUNTRIES_ALL_KEY_core_id  = "core_id";
	static String  COUNTRIES_ALL_KEY_country_code = "country_code";
	static String  COUNTRIES_ALL_KEY_country = "country";


	/**
	 * Columns of the fact-file table. Its id column holds the same value as the ranking table's
	 * core_id, which is the join key in every query.
	 */
	static String FACTFILE_KEY_id = "id";
	static String FACTFILE_KEY_institution = "institution";
	static String FACTFILE_KEY_country_code = "country_code";
	static String FACTFILE_KEY_country = "country";
	static String FACTFILE_KEY_faculty = "faculty";
	static String FACTFILE_KEY_international_faculty = "international_faculty";
	static String FACTFILE_KEY_students = "students";
	static String FACTFILE_KEY_international_students = "international_students";
	static String FACTFILE_KEY_papers = "papers";
	static String FACTFILE_KEY_citations = "citations";
	static String FACTFILE_KEY_citationssce = "citationssce";
	static String FACTFILE_KEY_faculty_student_ratio = "faculty_student_ratio";
	static String FACTFILE_KEY_international_faculty_ratio = "international_faculty_ratio";
	static String FACTFILE_KEY_international_student_ratio = "international_student_ratio";
	static String FACTFILE_KEY_citations_per_faculty = "citations_per_faculty";
	static String FACTFILE_KEY_self_citations = "self_citations";
	static String FACTFILE_KEY_established = "established";
	static String FACTFILE_KEY_size = "size";
	static String FACTFILE_KEY_size_short = "size_short";
	static String FACTFILE_KEY_focus = "focus";
	static String FACTFILE_KEY_focus_short = "focus_short";
	static String FACTFILE_KEY_research = "research";
	static String FACTFILE_KEY_research_short = "research_short";
	static String FACTFILE_KEY_age = "age";
	static String FACTFILE_KEY_age_band = "age_band";
	static String FACTFILE_KEY_status = "status";
	static String FACTFILE_KEY_status_short = "status_short";
	static String FACTFILE_KEY_rank_display = "rank_display";
	//ranks and scores
	static String FACTFILE_KEY_ar_rank = "ar_rank";
	static String FACTFILE_KEY_er_rank = "er_rank";
	static String FACTFILE_KEY_fsr_rank = "fsr_rank";
	static String FACTFILE_KEY_cpf_rank = "cpf_rank";
	static String FACTFILE_KEY_ifr_rank = "ifr_rank";
	static String FACTFILE_KEY_isr_rank = "isr_rank";

	static String FACTFILE_KEY_ar_score = "ar_score";
	static String FACTFILE_KEY_er_score = "er_score";
	static String FACTFILE_KEY_fsr_score = "fsr_score";
	static String FACTFILE_KEY_cpf_score = "cpf_score";
	static String FACTFILE_KEY_ifr_score = "ifr_score";
	static String FACTFILE_KEY_isr_score = "isr_score";
	static String FACTFILE_KEY_score_scaled = "score_scaled";


	/**
	 * Per-area rank and score columns, selected only by the two single-institution lookups.
	 */
	static String FACTFILE_KEY_ah_rank = "ah_rank";
	static String FACTFILE_KEY_et_rank = "et_rank";
	static String FACTFILE_KEY_ls_rank = "ls_rank";
	static String FACTFILE_KEY_ns_rank = "ns_rank";
	static String FACTFILE_KEY_ss_rank = "ss_rank";
	static String FACTFILE_KEY_ah_score = "ah_score";
	static String FACTFILE_KEY_et_score = "et_score";
	static String FACTFILE_KEY_ls_score = "ls_score";
	static String FACTFILE_KEY_ns_score = "ns_score";
	static String FACTFILE_KEY_ss_score = "ss_score";

	/**
	 * Selected only by the two single-institution lookups, not by the list queries.
	 */
	static String FACTFILE_KEY_english_programs = "english_programs";
	static String FACTFILE_KEY_undergraduate_students = "undergraduate_students";
	static String FACTFILE_KEY_graduate_students = "graduate_students";

	/**
	 * The node table's id is matched with core_id, and node_id is returned alongside the detail
	 * data.
	 */
	static String NODE_KEY_id = "id";
	static String NODE_KEY_node_id = "node_id";

	/**
	 * Used to build the helper and to show the toast in setPragmaVersion.
	 */
	final Context context;

	/**
	 * Created once per adapter. open() and close() go through it.
	 */
	DatabaseHelper DBHelper;
	/**
	 * Null until open() runs, so calling any query or version method first throws a
	 * NullPointerException.
	 */
	SQLiteDatabase db;

	public RankingsAdapter(Context ctx, String databasetable)
	{
		// set table name 
		if (databasetable != null) {
			// A null argument keeps the current static value, which starts as wur_ranking. The
			// last non-null value passed by any instance applies to all of them.
			RankingsAdapter.DATABASE_TABLE = databasetable;
		}
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Both callbacks are empty, so opening never creates or alters tables. Every query relies on
	 * the tables already being present in the database file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		/**
		 * Uses the static name and version as they are at the time of construction.
		 */
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Left empty, a brand-new file gets no schema, and any query on it fails with a
		 * missing-table error.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{


		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){


		}
	}    

	//---opens the database---
	public RankingsAdapter open() throws SQLException 
	{

		// Returns the same adapter, so a caller can chain construction, open() and a query in one
		// expression. SQLException from the helper propagates to the caller.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		// Closes the helper's database, but the db field still points at the closed handle. Call
		// open() again before the next query.
		DBHelper.close();
	}

	// gets the database version
	public String getPragmaVersion() {

		// Reads SQLite's user_version header value, which is 0 if it was never set, and returns it
		// as text, for example "3".
		int currentVersion = db.getVersion();

		return String.valueOf( currentVersion );
	}

	// sets the database version
	public boolean setPragmaVersion(int version) {

		// Shows a short toast on every call, so the method must run where a toast can be
		// displayed.
		Toast.makeText(this.context, "UPDATING",Toast.LENGTH_SHORT).show();

		// The version change is wrapped in a transaction that is marked successful right away, so
		// endTransaction commits it.
		db.beginTransaction();
		db.setVersion(version);
		db.setTransactionSuccessful();
		db.endTransaction();

		// Always returns true. A failure surfaces as an exception, not as false.
		return true;

	}


	/**
	 * Returns the overall-ranking row plus fact-file, country, star, node and bookmark data for
	 * one institution. The result is a Cursor already positioned on its first row, or null when
	 * the institution has no overall row with rank above 0.
	 */
	public Cursor getRankingByCoreID(String coreID) {
		// overall ranking and fact file data for one institution


		String qry = "SELECT "+DATABASE_TABLE+"." + RANKING_KEY_RANKINGID+
				","+DATABASE_TABLE+"." + RANKING_KEY_COREID+
				","+DATABASE_TABLE+"." + RANKING_KEY_INSTITUTION+
				","+DATABASE_TABLE+"." + RANKING_KEY_FACULTY+
				","+DATABASE_TABLE+"." + RANKING_KEY_INDICATOR+
				","+DATABASE_TABLE+"." + RANKING_KEY_RANK+
				","+DATABASE_TABLE+"." + RANKING_KEY_SCORE+
				","+DATABASE_TABLE+"." + RANKING_KEY_DISPLAYRANK+
				","+DATABASE_TABLE+"." + RANKING_KEY_DISPLAYSCORE+
				","+DATABASE_TABLE_STARS+"." + STARS_KEY_STAR_RATING+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_id+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_institution+
				","+DATABASE_TABLE_COUNTRIES_ALL+"." + COUNTRIES_ALL_KEY_country_code +
				","+DATABASE_TABLE_COUNTRIES_ALL+"." + COUNTRIES_ALL_KEY_country +
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_papers+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citations+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citationssce+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_faculty_student_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_faculty_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_student_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citations_per_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_self_citations+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_established+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_size+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_size_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_focus+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_focus_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_research+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_research_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_age+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_age_band+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_status+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_status_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_rank_display+
				//ranks and scores
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ar_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_er_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_fsr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_cpf_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ifr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_isr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ar_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_er_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_fsr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_cpf_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ifr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_isr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_score_scaled+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ah_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_et_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ls_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ns_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ss_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ah_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_et_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ls_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ns_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ss_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_english_programs+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_undergraduate_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_graduate_students+
				","+DATABASE_TABLE_NODE+"." + NODE_KEY_node_id+
				","+DATABASE_TABLE_BOOKMARK+"." + BOOKMARK_KEY_BOOKMARKED+

				" from "+DATABASE_TABLE+
				" LEFT JOIN "+DATABASE_TABLE_STARS+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_STARS+"."+STARS_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_COUNTRIES_ALL+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_BOOKMARK+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_BOOKMARK+"."+RANKING_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_FACTFILE+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_id+
				" LEFT JOIN "+DATABASE_TABLE_NODE+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_NODE+"."+NODE_KEY_id+
				"  where "+
				RANKING_KEY_FACULTY +" = 'overall'"+
				" and " +RANKING_KEY_RANK +" > 0 "+
				" and "+RANKING_KEY_INDICATOR+" = 'overall'"+
				" and "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = ?";


		// String.valueOf turns a null coreID into the text "null", which is bound as the parameter
		// and matches nothing, so the method returns null.
		Cursor mCursor = db.rawQuery(qry, new String[] { String.valueOf(coreID) });

		// A Cursor with rows is moved to its first row, so callers can read columns directly. An
		// empty one is closed here and null is returned, so callers must check for null before
		// use.
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		else
		{
			mCursor.close();
			mCursor = null;
		}
		return mCursor;
	}

	/**
	 * Starts from the subject table, so an institution appears even without an overall ranking.
	 * The ranking columns are then null, while country, stars, fact-file, node and bookmark data
	 * still come through.
	 */
	public Cursor getSubjectRankingByCoreID(String coreID) {
		// core data for an institution in the subject ranking
		String qry = "SELECT "+DATABASE_TABLE+"." + RANKING_KEY_RANKINGID+
				","+DATABASE_TABLE_SUBJECTS+"." + RANKING_KEY_COREID+
				","+DATABASE_TABLE_SUBJECTS+"." + RANKING_KEY_INSTITUTION+
				","+DATABASE_TABLE+"." + RANKING_KEY_FACULTY+
				","+DATABASE_TABLE+"." + RANKING_KEY_INDICATOR+
				","+DATABASE_TABLE+"." + RANKING_KEY_RANK+
				","+DATABASE_TABLE+"." + RANKING_KEY_SCORE+
				","+DATABASE_TABLE+"." + RANKING_KEY_DISPLAYRANK+
				","+DATABASE_TABLE+"." + RANKING_KEY_DISPLAYSCORE+
				","+DATABASE_TABLE_STARS+"." + STARS_KEY_STAR_RATING+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_id+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_institution+
				","+DATABASE_TABLE_COUNTRIES_ALL+"." + COUNTRIES_ALL_KEY_country_code +
				","+DATABASE_TABLE_COUNTRIES_ALL+"." + COUNTRIES_ALL_KEY_country +
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_papers+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citations+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citationssce+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_faculty_student_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_faculty_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_international_student_ratio+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_citations_per_faculty+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_self_citations+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_established+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_size+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_size_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_focus+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_focus_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_research+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_research_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_age+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_age_band+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_status+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_status_short+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_rank_display+
				//ranks and scores
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ar_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_er_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_fsr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_cpf_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ifr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_isr_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ar_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_er_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_fsr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_cpf_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ifr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_isr_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_score_scaled+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ah_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_et_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ls_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ns_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ss_rank+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ah_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_et_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ls_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ns_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_ss_score+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_english_programs+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_undergraduate_students+
				","+DATABASE_TABLE_FACTFILE+"." + FACTFILE_KEY_graduate_students+
				","+DATABASE_TABLE_NODE+"." + NODE_KEY_node_id+
				","+DATABASE_TABLE_BOOKMARK+"." + BOOKMARK_KEY_BOOKMARKED+
				" from "+DATABASE_TABLE_SUBJECTS+
				" LEFT JOIN "+DATABASE_TABLE+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE+"."+RANKING_KEY_COREID+
				" and "+DATABASE_TABLE+"."+RANKING_KEY_FACULTY+" = 'overall' and "+DATABASE_TABLE+"."+RANKING_KEY_RANK+" > 0 "+" and "+DATABASE_TABLE+"."+RANKING_KEY_INDICATOR+" = 'overall'"+
				" LEFT JOIN "+DATABASE_TABLE_STARS+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_STARS+"."+STARS_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_COUNTRIES_ALL+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_core_id+
				" LEFT JOIN "+DATABASE_TABLE_BOOKMARK+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_BOOKMARK+"."+RANKING_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_FACTFILE+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_id+
				" LEFT JOIN "+DATABASE_TABLE_NODE+" on "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_NODE+"."+NODE_KEY_id+
				"  where "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID+" = ?"+
				" group by "+DATABASE_TABLE_SUBJECTS+"."+RANKING_KEY_COREID;

		// Like the overall lookup, the result is a Cursor on its first row or null. group by
		// core_id reduces several subject rows for the same institution to one row.
		Cursor mCursor = db.rawQuery(qry, new String[] { String.valueOf(coreID) });

		// Empty results are closed and replaced by null, matching getRankingByCoreID, so callers
		// can treat both lookups the same way.
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		else
		{
			mCursor.close();
			mCursor = null;
		}
		return mCursor;
	}


	// get ranking for overview
	public Cursor getRanking(String Country, String Sort, boolean isCreate, int sliderOne, int sliderTwo, int sliderThree, int sliderFour, int sliderFive, int sliderSix, String Region, String searchString) {


		//count the sliders in use
		int sliderNumber = 0;
		// Counts only sliders above 0. This count becomes the divisor, so unused sliders don't
		// pull the average down.
		if(sliderOne > 0){
			sliderNumber++;
		}
		if(sliderTwo > 0){
			sliderNumber++;
		}
		if(sliderThree > 0){
			sliderNumber++;
		}
		if(sliderFour > 0){
			sliderNumber++;
		}
		if(sliderFive > 0){
			sliderNumber++;
		}
		if(sliderSix > 0){
			sliderNumber++;
		}

		//update query when sliders are changed
		String sliderSQL;
		// With no slider above 0, the stored overall score is used as sliderScore, which also
		// avoids dividing by zero.
		if(sliderNumber == 0){
			sliderSQL = DATABASE_TABLE+ ".score AS sliderScore ";
		} else {
			// Scales each indicator score by its slider, divides the sum by the number of active
			// sliders and rounds to 2 places. Example with real-valued scores: sliderOne 50 with
			// ar_score 80.0, sliderTwo 100 with er_score 60.0, and the others 0 gives (0.8×50 +
			// 0.6×100) / 2 = (40 + 60) / 2 = 50.00.
			sliderSQL = "round( ( ( ((ar_score / 100) * "+String.valueOf(sliderOne)+")+((er_score / 100) * "+String.valueOf(sliderTwo)+")+((fsr_score / 100) * "+String.valueOf(sliderThree)+")+((cpf_score / 100) * "+String.valueOf(sliderFour)+")+((ifr_score / 100) * "+String.valueOf(sliderFive)+")+((isr_score / 100) * "+String.valueOf(sliderSix)+") )/ "+String.valueOf(sliderNumber)+" ), 2 ) AS sliderScore ";

		}
		// values bound to the query placeholders
		List<String> args = new ArrayList<String>();

		// where SQL select statement
		String qry = "SELECT "+DATABASE_TABLE+"." + RANKING_KEY_RANKINGID+","+
				DATABASE_TABLE+"."+RANKING_KEY_COREID+","+
				DATABASE_TABLE+"."+RANKING_KEY_INSTITUTION+","+
				DATABASE_TABLE+"."+RANKING_KEY_RANK+","+
				DATABASE_TABLE+"."+RANKING_KEY_SCORE+","+
				DATABASE_TABLE+"."+RANKING_KEY_DISPLAYRANK+","+
				DATABASE_TABLE+"."+RANKING_KEY_DISPLAYSCORE+","+
				DATABASE_TABLE_STARS+"."+STARS_KEY_STAR_RATING+","+
				DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_country+","+
				DATABASE_TABLE_BOOKMARK+"."+BOOKMARK_KEY_BOOKMARKED+","+
				DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_country_code+","+
				"fact_file.size, fact_file.focus, fact_file.research, fact_file.age, fact_file.age_band, fact_file.size_short, fact_file.focus_short, fact_file.research_short, fact_file.established, fact_file.status, fact_file.students, fact_file.international_students, fact_file.faculty_student_ratio, fact_file.international_faculty_ratio, fact_file.international_student_ratio, "+
				sliderSQL;

		qry += " from "+DATABASE_TABLE+
				" LEFT JOIN "+DATABASE_TABLE_STARS+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_STARS+"."+STARS_KEY_COREID+" LEFT JOIN "+DATABASE_TABLE_FACTFILE+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_id+" LEFT JOIN "+DATABASE_TABLE_BOOKMARK+" on "+DATABASE_TABLE+"." +RANKING_KEY_COREID+" = "+DATABASE_TABLE_BOOKMARK+"."+RANKING_KEY_COREID+" LEFT JOIN "+DATABASE_TABLE_COUNTRIES_ALL+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_core_id+"  where "+RANKING_KEY_FACULTY +" = 'overall' and "+RANKING_KEY_RANK +" > 0 ";
		// Maps the sort label to one indicator's rows, so rank and score then refer to that
		// indicator. Any other label, including "Your Bookmarks", keeps the overall indicator.
		// Sort must not be null.
		if(Sort.equals("Academic Reputation"))
		{
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'ar' ";
		} else if(Sort.equals("Employer Reputation")) {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'er' ";
		}else if(Sort.equals("Faculty Student")) {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'fsr' ";
		}else if(Sort.equals("International Faculty")) {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'ifr' ";
		}
		else if(Sort.equals("International Students")) {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'isr' ";
		} else if(Sort.equals("Citation Per Faculty")) {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'cpf' ";
		} else {
			qry += "  and "+RANKING_KEY_INDICATOR+" = 'overall' ";
		}

		// Adds a condition on top of the overall indicator: only institutions that have a row in
		// the bookmarks table are kept.
		if(Sort.equals("Your Bookmarks")) {
			qry += " and "+DATABASE_TABLE+"." +RANKING_KEY_COREID+" IN (select "+DATABASE_TABLE_BOOKMARK+"."+RANKING_KEY_COREID+" from "+DATABASE_TABLE_BOOKMARK+") ";
		}

		// search for name
		if(searchString.length() > 0){

			// Placeholders are appended in the same order their values go into args. The search,
			// location and region placeholders appear in that order, so their bound values must
			// follow the same order. An empty search adds no condition.
			qry += " and "+DATABASE_TABLE+"."+RANKING_KEY_INSTITUTION+" LIKE ('%' || ? || '%') ";
			args.add(searchString);

		}

		// filters
		if(!Country.equals("Choose location")){

			// "Choose location" is the no-filter value, and anything else must equal
			// countries_all.country exactly. Country must not be null.
			qry += " and "+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY+" = ?";
			args.add(Country);

		}
		if(!Region.equals("Choose region")) {

			// "Choose region" is the no-filter value. When both a location and a region are set,
			// the country must match both conditions.
			qry += " and "+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY+" IN (select regions.country from regions where regions.region = ?) ";
			args.add(Region);

		}

		// order by

		if(isCreate){
			// When isCreate is true, the result is the top 50 by weighted slider score, with ties
			// broken by rank. Otherwise it is up to 500 rows in rank order, with ties broken by
			// higher score.
			qry += "  order by sliderScore DESC, rank LIMIT 50";
		} else {
			qry += "  order by rank, score DESC LIMIT 500";
		}
		Log.d("SQL",qry);
		// Turns the collected values into the positional argument array. When no filter is used
		// the array is empty, which matches a query with no placeholders.
		return db.rawQuery(qry, args.toArray(new String[0]));
	}


	// get ranking for overview
	public Cursor getWURRanking(String searchString) {


		// select statement
		String qry = "SELECT "+DATABASE_TABLE+"." + RANKING_KEY_RANKINGID+","+
				DATABASE_TABLE+"."+RANKING_KEY_COREID+","+
				DATABASE_TABLE+"."+RANKING_KEY_INSTITUTION+","+
				DATABASE_TABLE+"."+RANKING_KEY_RANK+","+
				DATABASE_TABLE+"."+RANKING_KEY_SCORE+","+
				DATABASE_TABLE+"."+RANKING_KEY_DISPLAYRANK+","+
				DATABASE_TABLE+"."+RANKING_KEY_DISPLAYSCORE+","+
				DATABASE_TABLE_STARS+"."+STARS_KEY_STAR_RATING + "," +
				DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY + "," +
				DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_country_code + "," +
				DATABASE_TABLE+".score AS sliderScore ";

		qry += " from "+DATABASE_TABLE+
				" LEFT JOIN "+DATABASE_TABLE_STARS+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_STARS+"."+STARS_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_FACTFILE+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_id+
				" LEFT JOIN "+DATABASE_TABLE_COUNTRIES_ALL+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_core_id+
				" LEFT JOIN regions on "+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY+" = regions.country" +
				" where "+RANKING_KEY_FACULTY +" = 'overall' and "+RANKING_KEY_RANK +" > 0 "+
				" and "+RANKING_KEY_INDICATOR+" = 'overall'";

		// Stays null when there is no search text, which rawQuery accepts for a query with no
		// placeholders.
		String[] args = null;

		// search for name or region or country
		if(searchString.length() > 0){

			// The same search text is bound three times, once for each placeholder. A row matches
			// when the country, institution name or region contains it anywhere.
			qry += " and ("+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY+" LIKE '%' || ? || '%'" +
					" OR "+DATABASE_TABLE+"."+RANKING_KEY_INSTITUTION + " LIKE '%' || ? || '%'" +
					" OR regions.region LIKE '%' || ? || '%')";
			args = new String[] { searchString, searchString, searchString };

		}
		// order by
		qry += "  order by rank, score DESC";

		Log.d("DB SQL",qry);
		// Returns overall-indicator rows with rank above 0 in rank order, with no row limit. The
		// query includes no bookmark data.
		return db.rawQuery(qry, args);
	}

	// personal ranking weighted by the slider values
	public Cursor getWURPersonalRanking(int academicSlider, int employerSlider, int facultySlider, int citationsSlider,
	                                    int intStudentSlider, int intFacultySlider, String subjectOneAbbr, int subjectOneSlider, String subjectTwoAbbr, int subjectTwoSlider) {


		//update query when sliders are changed
		String subject1 = "";
		String subject2 = "";
		String subjectjoin = "";
		// The divisor starts at 6, because all six indicator sliders always count even when set to
		// 0. Each subject slider above 0 adds one more.
		int sliderTotal = 6;
		// The subject abbreviation is written into the SQL as a column of subjectC, so it must
		// name an existing column of that table.
		if(subjectOneSlider > 0){
			subject1 = "+(( subjectC."+subjectOneAbbr+" / 100) *  "+subjectOneSlider+")";
			// Both subject branches set the same join string, so the join is added once even when
			// both subjects are active.
			subjectjoin = " left join subjects_for_comparison_2015 as subjectC ON wur_ranking.core_id = subjectC.core_id ";
			sliderTotal ++;
		}
		// Example: all six sliders at 50 with every score 80.0, and this slider at 100 with a
		// subject score of 80.0, gives (6×0.8×50 + 0.8×100) / 8 = (240 + 80) / 8 = 40.00 when the
		// first subject slider is 0. It gives /7 when only this subject is active.
		if(subjectTwoSlider > 0){
			subject2 = "+(( subjectC."+subjectTwoAbbr+" / 100) *  "+subjectTwoSlider+")";
			subjectjoin = " left join subjects_for_comparison_2015 as subjectC ON wur_ranking.core_id = subjectC.core_id ";
			sliderTotal ++;
		}

		// select statement
		String qry = "SELECT "+DATABASE_TABLE+"." + RANKING_KEY_RANKINGID+","+
				DATABASE_TABLE+"."+RANKING_KEY_COREID+","+
				DATABASE_TABLE+"."+RANKING_KEY_INSTITUTION+","+
				DATABASE_TABLE+"."+RANKING_KEY_RANK+","+
				DATABASE_TABLE+"."+RANKING_KEY_SCORE+","+
				DATABASE_TABLE+"."+RANKING_KEY_DISPLAYRANK +
				",round( ( ( ((ar_score / 100) *  "+academicSlider+")+((er_score / 100) *  "+employerSlider+")+((fsr_score / 100) *  "+facultySlider+")+((cpf_score / 100) *  "+citationsSlider+")+((ifr_score / 100) *  "+intFacultySlider+")+((isr_score / 100) *  "+intStudentSlider+")"+subject1+subject2+")/ "+sliderTotal+" ), 2 ) AS "+RANKING_KEY_DISPLAYSCORE +
				","+DATABASE_TABLE_STARS+"."+STARS_KEY_STAR_RATING + "," +
				DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY + "," +
				DATABASE_TABLE_BOOKMARK+"."+BOOKMARK_KEY_BOOKMARKED + "," +
				DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_country_code + "," +
				DATABASE_TABLE+".score AS sliderScore ";

		// The weighted result replaces display_score under the same alias, so "order by
		// display_score" sorts by the personal score. The query returns the top 50, and
		// sliderScore holds the stored score.
		qry += " from "+DATABASE_TABLE+
				" LEFT JOIN "+DATABASE_TABLE_STARS+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_STARS+"."+STARS_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_FACTFILE+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_FACTFILE+"."+FACTFILE_KEY_id+
				" LEFT JOIN "+DATABASE_TABLE_BOOKMARK+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_BOOKMARK+"."+RANKING_KEY_COREID+
				" LEFT JOIN "+DATABASE_TABLE_COUNTRIES_ALL+" on "+DATABASE_TABLE+"."+RANKING_KEY_COREID+" = "+DATABASE_TABLE_COUNTRIES_ALL+"."+COUNTRIES_ALL_KEY_core_id+ subjectjoin +
				"  where "+RANKING_KEY_FACULTY +" = 'overall' and "+RANKING_KEY_RANK +" > 0 "+" and "+RANKING_KEY_INDICATOR+" = 'overall' order by display_score DESC LIMIT 50";

		// Takes no bound parameters, because every value is already written into the SQL.
		return db.rawQuery(qry, null);
	}


	// get subject ranking
	public Cursor getSubjectRanking(String subject, String searchString) {

		// values bound to the query placeholders
		List<String> args = new ArrayList<String>();
		// The subject is bound first because the faculty_id placeholder comes before the search
		// placeholders in the SQL.
		args.add(String.valueOf(subject));

		// select subject ranking
		String qry = "SELECT wur_ranking.core_id, school_name, display_rank, rank, display_score, countries_all.country_code, countries_all.country, star_rating.star_ratings as star_ratings, regions.region, long, lat from subject_ranking_2015 as wur_ranking " +
				"left join fact_file ON wur_ranking.core_id = fact_file.id " +
				"left join countries_all ON wur_ranking.core_id = countries_all.core_id " +
				"left join regions on countries_all.country = regions.country " +
				"left join location ON wur_ranking.core_id = location.id " +
				"left join star_rating ON wur_ranking.core_id = star_rating.core_id " +
				"where "+RANKING_KEY_FACULTY+" = ? and "+RANKING_KEY_INDICATOR+" = 'overall' and "+RANKING_KEY_RANK +" > 0 ";

		// search for name or region or country
		if(searchString.length() > 0){

			// Three identical values are bound after the subject, in the same order as the three
			// LIKE placeholders.
			qry += " and ("+DATABASE_TABLE_COUNTRIES_ALL+"."+RANKING_KEY_COUNTRY+" LIKE '%' || ? || '%'" +
					" OR wur_ranking."+RANKING_KEY_INSTITUTION + " LIKE '%' || ? || '%'" +
					" OR regions.region LIKE '%' || ? || '%')";
			args.add(searchString);
			args.add(searchString);
			args.add(searchString);

		}

		// The LEFT JOINs to regions, location and the other tables can repeat an institution's
		// row. Grouping by core_id returns one row per institution.
		qry += " group by wur_ranking.core_id order by rank, score DESC";


		Log.d("SQL",qry);
		// The returned Cursor is not positioned and may be empty. The caller moves through it and
		// must close it.
		return db.rawQuery(qry, args.toArray(new String[0]));
	}


	// get fees by core id
	public Cursor getFeesByCoreID(String coreID) {
		// Reads the domestic and international undergraduate and postgraduate fee columns for one
		// institution.
		String qry = "SELECT core_id, ug_domestic, pg_domestic, ug_international, pg_international" +
				" from fees_data where core_id = ?";

		Cursor mCursor = db.rawQuery(qry, new String[] { String.valueOf(coreID) });

		// Like the ranking lookups, the result is a Cursor on its first row, or null when the
		// institution has no fees row.
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
		}
		else
		{
			mCursor.close();
			mCursor = null;
		}
		return mCursor;
	}
}
