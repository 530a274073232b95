/*
 * Shows a centered confirmation dialog that summarises one reimbursement: its name, optional
 * number and amount are formatted into text views, and a tip line is chosen by the dialog type.
 * All content is bound once in onCreate. The right button dismisses the dialog and then runs the
 * confirmSubmit callback, while the left button only dismisses it.
 */
package com.valronia.inspection.reimbursement.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.BaseDialog
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.inspection.R

/**
 * dialogType selects the tip text, and only "dialog_type_clean" and "dialog_type_to_examine" are
 * matched. confirmSubmit defaults to a no-op, so a caller that omits it gets a dialog whose
 * confirm button just closes it.
 */
class ConfirmDialog(
    context: Context, private val dialogType: String, private val reimbursementName: String?,
    private val reimbursementNumber: String?, private val amount: String?, private val confirmSubmit: () -> Unit = {}
) :
    BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_dialog_detail_confirm)
        window?.let {
            // Clears the decor view's padding so the content fills the width set below.
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            it.setGravity(Gravity.CENTER)
            // Width is 84% of the screen width, truncated toward zero: on a 1080 px wide screen,
            // 1080 * 0.84 = 907.2 becomes 907 px.
            layoutParams.width = (ScreenUtils.getScreenWidth() * 0.84f).toInt()
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        findViewById<TextView>(R.id.tv_reimbursement_name)?.text = String.format(
            AppContextHolder.getString(
                R.string.inspection_dialog_reimbursement_name
            ), reimbursementName
        )
        // A null or empty number hides the row entirely instead of showing a label with no value.
        if (TextUtils.isEmpty(reimbursementNumber)) {
            findViewById<TextView>(R.id.tv_reimbursement_number)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_reimbursement_number)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reimbursement_number)?.text = String.format(
                AppContextHolder.getString(R.string.inspection_dialog_reimbursement_number),
                reimbursementNumber
            )
        }
        findViewById<TextView>(R.id.tv_reimbursement_amount)?.text = String.format(
            AppContextHolder.getString(R.string.inspection_reimbursement_add_car_item_amount),
            amount
        )
        // Any other type leaves the tip view with whatever text the layout defines.
        when (dialogType) {
            "dialog_type_clean" -> {
                findViewById<TextView>(R.id.tv_confirm_tips)?.text =
                    AppContextHolder.getString(
                        R.string.inspection_dialog_reimbursement_clean_confirm
                    )
            }
            "dialog_type_to_examine" -> {
                findViewById<TextView>(R.id.tv_confirm_tips)?.text =
                    AppContextHolder.getString(
                        R.string.inspection_dialog_reimbursement_submit_confirm
                    )
            }
        }
        findViewById<TextView>(R.id.tvDialogLeftButton)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvDialogRightButton)?.setOnClickListener {
            // Dismiss runs before the callback, so the dialog is already closing when
            // confirmSubmit starts its work.
            dismiss()
            confirmSubmit()
        }
    }
}
