/*
 * Acts as a (deniedList, allGranted) permission callback and turns the result into exactly one
 * onGranted or onDenied. A detached activity always yields onDenied. Denied permissions are
 * requested again. Access counts as granted if everything was granted, or if both location
 * permissions are now held.
 */
package com.valronia.staff.main.utils

import com.valronia.app.contract.BaseActivity
import com.valronia.core.permission.PermissionManager

class LocationPermissionListener(
    private val activity: BaseActivity,
    private val callback: LocationUtils.LocationCallback
):(ArrayList<String>, Boolean) -> Unit {

    override fun invoke(deniedList: ArrayList<String>, allGranted: Boolean) {
        if (!activity.isAttached()) {
            callback.onDenied()
            return
        }

        if (!allGranted) {
            PermissionManager.requestPermissions(activity, deniedList) { _, allGranted2 ->
                when {
                    !activity.isAttached() -> {
                        callback.onDenied()
                    }
                    allGranted2 -> {
                        callback.onGranted()
                    }
                    // For example, if storage and location were requested and only location was
                    // granted, allGranted2 is false, but isLocationGranted is true, so onGranted
                    // runs.
                    !LocationUtils.isLocationGranted() -> {
                        callback.onDenied()
                    }
                    else -> {
                        callback.onGranted()
                    }
                }

            }
        } else {
            callback.onGranted()
        }

    }
}
