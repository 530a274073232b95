/*
 * Checks and requests Android runtime permissions, treating every permission as granted below API
 * 23. checkPermissionsAsync reads the grant state of each requested permission on a background
 * thread and posts the denied subset back to the UI thread. requestPermissionsWithCallback chains
 * it into requestPermissions, so only the denied permissions are requested. requestPermissions
 * subscribes to the stream from com.f.a.b and, for each item, reports whether any listed
 * permission is both ungranted and permanently denied.
 */
package com.valronia.core.permission

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.concurrent.Executors

/**
 * 权限统一处理
 */
object PermissionManager {

    private fun isMarshmallowOrAbove() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun hasPermission(permission: String): Boolean {
        if (isMarshmallowOrAbove()) {
            // Grant state is read through the application context, so no activity is needed.
            val hasPermission = ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED
            Logger.info("PermissionManager", ">=23 hasPermission = $hasPermission")
            return hasPermission
        }
        return true
    }

    fun checkPermissionsAsync(activity: AppCompatActivity, requestList: ArrayList<String>, body: (ArrayList<String>, Boolean) -> Unit) {
        // The callback is posted back with runOnUiThread, so body runs on the UI thread.
        Executors.newSingleThreadExecutor().execute {
            val deniedList = ArrayList<String>()
            var hasPermission = true
            if (isMarshmallowOrAbove()) {
                for (request in requestList) {
                    // E.g. requesting [CAMERA, RECORD_AUDIO] with only CAMERA granted yields
                    // ([RECORD_AUDIO], false); a duplicate entry in requestList is reported twice.
                    if (!hasPermission(request)) {
                        hasPermission = false
                        deniedList.add(request)
                    }
                }
            }
            activity.runOnUiThread { body.invoke(deniedList, hasPermission) }
        }
    }

    private fun isPermanentlyDenied(activity: AppCompatActivity, permission: String): Boolean {
        // A false rationale flag is taken as permanent denial.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun requestPermissions(activity: AppCompatActivity, requestList: ArrayList<String>, body: (Boolean, Boolean) -> Unit) {
        if (isMarshmallowOrAbove()) {
            com.f.a.b(activity).b(*requestList.toTypedArray()).subscribe(Consumer<com.f.a.a> { permission ->
                if (!permission.b) {
                    // One permanently denied permission among those not granted is enough.
                    val permanentlyDenied = requestList.any { !hasPermission(it) && isPermanentlyDenied(activity, it) }
                    body.invoke(permanentlyDenied, permission.b)
                } else {
                    body.invoke(false, permission.b)
                }
            })
        } else {
            // Below API 23 the callback reports granted and not permanently denied, without
            // asking.
            body.invoke(false, true)
        }
    }

    /**
     * 检查并申请权限，通过 callback 返回最终结果（拒绝或已授权）
     */
    fun requestPermissionsWithCallback(activity: AppCompatActivity, requestList: ArrayList<String>, body: (Boolean) -> Unit) {
        checkPermissionsAsync(activity, requestList) { deniedList, isAllGranted ->
            if (!isAllGranted) {
                // Only the denied subset is requested; body then receives the second flag, or true
                // at once when nothing was denied.
                requestPermissions(activity, deniedList) { isPermanentlyDenied, isAllGranted ->
                    if (isAllGranted) {
                        body(true)
                    } else {
                        body(false)
                    }
                }
            } else {
                body.invoke(true)
            }
        }
    }

}
