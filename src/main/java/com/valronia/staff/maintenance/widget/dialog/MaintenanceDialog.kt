/*
 * A centered, full-width dialog whose title and button labels are chosen by an integer type, and
 * which reports the user's choice through OperationListener. onCreate sets up the window, inflates
 * the base layout, and hands the type to mtContentView before it inflates its item. On confirm,
 * the dialog reads the reason text and url from that view and checks the reason length for invalid
 * and rejected-approval types. It then calls onConfirm(content, lastInput) and dismisses.
 * lastInput sits in the companion object, so all dialog instances share it, and it is reset to
 * empty after each cancel or confirm.
 */
package com.valronia.staff.maintenance.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.staff.maintenance.R
import kotlinx.android.synthetic.main.maintenance_dialog_item_base.*

class MaintenanceDialog(
    private var context: Context?,
    private val type: Int,
    private var listener: OperationListener?
) : Dialog(context, R.style.DialogStyle) {

    // Reason text read on confirm; approval dialogs clear it when the approval type is "1".
    private var content = ""

    init {
        // With both flags off, neither the back key nor a tap outside closes the dialog; the shown
        // code dismisses it only from the two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setupWindow()
        setContentView(R.layout.maintenance_dialog_item_base)
        // The type is assigned before inflateItem runs, so it is already set when the item is
        // inflated.
        mtContentView.type = type
        mtContentView.inflateItem(context)

        // Types 5, 6, 3 and 4 each have their own title but share the city cancel/sure labels.
        // Types 1, 2 and any other value get the generic labels, and only 1 and 2 set a title; any
        // other type keeps the layout's title text.
        if (type == 0) {
            tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_choose)
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_choose2)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_choose1)
        } else if (type == 5) {
            tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_city_approval)
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_city_cancel)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_city_sure)
        } else if (type == 6) {
            tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_city_assets_approval)
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_city_cancel)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_city_sure)
        } else if (type == 3) {
            tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_finish)
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_city_cancel)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_city_sure)
        } else if (type == 4) {
            tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_invalid)
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_city_cancel)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_city_sure)
        } else {
            tvCancel.text = AppContextHolder.getString(R.string.maintenance_dialog_cancel)
            tvSure.text = AppContextHolder.getString(R.string.maintenance_dialog_sure)
            if (type == 1) {
                tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_send)
            } else if (type == 2) {
                tvTitle.text = AppContextHolder.getString(R.string.maintenance_dialog_title_begin)
            }
        }

        // onCancel runs before dismiss, then the shared lastInput is cleared.
        tvCancel.setOnClickListener {
            listener?.onCancel()
            dismiss()
            lastInput = ""
        }

        tvSure.setOnClickListener {
            // The string templates turn whatever the content view returns into a String before any
            // length check.
            content = "${mtContentView.getContentText()}"
            lastInput = "${mtContentView.getUrl()}"
            if (type == 3) {
                // no reason check when finishing
            } else if (type == 4) {
                // The reason must be 1 to 100 characters. With 0 or 101 characters a toast shows
                // and the return skips onConfirm and dismiss, so the dialog stays open.
                if (content.isEmpty() || content.length > 100) {
                    ToastUtils.showShort(R.string.maintenance_dialog_invalid_cause)
                    return@setOnClickListener
                }
            } else if (type == 5 || type == 6) {
                // For approval dialogs the url read above is overwritten, so the listener gets the
                // approval type instead.
                lastInput = "${mtContentView.getApprovalType()}"
                // Approval type "1" sends an empty reason with no check. Any other value needs a
                // reason of 1 to 100 characters, as for type 4.
                if (lastInput == "1") {//通过
                    content = ""
                } else {
                    if (content.isEmpty() || content.length > 100) {
                        ToastUtils.showShort(R.string.maintenance_dialog_invalid_cause)
                        return@setOnClickListener
                    }
                }
            }
            // Listeners should use the input argument, because the shared lastInput is cleared
            // right after dismiss.
            listener?.onConfirm(content, lastInput)
            dismiss()
            lastInput = ""
        }
    }

    // Called before setContentView. It removes the decor padding so MATCH_PARENT width spans the
    // screen edge to edge, and centers the window with its height wrapping the content.
    private fun setupWindow() {
        window?.apply {
            // Remove the decor view's default padding
            decorView.setPadding(0, 0, 0, 0)
            val params = attributes
            setGravity(Gravity.CENTER)
            ScreenUtils.initScreenSize()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    // onConfirm receives the reason and the url or approval type; onCancel fires only from the
    // cancel button.
    interface OperationListener {
        fun onConfirm(content: String, input: String)
        fun onCancel()
    }

    // lastInput is a single static value, not one per dialog.
    companion object {

        // Second value handed to the listener: the content view's url, or the approval type for approval dialogs
        var lastInput: String = ""

    }

}
