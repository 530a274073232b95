/*
 * A dialog that reads an amount from an EditText and, once it passes validation, hands it to a
 * listener as trimmed text. onCreate inflates the layout and sets the button labels, then routes
 * both button clicks to onClick. The right button validates before it calls the listener. Both
 * buttons dismiss only when autoDismiss is set.
 */
package com.valronia.staff.query.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.valronia.core.dialog.BaseDialog
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.RegexUtils
import com.valronia.staff.R

class AmountInputDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    private var mRightButtonText: String? = null
    private var mLeftButtonText: String? = null
    /**
     * Null until setListener is called; a valid amount still dismisses the dialog when autoDismiss
     * is set, even with no listener.
     */
    private var mListener: OnAmountConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_refund)
        // A label is applied only when its field is non-null; otherwise the text from the layout
        // stays.
        mLeftButtonText?.let {
            findViewById<TextView>(R.id.tvDialogLeftButton)?.text = mLeftButtonText
        }
        mRightButtonText?.let {
            findViewById<TextView>(R.id.tvDialogRightButton)?.text = mRightButtonText
        }
        findViewById<TextView>(R.id.tvDialogLeftButton)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvDialogRightButton)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // With autoDismiss off, tapping the left button has no effect here.
            R.id.tvDialogLeftButton -> if (autoDismiss) {
                dismiss()
            }
            R.id.tvDialogRightButton -> {
                // If the EditText is not found, text is null and toString() gives "null", which
                // fails the regex and shows the toast.
                val input = findViewById<EditText>(R.id.et_enter_amount)?.text.toString().trim()
                if (validateAmount(input)) {
                    // The listener gets the validated string unparsed, for example "12.50" stays
                    // "12.50".
                    mListener?.onConfirm(this, v, input)
                    if (autoDismiss) {
                        dismiss()
                    }
                }

            }
        }
    }

    // Accepts a non-negative amount with at most two decimal places.
    private fun validateAmount(amount: String): Boolean {
        // Examples: "12", "0.5", "007" and "12.34" pass; "12.", ".5", "-3", "1.234" and "" fail.
        // Every failure shows toast_enter_amount.
        return if (RegexUtils.matches("^[0-9]+(\\.[0-9]{1,2})?$", amount)) {
            true
        } else {
            ToastUtils.showShort(R.string.toast_enter_amount)
            false
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    fun setListener(listener: OnAmountConfirmListener): AmountInputDialog {
        mListener = listener
        return this
    }

    interface OnAmountConfirmListener {
        fun onConfirm(dialog: AmountInputDialog, view: View, amount: String)
    }

}
