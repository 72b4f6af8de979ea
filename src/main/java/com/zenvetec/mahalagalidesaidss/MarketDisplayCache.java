/*
 * Stores a whole DashboardResponse per key as a Gson string in a private preferences file, and
 * turns it back into an object on load. Each key is independent, and a save replaces the previous
 * entry for that key.
 */
package com.zenvetec.mahalagalidesaidss;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;

/**
 * Keeps the last good market response per key as JSON, so a screen can show it before the network
 * call returns.
 */
public class MarketDisplayCache {

    private static final String PREF_NAME = "MarketDisplayCache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key or the stored text no longer parses.
     */
    public static DashboardResponse load(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // A new Gson is made per call. JSON that is well formed but shaped differently can
            // still give an object with unset fields rather than null.
            return new Gson().fromJson(json, DashboardResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static void save(Context context, String key, DashboardResponse response) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a load right after save in the same process already sees the new value.
        prefs(context).edit().putString(key, new Gson().toJson(response)).apply();
    }
}
