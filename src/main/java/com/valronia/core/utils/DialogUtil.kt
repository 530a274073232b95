/*
 * Shows a two-button confirmation dialog that offers to call a phone number, and dials it through
 * IntentUtil.callPhone when the right button is pressed. showCallPhoneDialog checks the activity,
 * number and message first, then builds a ConfirmDialog with localized cancel and confirm labels.
 * It attaches a private listener that holds the activity and number, and hands the dialog to
 * DialogUtils for display.
 */
package com.valronia.core.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.R
import com.valronia.core.dialog.ConfirmDialog
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.utils.AppUtils.IntentUtil

object DialogUtil {
    fun showCallPhoneDialog(activity: AppCompatActivity?, content: String?, phone: String?) {
        // Activity 状态校验，不在合适的状态下，直接跳过
        if ((activity == null) || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // A null or empty number stops here, so the listener only ever receives a number that
        // passed this check.
        if (phone.isNullOrEmpty()) return

        // 可以拨打，展示拨打电话弹框
        // 内容为空弹框，也不展示了，直接返回
        if ((content.isNullOrEmpty())) {
            return
        }

        val dialog = ConfirmDialog(activity)

        val cancelText: String =
            AppContextHolder.getString(R.string.text_call_phone_button_cancel)
        val confirmText: String =
            AppContextHolder.getString(R.string.text_call_phone_button_confirm)
        dialog.setLeftText(cancelText)
        dialog.setRightText(confirmText)
        dialog.setMessage(content)

        // The listener keeps a strong reference to the activity for as long as the dialog holds
        // the listener.
        val clickListener = CallPhoneDialogListener(activity, phone)
        dialog.setListener(clickListener)
        DialogUtils.showDialog(activity, dialog)
    }

    private class CallPhoneDialogListener(
        private val activity: AppCompatActivity,
        private val phone: String?,
    ) : ConfirmDialog.ConfirmListener {
        /**
         * The left button triggers no action in this listener.
         */
        override fun onLeftClick(dialog: ConfirmDialog?, v: View?) {
            // 暂时不做操作
        }

        override fun onRightClick(dialog: ConfirmDialog?, v: View?) {
            // 确认拨打电话逻辑
            IntentUtil.callPhone(activity, phone)
        }
    }
}
