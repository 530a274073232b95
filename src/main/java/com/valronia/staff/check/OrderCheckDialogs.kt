/*
 * Builds two dialogs for the order check: an option picker for the oil quantity, and a reminder
 * with one button that ends the calling activity when confirmed. Both live on the companion
 * object, so callers need no instance.
 */
package com.valronia.staff.check

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindDialog
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.staff.R

class OrderCheckDialogs {
    companion object {
        /**
         * Passes the listener and the nullable container straight through to OptionPicker.
         */
        fun showOilQuantityCheck(activity: Context, listener: OptionPicker.OptionSelectedListener, container: ViewGroup?) {
            OptionPicker(activity, listener)
                    .showTypePicker(R.string.common_check_oil_quantity, 3, container)
        }

        /**
         * Single-button confirmation showing tips; confirming closes the screen.
         */
        fun showOrderConfirm(activity: Activity, tips: String?) {
            val remindDialog = RemindDialog(activity)
            remindDialog.setMessageText(tips)

            remindDialog.setButtonText(AppContextHolder.getString(R.string.order_check_confirm))
            remindDialog.setListener(object : RemindDialog.OnSingleClickListener {
                override fun onConfirmClick(dialog: RemindDialog?, view: View?) {
                    activity.finish()
                }
            })

            // The dialog cannot be cancelled, so back presses and outside taps do not close it.
            // Confirming, which finishes the activity, is the only way out.
            remindDialog.setCancelable(false)
            DialogUtils.showDialog(activity, remindDialog)
        }
    }
}
