/*
 * Reads subjects from the Subjects table of rankingsNew and adds two fixed subjects when their
 * codes are absent. Most query methods open the database and close it around their own work.
 * returnSubjectExists leaves it open, and insertSubject writes through whatever db was last
 * opened. insertNewSubjects relies on that order: it opens once, checks and inserts, then closes.
 */
package com.qs.qsrankings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;

public class SubjectAdapter {

    DatabaseHelper DBHelper;
    final Context context;

    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_CODE = "code";
    static final String KEY_FACULTY = "faculty";
    static final String KEY_HEADER = "header";
    static final String KEY_IMAGE = "image";

    static final String DATABASE_NAME = "rankingsNew";
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_TABLE_SUBJECTS = "Subjects";

    SQLiteDatabase db;

    public SubjectAdapter(Context cont){
        this.context = cont;
        DBHelper = new DatabaseHelper(context);
    }

    public SubjectAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close(){
        DBHelper.close();
    }

    /**
     * When placeHolderText is true, index 0 is a placeholder with id 0 and "NO…" fields, and the
     * table rows follow it. For example, three stored rows give a list of four. The placeholder
     * text comes from the Personalise_Select_a_Subject string resource, or "Select a subject" if
     * that resource is missing or can't be read.
     */
    public List<SubjectObject> returnSubjectListAlpha(Boolean placeHolderText) {

        List<SubjectObject> obj = new ArrayList<>();

        if (placeHolderText) {

            String textVal;
            int identifier = context.getResources().getIdentifier("Personalise_Select_a_Subject", "string", context.getPackageName());
            if (identifier != 0){
                try{
                    textVal = context.getString(identifier);
                }catch(Exception e){
                    textVal = "Select a subject";
                }
            }
            else{
                textVal = "Select a subject";
            }

            SubjectObject holder = new SubjectObject();
            holder.setSubject(0, textVal, "NOCODE", "NOFACULTY", "NOHEADER", "NOIMAGE");
            obj.add(holder);
        }

        open();

        // Rows are sorted by the stored title column, before SubjectObject swaps in any translated
        // title.
        String selectQuery = "select * from " + DATABASE_TABLE_SUBJECTS + " order by " + KEY_TITLE;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty table the cursor is already after the last row, so the loop adds nothing and
        // only the placeholder, if any, is returned.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){

            SubjectObject result = new SubjectObject();
            result.setObjectByCursor(cursor, context);
            obj.add(result);
            cursor.moveToNext();

        }
        cursor.close();

        close();

        return obj;

    }

    /**
     * The code must exist in the table. The title is read straight after moveToFirst, and with no
     * matching row there is no current row to read.
     */
    public String returnSubjectNameByCode(String code){
        open();

        String selectQuery = "select " + KEY_TITLE + " from " + DATABASE_TABLE_SUBJECTS + " where " + KEY_CODE + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});

        cursor.moveToFirst();
        String name = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        cursor.close();

        close();

        return name;
    }

    /**
     * COUNT(*) always yields one row, so the result depends only on whether the count is above 0.
     * The method opens the database but doesn't close it, and insertNewSubjects relies on this for
     * its following insertSubject calls.
     */
    public Boolean returnSubjectExists(String code){

        Boolean result = false;
        String selectQuery = "select COUNT(*) as found from " + DATABASE_TABLE_SUBJECTS + " where " + KEY_CODE + " = ?";

        open();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = cursor.getInt(cursor.getColumnIndex("found"));
            if (count > 0){
                result = true;
            }
        }
        cursor.close();

        return result;

    }

    /**
     * Each returnSubjectExists call runs open() again, which reassigns db from the same helper
     * before insertSubject uses it.
     */
    public void insertNewSubjects(){

        try {

            open();

            // Each subject is inserted only when no row has its code, so repeated calls add no
            // duplicates.
            if (!returnSubjectExists("LIB01")){
                insertSubject("LIB01", "Library & Information Management", "Arts & Humanities", "sub-art_human", "arts-humanity-section");
            }
            if (!returnSubjectExists("CLA01")){
                insertSubject("CLA01", "Classics & Ancient History", "Arts & Humanities", "sub-art_human", "arts-humanity-section");
            }

            close();

        } catch (ParseException jse) {
            jse.printStackTrace();
        }

    }

    /**
     * Writes through db without opening it, so a caller must have called open() first. The id
     * column isn't set here.
     */
    public void insertSubject(String code, String title, String faculty, String header, String imageID){

        try{

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_TITLE, title);
            initialValues.put(KEY_CODE, code);
            initialValues.put(KEY_FACULTY, faculty);
            initialValues.put(KEY_HEADER, header);
            initialValues.put(KEY_IMAGE, imageID);
            Log.d("QS ADD NEW SUBJECT", title);
            db.insert(DATABASE_TABLE_SUBJECTS, null, initialValues);

        } catch (ParseException jse) {
            jse.printStackTrace();
        }

    }

    /**
     * Has the same name and version as the StarsAdapter helper and the same empty callbacks, so
     * the schema comes from the existing file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db){

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

        }
    }

}
