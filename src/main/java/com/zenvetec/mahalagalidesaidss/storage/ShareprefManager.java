/*
 * Stores session and dashboard values as strings in a single private preferences file. Plain
 * strings go through getExamData and setExamData, and game lists are saved as JSON text under a
 * caller-chosen key. Writes use apply, so a value can be read back in the same process as soon as
 * it is set.
 */
package com.zenvetec.mahalagalidesaidss.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetec.mahalagalidesaidss.model.DashboardGame;

import java.util.ArrayList;
import java.util.List;

/**
 * Key-value storage for session and dashboard values, kept in one preferences file.
 */
public class ShareprefManager {

    /**
     * Every key shares this one file, so the same key used by two callers overwrites the other's
     * value.
     */
    private static final String PREF_NAME = "ShareprefManager";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits access to this app's own user ID.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or null when the key was never set.
     */
    public static String getExamData(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void setExamData(String key, String value, Context context) {
        // apply updates memory at once and writes to disk later. Passing null as the value removes
        // the key.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Stores the list as a JSON array. A null list removes the key.
     */
    public static void setDashboardList(String key, List<DashboardGame> list, Context context) {
        // The list is stored as a JSON string in the same file as the plain values, so its key
        // must not clash with theirs.
        prefs(context).edit().putString(key, list == null ? null : new Gson().toJson(list)).apply();
    }

    /**
     * Reads back a list stored by setDashboardList; an empty list when the key was never set.
     */
    public static List<DashboardGame> getDashboardList(String key, Context context) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type that erasure would drop, so the items come back as
        // DashboardGame and not as maps. Malformed stored JSON makes Gson throw.
        return new Gson().fromJson(json, new TypeToken<List<DashboardGame>>() {}.getType());
    }
}
