/*
 * Displays one selectable deposit bill row with a name, an amount in an RMB format shown in a
 * colour the caller chooses, and a checkbox icon. Tapping the icon only notifies the listener. The
 * icon image changes only through bindItem or setSelectStatus, so the displayed selection follows
 * those calls and not the tap itself. View lookups are cached per id through findCachedView.
 */
package com.valronia.vendor.byd.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.core.AppContextHolder
import com.valronia.staff.res.R

class DepositSelectItemLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Receives taps on the checkbox icon; while it is null, taps are ignored.
     */
    var listener: SelectListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Attaches the inflated layout to this view so its ids can be found from here.
        LayoutInflater.from(context).inflate(R.layout.byd_item_deposit_bill_layout, this)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        val ivSelectStatus = findCachedView(R.id.iv_select_status) as ImageView?
        if (ivSelectStatus != null) {
            ivSelectStatus.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.iv_select_status -> {
                if (listener != null) listener!!.onSelectClick()
            }
        }
    }

    /**
     * amountTextColor must be a colour resource id, because it is resolved through
     * Resources.getColor. selectStatusVisibility goes straight to setVisibility and takes View
     * visibility constants, and the checkbox image is still set when the icon is hidden.
     */
    fun bindItem(name: String?, amount: String?, amountTextColor: Int, selected: Boolean, selectStatusVisibility: Int){
        val tvDepositBillName = findCachedView(R.id.tv_deposit_bill_name) as TextView?
        if (tvDepositBillName != null) {
            tvDepositBillName.setText(name)
        }
        val tvDepositBillAmount = findCachedView(R.id.tv_deposit_bill_amount) as TextView?
        if (tvDepositBillAmount != null) {
            // The amount string is inserted into the RMB format exactly as given, with no numeric
            // formatting.
            tvDepositBillAmount.setText(
                String.format(
                    AppContextHolder.getString(R.string.text_rmb_format),
                    amount
                )
            )
        }
        val tvDepositBillAmount1 = findCachedView(R.id.tv_deposit_bill_amount) as TextView?
        if (tvDepositBillAmount1 != null) {
            tvDepositBillAmount1.setTextColor(getContext().getResources().getColor(amountTextColor))
        }
        val ivSelectStatus = findCachedView(R.id.iv_select_status) as ImageView?
        if (ivSelectStatus != null) {
            ivSelectStatus.setVisibility(selectStatusVisibility)
        }
        // 设置选中状态
        if (selected) {
            val ivSelectStatus1 = findCachedView(R.id.iv_select_status) as ImageView?
            if (ivSelectStatus1 != null) {
                ivSelectStatus1.setImageResource(R.drawable.icon_checkbox_checked)
            }
        } else {
            val ivSelectStatus1 = findCachedView(R.id.iv_select_status) as ImageView?
            if (ivSelectStatus1 != null) {
                ivSelectStatus1.setImageResource(R.drawable.icon_checkbox_normal)
            }
        }
    }

    // 设置选中状态
    fun setSelectStatus(selected: Boolean) {
        // Applies the same icon choice as the end of bindItem, changing only the selection without
        // rebinding the name or amount.
        if (selected) {
            val iv = findCachedView(R.id.iv_select_status) as ImageView?
            if (iv != null) {
                iv.setImageResource(R.drawable.icon_checkbox_checked)
            }
        } else {
            val iv = findCachedView(R.id.iv_select_status) as ImageView?
            if (iv != null) {
                iv.setImageResource(R.drawable.icon_checkbox_normal)
            }
        }
    }

    /**
     * Reuses a found view per id; a null result is stored but is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        val cached = viewCache!!.get(id)
        if (cached != null) return cached
        val view = findViewById<View?>(id)
        viewCache!!.put(id, view)
        return view
    }


    /**
     * Implemented by the row's owner to react to taps on the checkbox icon; the callback carries
     * no row or state.
     */
    interface SelectListener {
        fun onSelectClick()
    }
}
