/*
 * Persists integer permission ids as a JSON array in a NamedPrefs store that is created on first
 * access. Saving and loading use Gson under one shared lock, and hasPermission loads and parses
 * the list again on every call. Saving a null or empty list removes the key, while a missing or
 * unreadable entry loads as null, which hasPermission treats as no permission. One shared instance
 * is reached through getInstance.
 */
package com.valronia.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valronia.core.prefs.NamedPrefs

class UserPermissionManager {

    private var cachedStore: NamedPrefs? = null

    /**
     * Creates the NamedPrefs store on first access and reuses it on later calls.
     */
    private val store: NamedPrefs?
        get() {
            if (cachedStore != null) {
                return cachedStore
            }
            cachedStore = NamedPrefs.of("sp_user_permission_list")
            return cachedStore
        }

    fun savePermissions(permissions: ArrayList<Int>?) {
        synchronized(LOCK) {
            if (permissions != null && !permissions.isEmpty()) {
                // For example, the ids 3 and 7 are stored as "[3,7]".
                val json = Gson().toJson(permissions)
                store?.putString("key_user_permission_list", json)
            } else {
                store?.remove("key_user_permission_list")
            }
        }
    }

    fun loadPermissions(): ArrayList<Int>? {
        synchronized(LOCK) {
            val json = store?.getString("key_user_permission_list", null)
            if (json != null) {
                try {
                    // The TypeToken subclass carries the ArrayList<Int> type, so Gson builds
                    // Integer elements instead of its default number type.
                    return Gson().fromJson<ArrayList<Int>>(json, PermissionListType().type)
                } catch (e: Exception) {
                }

            }
            // Reached when the key is absent or parsing threw.
            return null
        }
    }

    fun clearPermissions() {
        store?.remove("key_user_permission_list")
    }

    fun hasPermission(permission: Int): Boolean {
        val permissions = loadPermissions()
        return if (permissions != null && !permissions.isEmpty()) {
            permissions.contains(permission)
        } else {
            return false
        }
    }

    class PermissionListType : TypeToken<ArrayList<Int>>()

    companion object {

        /**
         * It lives in the companion, so one lock is shared by every instance.
         */
        private val LOCK = Any()

        private val INSTANCE = UserPermissionManager()

        fun getInstance(): UserPermissionManager {
            return INSTANCE
        }
    }
}
