/*
 * Asks for both coarse and fine location permissions and reports the outcome through a
 * PermissionCallback. requestLocationPermission first checks which permissions are missing and
 * requests only those. A detached activity counts as a denial at either step.
 * hasLocationPermission is the synchronous check used to settle a partial result.
 */
package com.valronia.staff.vendor

import android.Manifest
import com.valronia.app.contract.BaseActivity
import com.valronia.core.permission.PermissionManager

object LocationPermission {

    fun requestLocationPermission(activity: BaseActivity, callback: PermissionCallback) {
        val locationPermissions: ArrayList<String> = ArrayList()
        locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each path below calls exactly one of onGranted or onDenied, and when both permissions
        // were already granted no request is shown.
        PermissionManager.checkPermissionsAsync(activity, locationPermissions) { deniedPermissions: ArrayList<String>, allGrantedBeforeChecking: Boolean ->
            if (!activity.isAttached) {
                // 查询权限时外部 Activity 已销毁，按拒绝处理
                callback.onDenied()
            } else if (!allGrantedBeforeChecking) {
                // When not all requested permissions come back granted, the current state is
                // re-read with hasLocationPermission, which needs both of them.
                PermissionManager.requestPermissions(activity, deniedPermissions) { surePermissionGranted: Boolean, allGranted: Boolean ->
                    if (!activity.isAttached) {
                        // 发起权限申请时外部 Activity 已销毁，按拒绝处理
                        callback.onDenied()
                    } else if (allGranted) {
                        // 授权成功
                        callback.onGranted()
                    } else if (!hasLocationPermission()) {
                        // 授权失败
                        callback.onDenied()
                    } else {
                        // 部分授权成功
                        callback.onGranted()
                    }
                }
            } else {
                // 权限均已授予
                callback.onGranted()
            }
        }
    }

    /**
     * 是否拥有了定位权限
     *
     * @return true:已有权限
     */
    fun hasLocationPermission(): Boolean {
        val isStoragePermissionGranted =
                PermissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val isWriteSecondsPermissionGranted =
                PermissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // True only when both are held; for example, coarse granted but fine denied returns false.
        return (isStoragePermissionGranted && isWriteSecondsPermissionGranted)
    }

    interface PermissionCallback {

        fun onGranted()

        fun onDenied()

    }

}
