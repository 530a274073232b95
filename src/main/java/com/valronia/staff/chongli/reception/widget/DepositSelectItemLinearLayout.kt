/*
 * Builds a deposit-bill row by inflating its layout into itself, then shows a name, an amount put
 * through the shared text_rmb_format string, and a checkbox image. A tap on the checkbox image is
 * passed to the registered OnSelectListener. The row never changes its own image on a click, so
 * the owner must call setSelectStatus or bindData to show the new state. Child views are looked up
 * by id on every call instead of being kept in fields.
 */
package com.valronia.staff.chongli.reception.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.chongli.R

class DepositSelectItemLinearLayout(private val context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs), View.OnClickListener {

    /**
     * This stays null until setListener is called, so taps made before that are ignored.
     */
    private var listener: OnSelectListener? = null

    init {
        initView()
    }

    fun setListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    private fun initView() {
        // The layout is inflated with this view as its root during init, so the child ids can be
        // found before bindData or setSelectStatus runs. The safe calls skip any id that is
        // missing.
        LayoutInflater.from(context).inflate(R.layout.chongli_item_deposit_bill_layout, this)
        bindListeners()
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_select_status)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_select_status) {
            listener?.onSelectStatusClick()
        }
    }

    fun bindData(name: String?, amount: String?, selected: Boolean) {
        findViewById<TextView>(R.id.tv_deposit_bill_name)?.text = name
        // amount goes into the format string unchanged, so any rounding or grouping has to be done
        // by the caller.
        findViewById<TextView>(R.id.tv_deposit_bill_amount)?.text = String.format(AppContextHolder.getString(R.string.text_rmb_format), amount)
        if (selected) {
            findViewById<ImageView>(R.id.iv_select_status)?.setImageResource(R.drawable.common_checkbox_selected)
        } else {
            findViewById<ImageView>(R.id.iv_select_status)?.setImageResource(R.drawable.common_checkbox_normal)
        }
    }

    /**
     * This swaps the checkbox image just as bindData does, but leaves the name and amount texts
     * untouched.
     */
    fun setSelectStatus(selected: Boolean) {
        if (selected) {
            findViewById<ImageView>(R.id.iv_select_status)?.setImageResource(R.drawable.common_checkbox_selected)
        } else {
            findViewById<ImageView>(R.id.iv_select_status)?.setImageResource(R.drawable.common_checkbox_normal)
        }
    }

    interface OnSelectListener {
        fun onSelectStatusClick()
    }
}
