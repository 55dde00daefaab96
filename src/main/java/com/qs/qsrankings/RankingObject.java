/*
 * Holds one ranking entry parsed from a JSONObject, in one of two shapes chosen by the ranking
 * header index passed in. For index 12 it fills the regional fields and marks the entry as EMBA.
 * For any other index it fills the faculty, indicator, rank, display and date fields and keeps the
 * index as id_rank_header. toString joins the core fields into one comma-separated line.
 */
package com.qs.qsrankings;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingObject {
	
	/**
	 * JSON keys read by setObjectByJSON; any key its branch needs must be present, or parsing
	 * stops at that key.
	 */
	static final String KEY_ROWID = "id";
	static final String KEY_NAME = "name";
	static final String KEY_CORE_ID = "core_id";
	static final String KEY_SCORE = "score";
	static final String KEY_RANK = "rank";
	static final String KEY_FACULTY_ID = "faculty_id";
	static final String KEY_INDICATOR_ID = "indicator_id";
	static final String KEY_ID_RANK_HEADER = "id_rank_header";
	static final String KEY_DATE_MODIFIED = "date_modified";
	static final String KEY_DISPLAY_RANK = "display_rank";
	static final String KEY_DISPLAY_SCORE = "display_score";
	
	//REGIONAL
	static final String KEY_RANK_REGIONAL = "regional_rank";
	static final String KEY_REGION_REGIONAL = "region";
	static final String KEY_LOCATION_REGIONAL = "location";
	static final String KEY_PROGRAM_FEES_REGIONAL = "program_fees";
	static final String KEY_WORK_EXPERIENCE_REGIONAL = "work_experience";
	static final String KEY_SALARY_UPLIFT_REGIONAL = "salary_uplift";
	static final String KEY_EMPLOYER_REGIONAL = "employer_rank";
	static final String KEY_ACADEMIC_REGIONAL = "academic_rank";
	static final String KEY_EXECUTIVE_REGIONAL = "executive_rank";
	static final String KEY_DIVERSITY_REGIONAL = "diversity_rank";
	static final String KEY_CAREER_REGIONAL = "career_rank";
	
	
	public Integer id;
	public String name;
	public String core_id;
	public String score;
	public String rank;
	public String faculty_id;
	public String indicator_id;
	public String display_score;
	public String display_rank;
	public Integer id_rank_header;
	public String date_modified;
	public Boolean should_update;
	public Boolean isEMBA;
	
	//REGIONAL
	public String regional_rank;
	public String region;
	public String location;
	public String program_fees;
	public String work_experience;
	public String salary_uplift;
	public String employer_rank;
	public String academic_rank;
	public String executive_rank;
	public String diversity_rank;
	public String career_rank;
	
	/**
	 * Reads the four shared keys first, then one branch. old_date is used only outside the
	 * regional branch, where should_update is false only when it equals the all-zero placeholder
	 * string and true otherwise, even when old_date is null. In the regional branch should_update
	 * is always true, and id_rank_header, rank and date_modified are left as they were.
	 */
	public void setObjectByJSON (JSONObject jo, Integer index, String old_date){
		try {
			
			this.id = jo.getInt(KEY_ROWID);
			this.name = jo.getString(KEY_NAME);
			this.core_id = jo.getString(KEY_CORE_ID);
			this.score = jo.getString(KEY_SCORE);
			
			// ranking header 12 is the EMBA (regional) ranking
			if (index == 12) {
				this.isEMBA = true;
				this.regional_rank = jo.getString(KEY_RANK_REGIONAL);
				this.program_fees = jo.getString(KEY_PROGRAM_FEES_REGIONAL);
				this.work_experience = jo.getString(KEY_WORK_EXPERIENCE_REGIONAL);
				this.salary_uplift = jo.getString(KEY_SALARY_UPLIFT_REGIONAL);
				this.location = jo.getString(KEY_LOCATION_REGIONAL);
				this.region = jo.getString(KEY_REGION_REGIONAL);
				this.employer_rank = jo.getString(KEY_EMPLOYER_REGIONAL);
				this.academic_rank = jo.getString(KEY_ACADEMIC_REGIONAL);
				this.executive_rank = jo.getString(KEY_EXECUTIVE_REGIONAL);
				this.diversity_rank = jo.getString(KEY_DIVERSITY_REGIONAL);
				this.career_rank = jo.getString(KEY_CAREER_REGIONAL);
				this.should_update = true;
			} else {
				this.faculty_id = jo.getString(KEY_FACULTY_ID);
				this.indicator_id = jo.getString(KEY_INDICATOR_ID);
				this.rank = jo.getString(KEY_RANK);
				this.display_rank = jo.getString(KEY_DISPLAY_RANK);
				this.display_score = jo.getString(KEY_DISPLAY_SCORE);
				this.id_rank_header = index;
				this.date_modified = jo.getString(KEY_DATE_MODIFIED);
				if ("0000-00-00 00:00:00".equals(old_date)) this.should_update = false;
				else this.should_update = true;
				this.isEMBA = false;
			}
		} catch (JSONException e) {
		    // A missing or mistyped key only prints the trace. Fields set before it keep their new
		    // values, later ones keep what they held, and the caller gets no signal.
		    e.printStackTrace();
		}
	}

	/**
	 * Prints the non-regional fields plus should_update in a fixed order, and unset fields print
	 * as "null". A fresh regional entry therefore gives
	 * id,name,core_id,null,null,null,score,null,null,null,null,true.
	 */
	@Override
	public String toString(){
		return (this.id + ","
					+ this.name + "," 
					+ this.core_id + "," 
					+ this.faculty_id + ","
					+ this.indicator_id + ","
					+ this.rank + "," 
					+ this.score + ","
					+ this.display_rank + ","
					+ this.display_score + ","
					+ this.id_rank_header + ","
					+ this.date_modified + ","
					+ this.should_update);
	}
}
