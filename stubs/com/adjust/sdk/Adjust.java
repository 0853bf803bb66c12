// Stand-in for Adjust's SDK (an ad service): keeps each ad revenue it is given. Not the real SDK;
// nothing is sent.
package com.adjust.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Adjust {
    public static final List<String> adRevenues = new CopyOnWriteArrayList<>();

    public static void trackAdRevenue(String source, JSONObject payload) {
        adRevenues.add(source + " " + payload);
    }
}
