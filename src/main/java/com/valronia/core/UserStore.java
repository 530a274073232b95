/*
 * Holds the signed-in User both in memory and as JSON in the sp_user NamedPrefs file. getUser
 * returns the cached instance and reads prefs only on a miss, creating an empty User when nothing
 * is stored. save and clear update both the cache and prefs. isLoggedIn is true only when the
 * token is non-empty.
 */
package com.valronia.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valronia.core.bean.User;
import com.valronia.core.prefs.NamedPrefs;

public class UserStore {

    private static final Object LOCK = new Object();

    /**
     * volatile, so a User written under LOCK by one thread is visible to the unlocked fast path in
     * getUser on another thread.
     */
    private volatile User user = null;
    private NamedPrefs spStore;

    private UserStore() {
        spStore = NamedPrefs.of("sp_user");
    }

    public static UserStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void save(User user) {
        synchronized (LOCK) {
            if (user == null) {
                spStore.remove("key_user");
                this.user = null;
            } else {
                this.user = user;
                String userJson = new Gson().toJson(user);
                spStore.putString("key_user", userJson);
            }
        }
    }

    public User getUser() {
        User u = user;
        if (u != null) {
            return u;
        }
        String json = spStore.getString("key_user", null);
        if (json != null) {
            synchronized (LOCK) {
                u = new Gson().fromJson(json, User.class);
                user = u;
            }
        }
        // The empty User is cached as well, so later calls return it without reading prefs until
        // save or clear resets the cache.
        if (u == null) {
            synchronized (LOCK) {
                u = new User();
                user = u;
            }
        }
        return u;
    }

    public void clear() {
        spStore.remove("key_user");
        user = null;
    }

    /**
     * A null token becomes an empty string, and isLoggedIn relies on that.
     */
    public String getToken2() {
        String token = getUser().getToken();
        return token == null ? "" : token;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken2());
    }

    private static class InstanceHolder {
        private static final UserStore INSTANCE = new UserStore();
    }
}
