// Stand-in for the maker's util library (local key-value store), written for this project: only the members the app calls.
package com.melvevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps strings and objects on the device in SharedPreferences; objects are stored as Gson JSON.
 */
public class LocalDataStore {

    private static final String PREFS_NAME = "local_data_store";

    private static LocalDataStore instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private LocalDataStore(Context appContext) {
        this.appContext = appContext;
        this.prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalDataStore getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new LocalDataStore(app);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The stored string, "" when there is none. */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /** Stores value as JSON; a null value removes the key. */
    public void putObject(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            prefs.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /**
     * The object stored under key read back as clazz (which may be a list class such as one that
     * extends ArrayList of beans); null when there is none or it no longer reads as clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
