/*
 * Stores ranking rows in a local SQLite database and reads them back as display lists. Rows go
 * into RankingData, or into EmbaRankings when flagged as EMBA, either one at a time or in one
 * transaction; deleteRankingDataPerId removes them by rank header. The insert and get methods each
 * call open() at the start and close() at the end, so the shared db field is only usable during
 * one of those calls. deleteRankingDataPerId is the exception and needs the caller to open and
 * close around it. getRankingData builds one query from search filters and personalisation weights
 * read through PrefUtils. It fills the shared RankingList either row by row or through a pass that
 * rescales scores and assigns tie-aware ranks.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter {

    private static final String TAG = "RankingAdapter";

    /**
     * Owns the connection that open() hands to db; closing the helper closes that handle.
     */
    DatabaseHelper DBHelper;
    final Context context;
    /**
     * Result holder for getRankingData: each call assigns a new list, setBasicSearchResults or
     * setPersonalisedResults appends to it, and the same reference is returned to the caller.
     */
    List<RankingListObject> RankingList;
    /**
     * Result holder for getEMBARankingData, replaced by a new list on each call and filled by
     * setEmbaSearchResults.
     */
    List<RankingEMBAListObject> RankingEMBAList;
    /**
     * Running state for setPersonalisedResults. loopRank is the 1-based position of the current
     * row, lastRank and lastScore describe the previous row for tie detection, and multiplyScore
     * is the factor fixed from the first row. getRankingData resets all of them before each query.
     */
    Integer loopRank;
    String displayRank, lastRank, lastScore;
    Float multiplyScore;
    /**
     * Set by open() and only valid until the next close().
     */
    SQLiteDatabase db;

    /**
     * Column names of RankingData. KEY_ROWID is also the key used when deleting from EmbaRankings,
     * and it is the same id text as KEY_EMBA_ROWID.
     */
    static final String KEY_ROWID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_CORE_ID = "core_id";
    static final String KEY_FACULTY_ID = "faculty_id";
    static final String KEY_INDICATOR_ID = "indicator_id";
    static final String KEY_RANK = "rank";
    static final String KEY_SCORE = "score";
    static final String KEY_DISPLAY_RANK = "display_rank";
    static final String KEY_DISPLAY_SCORE = "display_score";
    static final String KEY_ID_RANK_HEADER = "id_rank_header";
    static final String KEY_DATE_MODIFIED = "date_modified";

    /**
     * Column names of the indicators table, which is joined on code and rank_id to give a
     * RankingData indicator_id a label.
     */
    static final String KEY_INDICATOR_ROWID = "id";
    static final String KEY_INDICATOR_RANK_ID = "rank_id";
    static final String KEY_INDICATOR_CODE = "code";
    static final String KEY_INDICATOR_INDICATOR = "indicator";
    static final String KEY_INDICATOR_SLIDER = "slider";

    /**
     * Column names of EmbaRankings. RankingEMBAListObject reads the same names from the cursor, so
     * both sets must stay in step.
     */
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


    /**
     * Name and version handed to the helper. With version 1 and an empty onUpgrade, a version
     * change would not alter any table.
     */
    static final String DATABASE_NAME = "rankingsNew";
    static final String DATABASE_TABLE_RANKING_DATA = "RankingData";
    static final String DATABASE_TABLE_EMBA = "EmbaRankings";
    static final String DATABASE_TABLE_INDICATORS = "indicators";
    static final int DATABASE_VERSION = 1;


    /**
     * Opens the database by name and version only. The queries also join fact_file, StarsData,
     * Subjects and RankingHeaders, and nothing in this class creates those tables.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are not created here
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Only builds the helper. No database is opened until open() is called, so db stays null until
     * then.
     */
    public RankingAdapter(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * getWritableDatabase opens or reuses the helper's connection and throws if the file cannot be
     * opened. It returns this so calls can be chained.
     */
    public RankingAdapter open() throws SQLException
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the helper's database, so any later use of db needs another open().
     */
    public void close()
    {
        DBHelper.close();
    }

    /**
     * Returns the largest date_modified among RankingData rows with the given rank header, or the
     * fixed placeholder in returnDate. MAX compares text here, so it yields the latest time only
     * when every stored date uses the same zero-padded, year-first layout.
     */
    public String getMaxRankingModifiedDate(Integer key)
    {
        this.open();
        String returnDate = "0000-00-00 00:00:00";
        String queryString = "SELECT MAX(" + KEY_DATE_MODIFIED + ") as datemod FROM " + DATABASE_TABLE_RANKING_DATA + " where " + KEY_ID_RANK_HEADER + " = " + key;

        Cursor mCursor = db.rawQuery(queryString, null);
        // An aggregate query returns one row even when no row matches, with datemod NULL. The null
        // check keeps the placeholder in that case.
        if(mCursor != null && mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            if (mCursor.getString(mCursor.getColumnIndex("datemod")) != null)
                returnDate = mCursor.getString(mCursor.getColumnIndex("datemod"));
        }
        mCursor.close();
        this.close();
        return returnDate;
    }

    ///////////////////
    //Insert per ROW //
    ///////////////////
    public void insertRanking(RankingObject object)
    {

        // Writes one RankingData row inside its own open and close, with no transaction. When
        // should_update is set, the row with the same id is deleted first, so the insert acts as a
        // replacement.
        this.open();
        Log.d("AQS","INSERTING DATA");
        if (object.should_update)
        {
            Log.d("AQS","DELETING DATA");
            db.delete(DATABASE_TABLE_RANKING_DATA, KEY_ROWID + " = " + object.id, null);
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ROWID, object.id);
        initialValues.put(KEY_NAME, object.name);
        initialValues.put(KEY_CORE_ID, object.core_id);
        initialValues.put(KEY_FACULTY_ID, object.faculty_id);
        initialValues.put(KEY_INDICATOR_ID, object.indicator_id);
        initialValues.put(KEY_RANK, object.rank);
        initialValues.put(KEY_SCORE, object.score);
        initialValues.put(KEY_DISPLAY_RANK, object.display_rank);
        initialValues.put(KEY_DISPLAY_SCORE, object.display_score);
        initialValues.put(KEY_ID_RANK_HEADER, object.id_rank_header);
        initialValues.put(KEY_DATE_MODIFIED, object.date_modified);

        db.insert(DATABASE_TABLE_RANKING_DATA, null, initialValues);
        this.close();

    }

    /**
     * All rows are written in one transaction. If an SQLException occurs, none of them stay and it
     * returns false. Rows with isEMBA go to EmbaRankings, and the rest go to RankingData.
     */
    public Boolean insertRankingWithTransaction(List<RankingObject> object)
    {

        try
        {
            this.open();
            // Every delete and insert below runs inside this one transaction. They commit
            // together, in a single commit rather than one per row, only if
            // setTransactionSuccessful is reached.
            db.beginTransaction();

            for(int i = 0; i < object.size(); i ++)
            {

                RankingObject obj = object.get(i);

                // Each object is routed by its isEMBA flag, and the two branches store different
                // fields. An EMBA object's name goes into school_name, and its rank, display and
                // faculty fields are not written.
                if (obj.isEMBA == true)
                {
                    if (obj.should_update == true) {
                        db.delete(DATABASE_TABLE_EMBA, KEY_ROWID + " = " + obj.id, null);
                    }

                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_EMBA_ROWID, obj.id);
                    initialValues.put(KEY_EMBA_REGIONAL_RANK, obj.regional_rank);
                    initialValues.put(KEY_EMBA_PROGRAM_FEES, obj.program_fees);
                    initialValues.put(KEY_EMBA_WORK_EXPERIENCE, obj.work_experience);
                    initialValues.put(KEY_EMBA_SALARY_UPLIFT, obj.salary_uplift);
                    initialValues.put(KEY_EMBA_SCHOOL_NAME, obj.name);
                    initialValues.put(KEY_EMBA_LOCATION, obj.location);
                    initialValues.put(KEY_EMBA_REGION, obj.region);
                    initialValues.put(KEY_EMBA_SCORE, obj.score);
                    initialValues.put(KEY_EMBA_EMPLOYER_RANK, obj.employer_rank);
                    initialValues.put(KEY_EMBA_ACADEMIC_RANK, obj.academic_rank);
                    initialValues.put(KEY_EMBA_EXECUTIVE_RANK, obj.executive_rank);
                    initialValues.put(KEY_EMBA_DIVERSITY_RANK,obj.diversity_rank);
                    initialValues.put(KEY_EMBA_CAREER_RANK, obj.career_rank);
                    initialValues.put(KEY_EMBA_CORE_ID, obj.core_id);

                    db.insert(DATABASE_TABLE_EMBA, null, initialValues);

                }
                else
                {
                    if (obj.should_update == true) {
                        db.delete(DATABASE_TABLE_RANKING_DATA, KEY_ROWID + " = " + obj.id, null);
                    }

                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_ROWID, obj.id);
                    initialValues.put(KEY_NAME, obj.name);
                    initialValues.put(KEY_CORE_ID, obj.core_id);
                    initialValues.put(KEY_FACULTY_ID, obj.faculty_id);
                    initialValues.put(KEY_INDICATOR_ID, obj.indicator_id);
                    initialValues.put(KEY_RANK, obj.rank);
                    initialValues.put(KEY_SCORE, obj.score);
                    initialValues.put(KEY_DISPLAY_RANK, obj.display_rank);
                    initialValues.put(KEY_DISPLAY_SCORE, obj.display_score);
                    initialValues.put(KEY_ID_RANK_HEADER, obj.id_rank_header);
                    initialValues.put(KEY_DATE_MODIFIED, obj.date_modified);
                    db.insert(DATABASE_TABLE_RANKING_DATA, null, initialValues);
                }
            }

            // Reached only after every object in the list has been written, and marks the
            // transaction for commit.
            db.setTransactionSuccessful();
        }
        catch (SQLException e)
        {
            // The transaction is rolled back by endTransaction
            return false;
        }
        finally
        {
            // Runs on both the true and the false return. It commits or rolls back depending on
            // whether setTransactionSuccessful ran, then closes the database.
            db.endTransaction();
            this.close();
        }
        return true;
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //Delete Methods                                          //
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    public void deleteRankingDataPerId(List<Integer> VALUES)
    {
        // Uses db without opening it, so the caller must call open() first and close() afterwards,
        // as RankingData.deleteRankingDataPerId does.
        Boolean result;
        if(VALUES.contains(12)) //Rank header 12 is EMBA, whose rankings are kept in their own table
        {
            // A null where clause empties the whole EmbaRankings table, because EMBA rows are
            // stored without a rank header to filter on.
            db.delete(DATABASE_TABLE_EMBA, null, null);
        }
        // The ids are joined straight into the SQL text, so a list of 2 and 12 produces
        // id_rank_header IN (2,12).
        result = (db.delete(DATABASE_TABLE_RANKING_DATA, KEY_ID_RANK_HEADER + " IN (" + TextUtils.join(",", VALUES) + ")", null) > 0);
    }

    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////
    //Get Methods Below                                       //
    ////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    public List<RankingListObject> getRankingData(Integer rankid,String faculty,String in, View view)
    {

        // faculty and in are bound as the faculty_id and indicator_id filters, while rankid is
        // concatenated into the SQL text.
        String faculty_code = faculty;
        String indicator_code = in;

        // Resets the state that setPersonalisedResults reads, so each call ranks from 1 and takes
        // its scale from its own first row. lastScore starts as "0", and a one-decimal formatted
        // score never equals that text, so the first row always opens a new rank.
        loopRank = 1;
        displayRank = "1";
        lastScore = "0";
        lastRank = "1";
        multiplyScore= 0.0F;

        String sizeCondition="", researchCondition="", ageCondition="", focusCondition="", statusCondition="", institutionCondition="", starCondition="", countryCondition = "";
        Boolean isSet = false;

        // Without personalisation, the stored display_score is shown and rows sort by stored rank,
        // with score descending as the tiebreak.
        String displayField = KEY_DISPLAY_SCORE;
        String orderField = "rank, " + KEY_SCORE + " DESC";

        //Get Preference Values
        PrefUtils util = new PrefUtils();
        // Search filters and personalisation settings are looked up through PrefUtils using the
        // view on every call.
        SearchObject search = util.returnSearchObject(view);
        PersonaliseObject personalise = util.returnPersonlisationObject(view);

        // Default weights, used unless personalise.isSet replaces them. They also feed the subject
        // formula when only isSubjectSet is true.
        Integer academic = 40, employer = 10, faculty_student = 20, citations = 20, international_faculty = 5, international_students = 5;

        // extraArgs binds the placeholders in extraCondition and extraArgs2 binds those in
        // extraCondition2. Each filter appends to the list that matches the condition string it
        // joins, in the same order as its placeholders appear.
        List<String> extraArgs = new ArrayList<String>();
        List<String> extraArgs2 = new ArrayList<String>();
        List<String> subjectArgs = new ArrayList<String>();

        // Each non-empty multi-value filter becomes an IN list of ? placeholders from bindList.
        // For example, size values S and M give IN (?,?) and append S and M to extraArgs.
        if(search.size.size()>0) {sizeCondition = " and fact_file.size_short IN (" + bindList(search.size, extraArgs) + ") ";}
        if(search.research.size()>0) {researchCondition = " and fact_file.research_short IN (" + bindList(search.research, extraArgs) + ") ";}
        if(search.age.size()>0){ageCondition = " and fact_file.age IN (" + bindList(search.age, extraArgs) + ") ";}
        if(search.focus.size()>0){focusCondition = " and fact_file.focus_short IN (" + bindList(search.focus, extraArgs2) + ") ";}
        if(search.status.size()>0){statusCondition = " and fact_file.status_short IN (" + bindList(search.status, extraArgs2) + ") ";}
        // Binds a single value for the >= test: the stars entries joined by TextUtils.join. A
        // one-element list therefore binds that element unchanged.
        if(search.stars.size()>0){starCondition = " and StarsData.star_rating >= ? " ; extraArgs2.add(TextUtils.join("','", search.stars));}
        // Substring match: SQL concatenation wraps the bound text in %, so LIKE finds it anywhere
        // in r.name. SQLite's default LIKE ignores ASCII case, and any % or _ in the search text
        // also act as wildcards.
        if(!search.institution.isEmpty()){institutionCondition = " and r.name LIKE '%' || ? || '%' " ; extraArgs.add(search.institution);}
        // NONE means no country filter; any other value adds an equality test on
        // fact_file.country_code.
        if(!search.country.equals("NONE")){countryCondition = " and fact_file.country_code = ? " ; extraArgs2.add(String.valueOf(search.country));}

        // The two strings go into the SQL in this order, matching queryArgs, which appends
        // extraArgs and then extraArgs2.
        String extraCondition = sizeCondition + researchCondition + ageCondition + institutionCondition;
        String extraCondition2 = focusCondition + statusCondition + starCondition + countryCondition;

        if (personalise.isSet) {
            isSet = true;
            academic = personalise.academic;
            employer = personalise.employer;
            faculty_student = personalise.faculty_student;
            citations = personalise.citations;
            international_faculty = personalise.internationl_faculty;
            international_students = personalise.international_students;

            // Personalised score: each indicator score is divided by 100, multiplied by its
            // weight, summed, divided by 6 and rounded to 2 places. With the default weights and
            // every score 80.0, the sum is 80 and display_score is 13.33. setPersonalisedResults
            // later turns this into a ratio to the top row.
            displayField = "round( ( ( ((ar_score / 100) *  " + academic + ")+((er_score / 100) *  " + employer + ")+((fsr_score / 100) *  " + faculty_student + ")+((cpf_score / 100) *  " + citations + ")+((ifr_score / 100) *  " + international_faculty + ")+((isr_score / 100) *  " + international_students + "))/ 6 ), 2 ) AS display_score";
            // Sorting by the computed alias makes the first row the highest personalised score,
            // which setPersonalisedResults needs in order to set the scale.
            orderField = KEY_DISPLAY_SCORE + " DESC";
        }

        //Add subject weightings to the personalised score
        if (personalise.isSubjectSet) {

            isSet = true;
            // The denominator starts at the six indicators and gains one for each subject with a
            // positive weight, giving 7 for one subject and 8 for two.
            Integer subjectTotal = 6;
            List<String> subjectFields = new ArrayList<String>();
            // Each subject term is a correlated subquery that fetches this institution's Overall
            // score in the chosen faculty. Its ? is bound from subjectArgs, which queryArgs puts
            // first because these placeholders sit in the SELECT list ahead of the WHERE clause.
            // If the institution has no such row, the subquery and the whole sum are NULL, which
            // setPersonalisedResults reads as 0.
            if(personalise.subjectOneValue > 0) { subjectFields.add("(((select score from " + DATABASE_TABLE_RANKING_DATA + " as rd where rd.core_id = r.core_id and rd.faculty_id = ? and rd.indicator_id = 'Overall') / 100) *  " + personalise.subjectOneValue + ")"); subjectArgs.add(String.valueOf(personalise.subjectOneCode)); subjectTotal = subjectTotal +1;}
            if(personalise.subjectTwoValue > 0) { subjectFields.add("(((select score from " + DATABASE_TABLE_RANKING_DATA + " as rd where rd.core_id = r.core_id and rd.faculty_id = ? and rd.indicator_id = 'Overall') / 100) *  " + personalise.subjectTwoValue + ")"); subjectArgs.add(String.valueOf(personalise.subjectTwoCode)); subjectTotal = subjectTotal +1;}

            // The same weighted sum with the subject terms added in front and divided by
            // subjectTotal. With one subject weighted 30 and scoring 90.0, plus default weights on
            // indicators all at 80.0, the sum is 27 + 80 = 107 and display_score is 107 / 7 =
            // 15.29.
            displayField = "round( ( ( " + TextUtils.join(" + ",subjectFields) +" + ((ar_score / 100) *  " + academic + ")+((er_score / 100) *  " + employer + ")+((fsr_score / 100) *  " + faculty_student + ")+((cpf_score / 100) *  " + citations + ")+((ifr_score / 100) *  " + international_faculty + ")+((isr_score / 100) *  " + international_students + "))/ "  + subjectTotal + " ), 2 ) AS display_score";
            orderField = KEY_DISPLAY_SCORE + " DESC";

        }

        // A fresh list on each call, so a list returned earlier is not changed by later calls.
        RankingList = new ArrayList<RankingListObject>();

        // Both joins are LEFT, so an institution without fact_file or StarsData rows still
        // appears, with nulls in those columns, unless a filter on them excludes it. Placeholders
        // appear in this order: subject terms, faculty, indicator, extraCondition values, then
        // extraCondition2 values.
        String queryString = "SELECT r.core_id, " +
                "r.name, " +
                KEY_DISPLAY_RANK + ", " +
                displayField + ", " +
                "fact_file.country_code, " +
                "fact_file.country, " +
                "size, " +
                "size_short, " +
                "established, " +
                "age, " +
                "age_band, " +
                "focus, " +
                "focus_short, " +
                "research, " +
                "research_short, " +
                "english_programs, " +
                "status, " +
                "status_short, " +
                "StarsData.star_rating as stars  " +
                "from " + DATABASE_TABLE_RANKING_DATA + " as r " +
                "left join fact_file ON r.core_id = fact_file.id " +
                "left join StarsData ON r.core_id = StarsData.core_id where " +
                KEY_FACULTY_ID + " = ? and " +
                KEY_INDICATOR_ID + " = ? and " +
                KEY_RANK + " > 0 and " +
                KEY_DISPLAY_SCORE + " > 0 " +
                extraCondition + " " +
                extraCondition2 +
                " and " + KEY_ID_RANK_HEADER + " = " + rankid  + " order by " + orderField;
        Log.d("AQS",queryString);

        // Must mirror the placeholder order of queryString. Appending these lists in any other
        // order would bind values to the wrong tests.
        List<String> queryArgs = new ArrayList<String>();
        queryArgs.addAll(subjectArgs);
        queryArgs.add(String.valueOf(faculty_code));
        queryArgs.add(String.valueOf(indicator_code));
        queryArgs.addAll(extraArgs);
        queryArgs.addAll(extraArgs2);

        this.open();
        Cursor mCursor = db.rawQuery(queryString, queryArgs.toArray(new String[0]));

        // Any personalisation recomputes scores and ranks in Java; otherwise rows are converted
        // one by one as they arrive.
        if (isSet == true)
        {
            setPersonalisedResults(mCursor);
        }
        else
        {
            setBasicSearchResults(mCursor);
        }
        mCursor.close();
        this.close();

        return RankingList;
    }




    /**
     * Returns every EmbaRankings row whose region equals the given code, ordered by regional_rank.
     * The faculty_code argument is bound to the region column.
     */
    public List<RankingEMBAListObject> getEMBARankingData(String faculty_code, View view) {
        RankingEMBAList = new ArrayList<RankingEMBAListObject>();

        String queryString = "SELECT " + KEY_EMBA_ROWID + ", " +
                KEY_EMBA_REGIONAL_RANK + ", " +
                KEY_EMBA_PROGRAM_FEES+ ", " +
                KEY_EMBA_WORK_EXPERIENCE + ", " +
                KEY_EMBA_SALARY_UPLIFT + ", " +
                KEY_EMBA_SCHOOL_NAME + ", " +
                KEY_EMBA_LOCATION + ", " +
                KEY_EMBA_REGION + ", " +
                KEY_EMBA_SCORE + ", " +
                KEY_EMBA_EMPLOYER_RANK + ", " +
                KEY_EMBA_ACADEMIC_RANK + ", " +
                KEY_EMBA_EXECUTIVE_RANK + ", " +
                KEY_EMBA_DIVERSITY_RANK + ", " +
                KEY_EMBA_CAREER_RANK + ", " +
                KEY_EMBA_CORE_ID +
                " from " + DATABASE_TABLE_EMBA + " where " + KEY_EMBA_REGION + " = ? order by " + KEY_EMBA_REGIONAL_RANK ;

        Log.d("AQS",queryString);

        this.open();

        Cursor mCursor = db.rawQuery(queryString, new String[]{String.valueOf(faculty_code)});

        setEmbaSearchResults(mCursor);
        mCursor.close();

        this.close();

        return RankingEMBAList;
    }

    /**
     * Returns one ? per element, comma separated, and appends each element's String.valueOf to
     * args in the same order. For a, b and c it gives ?,?,? and adds three args; an empty iterable
     * gives an empty string and adds nothing.
     */
    private static String bindList(Iterable<?> values, List<String> args)
    {
        StringBuilder placeholders = new StringBuilder();
        for (Object value : values) {
            if (placeholders.length() > 0) placeholders.append(",");
            placeholders.append("?");
            args.add(String.valueOf(value));
        }
        return placeholders.toString();
    }

    /**
     * Appends one RankingEMBAListObject per cursor row to RankingEMBAList, which must already be
     * set. On an empty cursor moveToFirst fails, isAfterLast is true and nothing is added.
     */
    protected void setEmbaSearchResults(Cursor mCursor)
    {
            mCursor.moveToFirst();

            while (mCursor.isAfterLast() == false) {

                RankingEMBAListObject rankingEMBAObject = new RankingEMBAListObject();
                rankingEMBAObject.setObjectByCursor(mCursor);
                RankingEMBAList.add(rankingEMBAObject);
                mCursor.moveToNext();
            }

    }

    /**
     * Same loop for the unpersonalised path, with no rescaling or re-ranking. It appends to
     * RankingList, which getRankingData has just replaced.
     */
    protected void setBasicSearchResults(Cursor mCursor)
    {
        mCursor.moveToFirst();

        while (mCursor.isAfterLast() == false) {

            RankingListObject rankingObject = new RankingListObject();
            rankingObject.setObjectByCursor(mCursor);
            RankingList.add(rankingObject);
            mCursor.moveToNext();
        }
    }

    /**
     * Assigns ranks and rescaled scores in cursor order, which is display_score descending, so the
     * first row becomes 100.0 with rank 1.
     */
    protected void setPersonalisedResults(Cursor mCursor)
    {
        mCursor.moveToFirst();

        while (mCursor.isAfterLast() == false) {

            // Reads the SQL-computed display_score; a NULL value is treated as 0.
            String scoreString = mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_SCORE));

            Float score=0.0F;
            if(scoreString != null)
            {
                score = Float.valueOf(scoreString);
            }

            // Scale every score so that the top result becomes 100
            if(loopRank == 1)
            {
                // The factor is fixed from the first row and reused for the rest of the cursor. A
                // top score of 16.67 gives about 5.999, so that row shows 100.0 and a later 15.00
                // shows 90.0.
                multiplyScore = 100/score;
            }

           // Multiplying and dividing by 100 cancel out, so the value is score times
           // multiplyScore.
           Float value = (score  *multiplyScore*100)/100;

            // Ties are judged on this one-decimal text, so scores that differ only beyond the
            // first decimal share a rank.
            String v = String.format("%.1f", value);

            // A tie repeats lastRank with = appended. The first row of a tied group keeps the
            // plain number, and loopRank still counts every row. Scores 100.0, 90.0, 90.0, 80.0
            // therefore give 1, 2, 2= and 4.
            if (v.equals(lastScore)) {
                displayRank = lastRank + "=";
            } else {
                displayRank = String.valueOf(loopRank);
                lastRank = String.valueOf(loopRank);
            }

            lastScore = v;
            Log.d("AQS", v + " " + displayRank);

            RankingListObject rankingObject = new RankingListObject();
            // Hands the computed rank and the formatted score to the row object along with the
            // cursor.
            rankingObject.setObjectByCustomOrder(mCursor, displayRank, v);
            RankingList.add(rankingObject);
            loopRank++;
            mCursor.moveToNext();


        }

    }

    /**
     * Lists one institution's per-indicator results within one rank header and faculty. The join
     * on both code and rank_id picks the label defined for that rank header and leaves indicator
     * null when none matches. coreID and rankRowID are written into the SQL as quoted literals,
     * while Faculty is bound.
     */
    public List<IndicatorObject> getAllIndicatorRankingsPerCoreIDPerRankID(Integer coreID, Integer rankRowID, String Faculty)
    {
        this.open();

        List<IndicatorObject> allRankings = new ArrayList<IndicatorObject>();

        String queryString = "select indicator_id, " +
                "display_rank, " +
                "display_score, " +
                "score, " +
                "indicator " +
                "from " + DATABASE_TABLE_RANKING_DATA + " " +
                "left join indicators on " + DATABASE_TABLE_RANKING_DATA + "." + KEY_INDICATOR_ID + " = indicators." + KEY_INDICATOR_CODE + " and " + DATABASE_TABLE_RANKING_DATA + "." + KEY_ID_RANK_HEADER + " = indicators." + KEY_INDICATOR_RANK_ID + " " +
                "where core_id = '" + coreID + "' and " +
                "faculty_id = ? and " +
                KEY_ID_RANK_HEADER + " = '" + rankRowID + "'";

        Cursor mCursor = db.rawQuery(queryString, new String[]{String.valueOf(Faculty)});

        // An empty result skips the loop and returns an empty list.
        mCursor.moveToFirst();

        while (mCursor.isAfterLast() == false)
        {
            IndicatorObject indicatorObject = new IndicatorObject();
            indicatorObject.setIndicatorWithScore(mCursor);
            Log.d("AQS", indicatorObject.toString());
            allRankings.add(indicatorObject);
            mCursor.moveToNext();

        }
        mCursor.close();

        this.close();

        return allRankings;
    }

    /**
     * Flattens every ranking row of one institution into a display list with header entries
     * inserted, leaving out rows whose faculty_id is ET, LS, NS, SS or AH.
     */
    public List<AllRankingObject> getAllRankingInfoForCoreID(Integer coreID)
    {
        List<AllRankingObject> allRankings = new ArrayList<AllRankingObject>();

        this.open();


        // Labels come from three left joins: indicators on code and rank header, Subjects on
        // faculty code, and RankingHeaders on rank header id. Any join that does not match leaves
        // its columns null.
        String queryString = "select faculty_id, indicator_id, display_rank, display_score, id_rank_header, indicator, Subjects.title as subject, RankingHeaders.title  as RankHeader, header_image, logo from " + DATABASE_TABLE_RANKING_DATA + " left join indicators " +
                "on " + DATABASE_TABLE_RANKING_DATA + "." + KEY_INDICATOR_ID + " = indicators.code " +
                "and " + DATABASE_TABLE_RANKING_DATA + "." + KEY_ID_RANK_HEADER + " = indicators.rank_id " +
                "left join Subjects on " + DATABASE_TABLE_RANKING_DATA + "." + KEY_FACULTY_ID + " = Subjects.code " +
                " left join RankingHeaders on " + DATABASE_TABLE_RANKING_DATA + "." + KEY_ID_RANK_HEADER + " = RankingHeaders.id " +
                " where core_id = '" + coreID + "' and " + KEY_FACULTY_ID + " NOT IN ('ET','LS','NS','SS','AH') order by " + KEY_ID_RANK_HEADER + ", " + KEY_FACULTY_ID;

        Log.d("ALL RANKING", queryString);
        Cursor mCursor = db.rawQuery(queryString, null);

        String previousRankID = "";
        String previousFacultyID = "";

        mCursor.moveToFirst();

        while (mCursor.isAfterLast() == false)
        {
            // Headers are added only when a value differs from the previous row's, so rows must
            // come grouped. The ORDER BY on id_rank_header, then faculty_id, provides that.
            String currentRankID = mCursor.getString(mCursor.getColumnIndex(KEY_ID_RANK_HEADER));
            String currentFacultyID = mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID));

            // A change of rank header adds a MAINHEADER entry, titled from RankingHeaders, before
            // the row itself.
            if (!currentRankID.equals(previousRankID)) //New Rank
            {

                AllRankingObject allRanking = new AllRankingObject();
                allRanking.setRanking(mCursor.getString(mCursor.getColumnIndex(KEY_ID_RANK_HEADER)), mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID)), "MAINHEADER", mCursor.getString(mCursor.getColumnIndex("RankHeader")), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_RANK)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_SCORE)), mCursor.getString(mCursor.getColumnIndex("header_image")), mCursor.getString(mCursor.getColumnIndex("logo")));
                allRankings.add(allRanking);

                Log.d("AQS", allRanking.toString());
            }

            // Rows in rank header 2 also get a SUBJECTHEADER entry, titled from Subjects, whenever
            // the faculty changes, and their row entry carries the subject title where other rows
            // carry the faculty code. Rows (1,X), (2,A), (2,A), (2,B) yield MAINHEADER, row,
            // MAINHEADER, SUBJECTHEADER, row, row, SUBJECTHEADER, row.
            if (currentRankID.equals("2")) //Subject rankings
            {

                if(!currentFacultyID.equals(previousFacultyID)) {

                    AllRankingObject allRanking = new AllRankingObject();
                    allRanking.setRanking(mCursor.getString(mCursor.getColumnIndex(KEY_ID_RANK_HEADER)), mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID)), "SUBJECTHEADER", mCursor.getString(mCursor.getColumnIndex("subject")), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_RANK)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_SCORE)), mCursor.getString(mCursor.getColumnIndex("header_image")), mCursor.getString(mCursor.getColumnIndex("logo")));
                    allRankings.add(allRanking);

                    Log.d("AQS", allRanking.toString());
                }

                AllRankingObject allRanking = new AllRankingObject();
                allRanking.setRanking(mCursor.getString(mCursor.getColumnIndex(KEY_ID_RANK_HEADER)), mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID)), mCursor.getString(mCursor.getColumnIndex("subject")), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_INDICATOR)), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_RANK)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_SCORE)), mCursor.getString(mCursor.getColumnIndex("header_image")), mCursor.getString(mCursor.getColumnIndex("logo")));
                Log.d("AQS", allRanking.toString());
                allRankings.add(allRanking);
            }
            else
            {
                AllRankingObject allRanking = new AllRankingObject();
                allRanking.setRanking(mCursor.getString(mCursor.getColumnIndex(KEY_ID_RANK_HEADER)), mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_FACULTY_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_INDICATOR)), mCursor.getString(mCursor.getColumnIndex(KEY_INDICATOR_ID)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_RANK)), mCursor.getString(mCursor.getColumnIndex(KEY_DISPLAY_SCORE)), mCursor.getString(mCursor.getColumnIndex("header_image")), mCursor.getString(mCursor.getColumnIndex("logo")));
                Log.d("AQS", allRanking.toString());
                allRankings.add(allRanking);

            }

            mCursor.moveToNext();

            previousRankID = currentRankID;
            previousFacultyID = currentFacultyID;

        }
        mCursor.close();
        this.close();

        return allRankings;
    }



}
