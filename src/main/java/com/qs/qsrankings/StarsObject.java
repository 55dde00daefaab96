/*
 * Holds one star rating for a core id, filled from a JSON object that has integer core_id and
 * star_rating fields. A missing or non-integer field stops filling at that point and leaves the
 * later field unchanged.
 */
package com.qs.qsrankings;

import org.json.JSONException;
import org.json.JSONObject;

public class StarsObject {

    static final String KEY_COREID = "core_id";
    static final String KEY_STAR_RATING = "star_rating";

    public Integer core_id;
    public Integer star_rating;

    public void setObjectByJSON(JSONObject fullObject) {

        try {

            core_id = fullObject.getInt("core_id");
            star_rating = fullObject.getInt("star_rating");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
