/*
 * Runs the runtime permission flow for a page and reports the outcome through PermissionCallback.
 * requestPermissions first checks the list asynchronously. If everything is already granted it
 * calls onGranted. Otherwise it asks the user only for the denied permissions. Each result becomes
 * onDenied when the activity is no longer attached. After a partial grant, hasContactPermissions
 * checks three fixed permissions directly. showNoPermissionDialog is the denial prompt and leads
 * the user to the app's settings screen.
 */
package com.valronia.staff.crm.select.callrecord

import android.Manifest
import android.app.Activity
import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.permission.PermissionManager
import com.valronia.core.utils.AppUtils
import com.valronia.staff.crm.R

/**
 * 通信录权限检查
 */
object ContactPermissionHelper {

    /**
     * 请求权限
     *
     * @param activity       Activity
     * @param permissionList 需要申请的权限
     * @param callback       权限申请回调
     */
    fun requestPermissions(activity: BaseActivity, permissionList: ArrayList<String>, callback: PermissionCallback) {

        // 申请权限
        PermissionManager.checkPermissionsAsync(activity,
            permissionList) check@{ deniedList, isGrantedAll ->
                // 页面被销毁了，忽略结果
                if (!activity.isAttached) {
                    // A detached page is reported as a denial. In both result lambdas, every
                    // branch calls exactly one of onGranted or onDenied.
                    callback.onDenied()
                    return@check
                }
                // Only deniedList is requested, so permissions that are already held are not asked
                // for again.
                if (!isGrantedAll) {
                    // 请求权限，异步请求权限，响应结果回调
                    PermissionManager.requestPermissions(activity,
                            deniedList) request@{ _, isGrantedAll2 ->
                        // 页面被销毁了，忽略结果
                        if (!activity.isAttached) {
                            callback.onDenied()
                            return@request }
                        if (isGrantedAll2) {
                            // 用户同意了权限申请
                            callback.onGranted() }
                        else if (!hasContactPermissions()) {
                            // The fallback checks the three fixed permissions, not permissionList.
                            // It grants only when all three are held, even if the user refused
                            // something else in the list.
                            callback.onDenied()
                            return@request }
                        else {
                            // 用户同意了权限申请
                            callback.onGranted() }
                    }
                }
                else {
                    // 用户同意了权限申请
                    callback.onGranted()
                }
            }
    }

    /**
     * 判断是否已经拥有通信录权限
     *
     * @return 是否已经拥有通信录权限
     */
    private fun hasContactPermissions(): Boolean {
        // Each permission is checked on its own, and all three must be held for this to return
        // true.
        val hasContactPerm = PermissionManager.hasPermission(
            Manifest.permission.READ_CONTACTS)
        val hasPhonePerm = PermissionManager.hasPermission(
            Manifest.permission.PROCESS_OUTGOING_CALLS)
        val hasCallLog = PermissionManager.hasPermission(
            Manifest.permission.READ_CALL_LOG)
        return hasContactPerm && hasPhonePerm && hasCallLog
    }

    /**
     * 显示没有权限弹窗
     * @param activity  Activity
     * @param cancelable 是否可以通过返回按钮取消
     */
    fun showNoPermissionDialog(activity: Activity, cancelable: Boolean) {
        val remindDialog = RemindDialog(activity)
        remindDialog.setMessageText(
            AppContextHolder.getString(R.string.crm_no_correlation_permission))
        remindDialog.setButtonText(AppContextHolder.getString(R.string.text_i_know))
        // Touching outside never closes the dialog. Back closes it only when cancelable is true.
        // With false, the button is the only way out.
        remindDialog.setCanceledOnTouchOutside(false)
        remindDialog.setCancelable(cancelable)
        remindDialog.setListener(object : RemindDialog.OnSingleClickListener {
            override fun onConfirmClick(dialog: RemindDialog, view: View) {
                // The button opens this app's system settings and then dismisses the dialog.
                AppUtils.IntentUtil.openAppSettings(activity)
                DialogUtils.dismissDialog(activity, dialog)
            }
        })
        DialogUtils.showDialog(activity, remindDialog)
    }

    /**
     * 权限申请回调
     */
    interface PermissionCallback {
        /**
         * 权限被允许
         */
        fun onGranted()

        /**
         * 权限被拒绝
         */
        fun onDenied()
    }
}
