/*
 * Holds one subject record, filled either directly through setSubject or from the current row of a
 * Subjects cursor. When filled from a cursor, title becomes the string resource named by the row's
 * code if one exists and can be read, and otherwise the stored title. titleEnglish always keeps
 * the stored title. toString joins the fields with commas.
 */
package com.qs.qsrankings;

import android.content.Context;
import android.database.Cursor;

public class SubjectObject {

    //one subject row, shown in the subject selector

    public Integer id;
    public String title, titleEnglish;
    public String code, faculty, header, image;

    private String KEY_ID = "id";
    private String KEY_TITLE = "title";
    private String KEY_CODE = "code";
    private String KEY_FACULTY = "faculty";
    private String KEY_HEADER = "header";
    private String KEY_IMAGE = "image";

    /**
     * Sets both title and titleEnglish to the same text, since no translation is looked up on this
     * path.
     */
    public void setSubject(Integer cid, String ctitle, String ccode, String cfaculty, String cheader, String cimage){

        id = cid;
        title = ctitle;
        titleEnglish = ctitle;
        code = ccode;
        faculty = cfaculty;
        header = cheader;
        image = cimage;

    }

    public void setObjectByCursor(Cursor cursor, Context context){

        this.id =         cursor.getInt(cursor.getColumnIndex(KEY_ID));

        // The row's code is used as a string resource name. For example, a row with code LIB01
        // takes its title from resource LIB01 when one is defined.
        int identifier = context.getResources().getIdentifier(cursor.getString(cursor.getColumnIndex(KEY_CODE)), "string", context.getPackageName());

        if (identifier != 0){
            try{
                this.title = context.getString(identifier);
            }catch(Exception e){
                this.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
            }
        }
        else{
            this.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        }

        // titleEnglish stays the stored title even when title was replaced by a translation.
        this.titleEnglish =         cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        this.code =         cursor.getString(cursor.getColumnIndex(KEY_CODE));
        this.faculty =         cursor.getString(cursor.getColumnIndex(KEY_FACULTY));
        this.header =         cursor.getString(cursor.getColumnIndex(KEY_HEADER));
        this.image =         cursor.getString(cursor.getColumnIndex(KEY_IMAGE));

    }

    /**
     * titleEnglish is left out. For example, the placeholder prints "0,Select a
     * subject,NOCODE,NOFACULTY,NOHEADER,NOIMAGE".
     */
    public String toString(){

        return  id +","+
                title+","+
                code+","+
                faculty+","+
                header+","+
                image;

    }

}
