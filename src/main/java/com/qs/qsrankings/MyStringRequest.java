/*
 * A Volley string request whose form parameters are a map the caller supplies; Volley asks
 * getParams for them when it builds a request body.
 */
package com.qs.qsrankings;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MyStringRequest extends StringRequest {

    /**
     * The empty map is replaced by the constructor's argument, so getParams returns exactly what
     * was passed.
     */
    private Map<String, String> params = new HashMap();

    public MyStringRequest(Map<String, String> params, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);

        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
