/*
 * Wrapper over a named private SharedPreferences file, opened lazily on first access. Unlike
 * AppPrefs, each call to of returns a new wrapper with its own cached reference. Writes use apply,
 * and only the put methods are synchronized.
 */
package com.valronia.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronia.core.AppContextHolder;

public class NamedPrefs {

    private SharedPreferences prefs = null;
    private String name;

    private NamedPrefs(String name) {
        this.name = name;
    }

    public static NamedPrefs of(String name) {
        return new NamedPrefs(name);
    }

    /**
     * Locks this wrapper only, so two wrappers made for the same name do not block each other.
     */
    private synchronized SharedPreferences getPrefs() {
        if (prefs == null)
            prefs = AppContextHolder.INSTANCE.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs;
    }

    public synchronized void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
