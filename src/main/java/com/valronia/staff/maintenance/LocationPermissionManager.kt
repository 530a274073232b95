/*
 * Wraps PermissionManager to check, then request, a caller-supplied permission list and reports a
 * single outcome through PermissionCallback. requestPermissions first runs the asynchronous check.
 * Its callback either reports granted directly or requests the denied entries, and that request's
 * result is mapped to onGranted or onDenied. Each callback first tests activity.isAttached, so a
 * detached activity yields onDenied. A partial grant still counts as granted when both location
 * permissions are held.
 */
package com.valronia.staff.maintenance

import androidx.appcompat.app.AppCompatActivity
import com.valronia.app.contract.BaseActivity
import com.valronia.core.permission.PermissionManager
import java.util.ArrayList

/**
 * 位置权限管理器
 *
 *
 * 职责：
 * 1. 提供位置权限的检查、请求。
 *
 * 集成：
 * - 通过回调将权限结果返回给业务层。
 */
object LocationPermissionManager {

    /**
     * 权限结果回调
     */
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    /**
     * 检查并请求权限
     */
    fun requestPermissions(
        activity: BaseActivity,
        permissionList: ArrayList<String>,
        callback: PermissionCallback
    ) {
        // The cast throws ClassCastException if the given BaseActivity is not an
        // AppCompatActivity.
        val appCompatActivity = activity as AppCompatActivity

        PermissionManager.checkPermissionsAsync(
            activity = appCompatActivity,
            requestList = permissionList
        ) { deniedList, shouldRequest ->
            if (!activity.isAttached) {
                callback.onDenied()
                return@checkPermissionsAsync
            }
            // A request is issued only when shouldRequest is false, and only for deniedList. A
            // true value reports onGranted without any request.
            if (!shouldRequest) {
                PermissionManager.requestPermissions(
                    activity = appCompatActivity,
                    requestList = deniedList
                ) { _, allGranted ->
                    if (!activity.isAttached) {
                        callback.onDenied()
                        return@requestPermissions
                    }
                    when {
                        allGranted -> callback.onGranted()
                        // 未全部授予时，以位置权限是否已授予为准
                        !hasLocationPermissions() -> callback.onDenied()
                        else -> callback.onGranted()
                    }
                }
            } else {
                callback.onGranted()
            }
        }
    }

    /**
     * Both coarse and fine are required, so holding only coarse location returns false and turns a
     * partial grant into onDenied.
     */
    private fun hasLocationPermissions(): Boolean {
        val coarseLocation = PermissionManager.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val fineLocation = PermissionManager.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
        return coarseLocation && fineLocation
    }
}
