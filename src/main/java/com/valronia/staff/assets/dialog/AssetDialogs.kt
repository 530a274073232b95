/*
 * Builds and shows two confirmation dialogs through DialogUtils, each reporting the user's choice
 * through a Boolean callback: the left button passes false and the right button passes true. The
 * private listener classes only forward that flag and do not dismiss the dialog themselves.
 */
package com.valronia.staff.assets.dialog

import android.view.View
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.GreenDialog
import com.valronia.core.dialog.GreenWarningDialog
import com.valronia.staff.assets.R

object AssetDialogs {

    /**
     * The back confirmation uses a plain GreenDialog, with its title, message and both button
     * labels taken from string resources.
     */
    fun showBackDialog(activity: BaseActivity, callback: (Boolean) -> Unit) {
        val dialog = GreenDialog(activity).apply {
            setTitleText(AppContextHolder.getString(R.string.assets_back_dialog_title))
            setMessageText(AppContextHolder.getString(R.string.assets_back_dialog_message))
            setLeftButtonText(AppContextHolder.getString(R.string.assets_back_dialog_left_button))
            setRightButtonText(AppContextHolder.getString(R.string.assets_back_dialog_right_button))
            setOnButtonClickListener(BackDialogListener(callback))
        }
        DialogUtils.showDialog(activity, dialog)
    }

    fun showSaveDialog(activity: BaseActivity, withWarning: Boolean, callback: (Boolean) -> Unit) {
        val dialog = GreenWarningDialog(activity).apply {
            setTitleText(AppContextHolder.getString(R.string.assets_save_dialog_title))
            setMessageText(AppContextHolder.getString(R.string.assets_save_dialog_message))
            setLeftButtonText(AppContextHolder.getString(R.string.assets_save_dialog_left_button))
            setRightButtonText(AppContextHolder.getString(R.string.assets_save_dialog_right_button))
            // The warning area is made visible on every call; only its text depends on
            // withWarning, so when that is false no warning text is set here.
            setWarningVisible(true)
            if (withWarning) {
                setWarningText(AppContextHolder.getString(R.string.assets_save_dialog_warning))
            }
            setOnButtonClickListener(SaveDialogListener(callback))
        }
        DialogUtils.showDialog(activity, dialog)
    }

    private class BackDialogListener(private val callback: (Boolean) -> Unit) : GreenDialog.GreenDialogListener {
        override fun onLeftButtonClick(dialog: GreenDialog, view: View) {
            callback(false)
        }

        override fun onRightButtonClick(dialog: GreenDialog, view: View) {
            callback(true)
        }
    }

    /**
     * Same false/true mapping as BackDialogListener, for GreenWarningDialog, which needs its own
     * listener type.
     */
    private class SaveDialogListener(private val callback: (Boolean) -> Unit) : GreenWarningDialog.GreenWarningDialogListener {
        override fun onLeftButtonClick(dialog: GreenWarningDialog, view: View) {
            callback(false)
        }

        override fun onRightButtonClick(dialog: GreenWarningDialog, view: View) {
            callback(true)
        }
    }
}
