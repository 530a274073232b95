/*
 * Answers whether the current user holds a string permission code. When no cached list is set, the
 * list is read from UserStore's user on every call; a null or empty list counts as no permission.
 */
package com.valronia.core

/**
 * 权限列表.
 */
object FunctionPermissionManager {

    private var cachedPermissions: ArrayList<String>? = null

    /**
     * The list is read on each call; for example, a list of ["a","b"] gives true for "b" and false
     * for "c".
     */
    fun hasPermission(permissionCode: String): Boolean {
        val permissions = loadPermissions()
        return if (permissions != null && !permissions.isEmpty()) {
            permissions.contains(permissionCode)
        } else {
            return false
        }
    }

    private fun loadPermissions(): ArrayList<String>? {
        synchronized("FunctionPermissionManager") {
            if (cachedPermissions == null) {
                return UserStore.getInstance().user.appPermissionCodes
            } else {
                return cachedPermissions
            }
        }
    }

    /**
     * logout calls this so that the next check reads from UserStore again.
     */
    fun clearCache() {
        synchronized("FunctionPermissionManager") { cachedPermissions = null }
    }
}
