/*
 * Closes a RemindTitleGreenDialog when its confirm click fires, by handing the dialog and the
 * FragmentActivity given at construction to DialogUtils.dismissDialog.
 */
package com.valronia.staff.report.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.dialog.RemindTitleGreenDialog

/**
 * 报表帮助说明弹窗点击事件监听，点击后通过 DialogUtils.dismissDialog 关闭弹窗。
 */
internal class ReportDialogDismissListener(
    private val activity: FragmentActivity,
) : RemindTitleGreenDialog.OnSingleClickListener {
    override fun onConfirmClick(dialog: RemindTitleGreenDialog, view: View) {
        DialogUtils.dismissDialog(activity, dialog)
    }
}
