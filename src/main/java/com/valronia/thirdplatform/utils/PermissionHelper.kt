package com.valronia.thirdplatform.utils

import android.app.Activity
import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.permission.PermissionManager
import com.valronia.core.utils.AppUtils
import com.valronia.thirdplatform.R

/**
 * Runtime permissions: checks the list, asks for those still denied, and answers once.
 */
object PermissionHelper {

    /**
     * Calls onGranted when every permission is held (after asking for the missing ones), otherwise
     * onDenied; a page destroyed meanwhile counts as denied.
     */
    fun requestPermissions(activity: BaseActivity, permissionList: ArrayList<String>, callback: PermissionCallback) {
        PermissionManager.checkPermissionsAsync(activity, permissionList) { deniedList, isGrantedAll ->
            if (isGrantedAll) {
                callback.onGranted()
            } else {
                PermissionManager.requestPermissions(activity, deniedList) { _, granted ->
                    if (granted && activity.isAttached) callback.onGranted() else callback.onDenied()
                }
            }
        }
    }

    /**
     * Tells the user what is missing; its button opens the app settings.
     */
    fun showPermissionDialog(activity: Activity, cancelable: Boolean, message: String) {
        val remindDialog = RemindDialog(activity)
        remindDialog.setMessageText(message)
        remindDialog.setButtonText(AppContextHolder.getString(R.string.text_go_set))
        remindDialog.setCanceledOnTouchOutside(false)
        remindDialog.setCancelable(cancelable)
        remindDialog.setListener(object : RemindDialog.OnSingleClickListener {
            override fun onConfirmClick(dialog: RemindDialog, view: View) {
                AppUtils.IntentUtil.openAppSettings(activity)
                DialogUtils.dismissDialog(activity, dialog)
            }
        })
        DialogUtils.showDialog(activity, remindDialog)
    }

    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }
}
