/*
 * Holds one ranking-list row read from an Android database Cursor, one public field per column.
 * Either setter copies the cursor's current row into the fields, finding each column by the KEY_
 * name constants, so the cursor must already be positioned on a row. setObjectByCustomOrder
 * differs only in taking the rank and score text from its caller rather than from the cursor. Both
 * turn a null name into "NO NAME" and a score of "0.0" into "N/A", so the fields hold text ready
 * for display.
 */
package com.qs.qsrankings;

import android.database.Cursor;

public class RankingListObject {

	/**
	 * Column names the setters look up with getColumnIndex, so each must match a column the query
	 * returned exactly.
	 */
	static final String KEY_CORE_ID = "core_id";
	static final String KEY_SCHOOL_NAME = "name";
	static final String KEY_DISPLAY_RANK = "display_rank";
	static final String KEY_DISPLAY_SCORE = "display_score";
	static final String KEY_COUNTRY_CODE = "country_code";
	static final String KEY_COUNTRY = "country";
	static final String KEY_SIZE = "size";
	static final String KEY_SIZE_SHORT = "size_short";
	static final String KEY_ESTABLISHED = "established";
	static final String KEY_AGE = "age";
	static final String KEY_AGE_BAND = "age_band";
	static final String KEY_FOCUS = "focus";
	static final String KEY_FOCUS_SHORT = "focus_short";
	static final String KEY_RESEARCH = "research";
	static final String KEY_RESEARCH_SHORT = "research_short";
	static final String KEY_ENGLISH_PROGRAMS = "english_programs";
	static final String KEY_STATUS = "status";
	static final String KEY_STATUS_SHORT = "status_short";
	static final String KEY_STARS = "stars";
	
	/**
	 * Set only by the setters below; core_id is the one field read with getInt, and every other
	 * column is kept as text.
	 */
	public Integer core_id;
	public String school_name;
	public String display_rank;
	public String display_score;
	public String country_code;
	public String country;
	public String size;
	public String size_short;
	public String established;
	public String age;
	public String age_band;
	public String focus;
	public String focus_short;
	public String research;
	public String research_short;
	public String english_programs;
	public String status;
	public String status_short;
	public String stars;
	
	/**
	 * Copies the current row into the fields in declaration order. The score check compares text,
	 * not numbers, so a column value of "0.0" shows as "N/A" while "0.00" or "0" is kept as it is.
	 */
	public void setObjectByCursor(Cursor c){
		
			this.core_id = c.getInt(c.getColumnIndex(KEY_CORE_ID));
			if (c.getString(c.getColumnIndex(KEY_SCHOOL_NAME)) == null)
				this.school_name = "NO NAME";
			else this.school_name = c.getString(c.getColumnIndex(KEY_SCHOOL_NAME));
			this.display_rank = c.getString(c.getColumnIndex(KEY_DISPLAY_RANK));
			// equals is called on this value, so the display score column is expected to be
			// non-null here.
			String tempDisplayScore = c.getString(c.getColumnIndex(KEY_DISPLAY_SCORE));
			if (tempDisplayScore.equals("0.0")) this.display_score = "N/A";
			else this.display_score = tempDisplayScore;
			this.country_code = c.getString(c.getColumnIndex(KEY_COUNTRY_CODE));
			this.country = c.getString(c.getColumnIndex(KEY_COUNTRY));
			this.size = c.getString(c.getColumnIndex(KEY_SIZE));
			this.size_short = c.getString(c.getColumnIndex(KEY_SIZE_SHORT));
			this.established = c.getString(c.getColumnIndex(KEY_ESTABLISHED));
			this.age = c.getString(c.getColumnIndex(KEY_AGE));
			this.age_band = c.getString(c.getColumnIndex(KEY_AGE_BAND));
			this.focus = c.getString(c.getColumnIndex(KEY_FOCUS));
			this.focus_short = c.getString(c.getColumnIndex(KEY_FOCUS_SHORT));
			this.research = c.getString(c.getColumnIndex(KEY_RESEARCH));
			this.research_short = c.getString(c.getColumnIndex(KEY_RESEARCH_SHORT));
			this.english_programs = c.getString(c.getColumnIndex(KEY_ENGLISH_PROGRAMS));
			this.status = c.getString(c.getColumnIndex(KEY_STATUS));
			this.status_short = c.getString(c.getColumnIndex(KEY_STATUS_SHORT));
			this.stars = c.getString(c.getColumnIndex(KEY_STARS));
	}
	
	/**
	 * Same copy as setObjectByCursor, but the shown rank and score come from the caller instead of
	 * the row, so a list can show values worked out elsewhere. score must be non-null, and "0.0"
	 * still becomes "N/A".
	 */
	public void setObjectByCustomOrder(Cursor c, String display, String score){
		
			this.core_id = c.getInt(c.getColumnIndex(KEY_CORE_ID));
			if (c.getString(c.getColumnIndex(KEY_SCHOOL_NAME)) == null)
				this.school_name = "NO NAME";
			else this.school_name = c.getString(c.getColumnIndex(KEY_SCHOOL_NAME));
			this.display_rank = display;
			if (score.equals("0.0")) this.display_score = "N/A";
			else this.display_score = score;
			this.country_code = c.getString(c.getColumnIndex(KEY_COUNTRY_CODE));
			this.country = c.getString(c.getColumnIndex(KEY_COUNTRY));
			this.size = c.getString(c.getColumnIndex(KEY_SIZE));
			this.size_short = c.getString(c.getColumnIndex(KEY_SIZE_SHORT));
			this.established = c.getString(c.getColumnIndex(KEY_ESTABLISHED));
			this.age = c.getString(c.getColumnIndex(KEY_AGE));
			this.age_band = c.getString(c.getColumnIndex(KEY_AGE_BAND));
			this.focus = c.getString(c.getColumnIndex(KEY_FOCUS));
			this.focus_short = c.getString(c.getColumnIndex(KEY_FOCUS_SHORT));
			this.research = c.getString(c.getColumnIndex(KEY_RESEARCH));
			this.research_short = c.getString(c.getColumnIndex(KEY_RESEARCH_SHORT));
			this.english_programs = c.getString(c.getColumnIndex(KEY_ENGLISH_PROGRAMS));
			this.status = c.getString(c.getColumnIndex(KEY_STATUS));
			this.status_short = c.getString(c.getColumnIndex(KEY_STATUS_SHORT));
			this.stars = c.getString(c.getColumnIndex(KEY_STARS));
	}
	

}
