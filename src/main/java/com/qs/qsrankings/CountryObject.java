/*
 * Holds a country code and display name. They are filled from a cursor's country_code and country
 * columns, with the name translated by code, or set as the NONE "All Countries" entry.
 */
package com.qs.qsrankings;

import android.database.Cursor;
import android.view.View;

public class CountryObject {
    String code;
    String country;

    public void setByCursor(Cursor c, View v){
        this.code = c.getString(c.getColumnIndex("country_code"));
        this.country = Utilities.getTranslatedString(c.getString(c.getColumnIndex("country_code")),c.getString(c.getColumnIndex("country")),v);
    }

    public void setEmptyRecord(View v){
        this.code = "NONE";
        this.country = Utilities.getTranslatedString("NONE","All Countries",v);
    }
}
