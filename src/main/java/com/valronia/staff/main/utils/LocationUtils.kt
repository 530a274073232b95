/*
 * Location-permission helpers. LocationCallback receives the outcome from
 * LocationPermissionListener. isLocationGranted requires both the coarse and fine permissions.
 * showLocationDialog shows a RemindDialog with the no-location-permission message, whose single
 * button opens location settings and then dismisses the dialog.
 */
package com.valronia.staff.main.utils

import android.Manifest
import android.app.Activity
import android.view.View
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.permission.PermissionManager
import com.valronia.core.utils.AppUtils.IntentUtil
import com.valronia.staff.R

object LocationUtils {

    interface LocationCallback {
        fun onGranted()
        fun onDenied()
    }

    fun isLocationGranted(): Boolean {
        val hasCourse = PermissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasFine = PermissionManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // Both are required; coarse without fine returns false.
        return hasCourse && hasFine
    }

    /**
     * 显示定位dialog
     */
    fun showLocationDialog(activity: Activity, cancelable: Boolean) {
        val remindDialog = RemindDialog(activity)
        remindDialog.setMessageText(AppContextHolder.getString(R.string.common_no_location_permission))
        remindDialog.setButtonText(AppContextHolder.getString(R.string.text_i_know))
        // Touching outside never dismisses the dialog; the caller's cancelable flag is passed
        // straight to setCancelable.
        remindDialog.setCanceledOnTouchOutside(false)
        remindDialog.setCancelable(cancelable)
        remindDialog.setListener(object : RemindDialog.OnSingleClickListener {
            override fun onConfirmClick(remindDialog: RemindDialog, view: View) {
                // Settings are opened before the dialog is dismissed through DialogUtils.
                IntentUtil.openLocationSettings(activity)
                DialogUtils.dismissDialog(activity, remindDialog)
            }
        })
        DialogUtils.showDialog(activity, remindDialog)
    }

}
