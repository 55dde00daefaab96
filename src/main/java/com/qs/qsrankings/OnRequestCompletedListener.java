/*
 * Callback that receives a completed request's response as a JSON object.
 */
package com.qs.qsrankings;

import org.json.JSONObject;

public interface OnRequestCompletedListener {
    public void onRequestCompleted(JSONObject response);
}
