// Stand-in for Google Analytics' Tracker, which no registry here serves: it only keeps the screen
// name and the hits handed to it, and sends nothing anywhere. Only the members the app calls.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        params.put("screenName", screenName);
        hits.add(params);
    }
}
