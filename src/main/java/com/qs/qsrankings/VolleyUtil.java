/*
 * Sends a JSON request through the queue from MySingleton and reports the outcome to one listener
 * either way. A successful response is passed on unchanged. Any error becomes a JSONObject with an
 * "error" key, so callers detect failure by checking for that key. Each call overwrites the shared
 * static request field.
 */
package com.qs.qsrankings;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyUtil {

    static JsonObjectRequest mJsonObjectRequest;

    public static void makeJsonObjectRequest_Listener(final Context context, int method, String endPoint, final OnRequestCompletedListener listener){

        // The null argument sends the request with no JSON body.
        mJsonObjectRequest = new JsonObjectRequest(method, endPoint, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onRequestCompleted(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is not passed on, so every failure looks the same to the
                        // listener.
                        try {
                            JSONObject errorMessage = new JSONObject();
                            errorMessage.put("error","error");
                            listener.onRequestCompleted(errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        MySingleton.getInstance(context).addToRequestQueue(mJsonObjectRequest);

    }

}
