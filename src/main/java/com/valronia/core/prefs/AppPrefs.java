/*
 * Process-wide singleton over the app's default SharedPreferences, fetched lazily from
 * AppContextHolder's context on first use. Writes use apply, which updates the in-memory values at
 * once and writes to disk in the background. The put methods are synchronized on this instance.
 * The getters and remove are not, but every method reaches the preferences through the
 * synchronized getPrefs.
 */
package com.valronia.core.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valronia.core.AppContextHolder;

public class AppPrefs {

    private static final class SingletonHolder {
        private static final AppPrefs INSTANCE = new AppPrefs();
    }

    public static AppPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private AppPrefs() {

    }

    private SharedPreferences prefs = null;

    /**
     * Synchronized so that concurrent first calls store a single reference. AppContextHolder must
     * already hold a context at that first call.
     */
    private synchronized SharedPreferences getPrefs() {
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.INSTANCE.getContext());
        return prefs;
    }

    public synchronized void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public synchronized void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public synchronized void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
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
