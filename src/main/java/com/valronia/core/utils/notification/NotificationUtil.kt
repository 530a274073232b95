/*
 * Checks whether the app may post notifications and guides the user to turn them on.
 * checkAndShowNotificationDialog shows a NotificationDialog at most once, as recorded by a boolean
 * preference, and only when notifications are currently off. Confirming the dialog dismisses it
 * and calls openNotificationSettings. That method tries the per-app notification settings screen
 * first. If the intent cannot be resolved or starting it throws, it falls back to the application
 * details screen, and it returns whether either screen was opened.
 */
package com.valronia.core.utils.notification

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.NotificationDialog
import com.valronia.core.prefs.AppPrefs
import com.valronia.core.utils.AppUtils.AppInfoUtil
import com.valronia.core.utils.AppUtils.IntentUtil

/**
 * 通知相关工具类
 */
object NotificationUtil {
    // ================== private const fields start ================== //

    private const val PREFS_KEY_SHOW_FIRST = "key_show_first"

    // ================== private const fields end ================== //

    /**
     * 系统通知是否开启
     *
     * @return true开启，false关闭
     */
    fun isNotificationEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(AppContextHolder.getContext())
        return manager.areNotificationsEnabled()
    }

    /**
     * 进入应用通知设置
     */
    fun openNotificationSettings(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        // From API 26 the extras use the android.provider keys; on older versions the package and
        // uid go under app_package and app_uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(
                "android.provider.extra.APP_PACKAGE",
                AppInfoUtil.getPackageName(AppContextHolder.getContext())
            )
            intent.putExtra(
                "android.provider.extra.CHANNEL_ID",
                AppInfoUtil.getApplicationInfo(AppContextHolder.getContext())?.uid
            )
        } else {
            intent.putExtra("app_package", AppInfoUtil.getPackageName(AppContextHolder.getContext()))
            intent.putExtra("app_uid", AppInfoUtil.getApplicationInfo(AppContextHolder.getContext())?.uid)
        }
        // An exception from the resolve check or from startActivity also falls back to the details
        // screen, so the result is true only if one of the two screens was started.
        val resolvable = try {
            if (IntentUtil.isIntentResolvable(activity, intent)) {
                activity.startActivity(intent)
                true
            } else {
                openAppDetailSettings(activity)
            }
        } catch (_: Throwable) {
            openAppDetailSettings(activity)
        }

        return resolvable
    }

    /**
     * 进入应用信息页
     */
    private fun openAppDetailSettings(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package URI selects this app's own details page.
        intent.data = Uri.fromParts("package", AppInfoUtil.getPackageName(AppContextHolder.getContext()), null)
        return try {
            if (IntentUtil.isIntentResolvable(activity, intent)) {
                activity.startActivity(intent)
                true
            } else {
                false
            }
        } catch (_: Throwable) {
            false
        }
    }


    /**
     * 检查并展示通知开启弹框
     * 仅第一次才展示
     *
     * @param activity 展示通知开启弹框的Activity，如果为null，则不展示
     */
    fun checkAndShowNotificationDialog(activity: Activity?) {
        // Activity状态校验，不在合适的状态下，直接跳过
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        // A missing preference counts as the first time. The flag is cleared only after the
        // enabled check, so while notifications stay on, the dialog stays pending for a later call
        // in which they are off.
        val isFirst = AppPrefs.getInstance()
            .getBoolean(PREFS_KEY_SHOW_FIRST, true)
        if (!isFirst) {
            return
        }

        if (isNotificationEnabled()) {
            return
        }

        // The flag is written before the dialog is shown, so it is not offered again even if the
        // dialog then does not appear.
        AppPrefs.getInstance().putBoolean(PREFS_KEY_SHOW_FIRST, false)

        showNotificationDialog(activity)
    }

    private fun showNotificationDialog(activity: Activity?) {
        // Activity状态校验，不在合适的状态下，直接跳过
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }

        val dialog = NotificationDialog(activity)
        dialog.setListener(NotificationDialogListener(activity, dialog))
        DialogUtils.showDialog(activity, dialog)
    }

    private class NotificationDialogListener(
        private val activity: Activity,
        private val dialog: NotificationDialog,
    ) :
        NotificationDialog.Listener {
        /**
         * Dismisses first and then opens the settings screen; the Boolean result of
         * openNotificationSettings is ignored.
         */
        override fun onConfirm() {
            DialogUtils.dismissDialog(activity, dialog)
            openNotificationSettings(activity)
        }

        override fun onCancel() {
            DialogUtils.dismissDialog(activity, dialog)
        }
    }
}
