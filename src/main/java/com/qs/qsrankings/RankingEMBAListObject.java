/*
 * Holds one EmbaRankings row as display strings. setObjectByCursor reads each field by column name
 * from a cursor on a row, such as the one setEmbaSearchResults passes while stepping through
 * getEMBARankingData's result, so these key constants must match the columns that query selects.
 * It splits the stored name into school and program and shows a score of exactly 0 as N/A; other
 * columns are copied as text.
 */
package com.qs.qsrankings;

import android.database.Cursor;
import android.util.Log;

public class RankingEMBAListObject {

    /**
     * Every field stays null until setObjectByCursor runs, and program also stays null when the
     * name has no part after a colon.
     */
    public String region_rank;
    public String score;
    public String program;
    public String school_name;
    public String program_fees;
    public String work_experience;
    public String salary_uplift;
    public String location;
    public String region;
    public String employer_rank;
    public String academic_rank;
    public String executive_rank;
    public String diversity_rank;
    public String career_rank;
    public Integer core_id;

    static final String KEY_EMBA_ROWID = "id";
    static final String KEY_EMBA_REGIONAL_RANK = "regional_rank";
    static final String KEY_EMBA_PROGRAM_FEES = "program_fees";
    static final String KEY_EMBA_WORK_EXPERIENCE = "work_experience";
    static final String KEY_EMBA_SALARY_UPLIFT  = "salary_uplift";
    static final String KEY_EMBA_SCHOOL_NAME = "school_name";
    static final String KEY_EMBA_LOCATION = "location";
    static final String KEY_EMBA_REGION = "region";
    static final String KEY_EMBA_SCORE = "score";
    static final String KEY_EMBA_EMPLOYER_RANK = "employer_rank";
    static final String KEY_EMBA_ACADEMIC_RANK = "academic_rank";
    static final String KEY_EMBA_EXECUTIVE_RANK = "executive_rank";
    static final String KEY_EMBA_DIVERSITY_RANK = "diversity_rank";
    static final String KEY_EMBA_CAREER_RANK = "career_rank";
    static final String KEY_EMBA_CORE_ID = "core_id";

    public RankingEMBAListObject(){}

    /**
     * The cursor must already be on a row. getColumnIndex returns -1 for a column the query did
     * not select, so every name read here has to be in that SELECT list.
     */
    public void setObjectByCursor(Cursor C){

        core_id = C.getInt(C.getColumnIndex(KEY_EMBA_CORE_ID));
        if (C.getString(C.getColumnIndex(KEY_EMBA_SCHOOL_NAME)) == null)
        {

            // A null name gets this placeholder, and program is left null.
            school_name = "NO NAME";
        }
        else
        {
            school_name = C.getString(C.getColumnIndex(KEY_EMBA_SCHOOL_NAME));

            // Stored as "school: program"
            String[] name_array = school_name.split(":");
            // Text before the first ':' becomes the school, left untrimmed. The trimmed second
            // part becomes the program, and anything after a second ':' is dropped. For example,
            // "X: Y" gives school "X" and program "Y"; "X" and "X:" give school "X" and
            // leave program null.
            school_name = name_array[0];
            if (name_array.length > 1)
                program = name_array[1].trim();
        }

        region_rank = C.getString(C.getColumnIndex(KEY_EMBA_REGIONAL_RANK));

        String score_string = C.getString(C.getColumnIndex(KEY_EMBA_SCORE));
        // Only the exact text 0 becomes N/A; any other text, such as 0.0, is shown as read.
        if (score_string.equals("0"))
        {
            score = "N/A";
        }
        else
        {
            score = score_string;
        }
        program_fees = C.getString(C.getColumnIndex(KEY_EMBA_PROGRAM_FEES));
        work_experience = C.getString(C.getColumnIndex(KEY_EMBA_WORK_EXPERIENCE));
        salary_uplift = C.getString(C.getColumnIndex(KEY_EMBA_SALARY_UPLIFT));
        location = C.getString(C.getColumnIndex(KEY_EMBA_LOCATION));
        region = C.getString(C.getColumnIndex(KEY_EMBA_REGION));
        employer_rank = C.getString(C.getColumnIndex(KEY_EMBA_EMPLOYER_RANK));
        academic_rank = C.getString(C.getColumnIndex(KEY_EMBA_ACADEMIC_RANK));
        executive_rank = C.getString(C.getColumnIndex(KEY_EMBA_EXECUTIVE_RANK));
        diversity_rank = C.getString(C.getColumnIndex(KEY_EMBA_DIVERSITY_RANK));
        career_rank = C.getString(C.getColumnIndex(KEY_EMBA_CAREER_RANK));

        Log.d("AQS", school_name + " "+ region_rank);
    }
}
