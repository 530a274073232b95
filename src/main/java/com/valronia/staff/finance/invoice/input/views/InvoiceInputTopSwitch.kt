/*
 * Top switch area of the invoice input page that toggles between electronic and paper invoices.
 * Two InvoiceInputTopSwitchItem children are inflated, and this view is their click listener.
 * onClick records the chosen type in curInvoiceType and repaints both items so exactly one looks
 * checked. It then notifies an optional ToggleCallback: onPrimary for electronic, onSecondary for
 * paper. Electronic is the starting choice, matching the initial value of curInvoiceType.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.finance.Cons
import com.valronia.staff.finance.R
import com.valronia.staff.finance.invoice.input.callbacks.ToggleCallback

/**
 * 发票录入页面 顶部 切换区域(切换电子、纸质)
 *
 */
class InvoiceInputTopSwitch : LinearLayout, View.OnClickListener {
    /**
     * Callers read this to learn the selected type; after construction only onClick changes it.
     */
    var curInvoiceType: Int? = Cons.InvoiceType.VALUES.elec()
        private set
    private var changeCallback: ToggleCallback? = null
    private var elecItem: InvoiceInputTopSwitchItem? = null
    private var paperItem: InvoiceInputTopSwitchItem? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_switch_area, this, true)
        elecItem = findViewById<View>(R.id.switch_area_item_elec) as InvoiceInputTopSwitchItem?
        paperItem = findViewById<View>(R.id.switch_area_item_paper) as InvoiceInputTopSwitchItem?
        elecItem?.setOnClickListener(this)
        paperItem?.setOnClickListener(this)
        elecItem?.setChecked(true)// 默认选中电子发票
        paperItem?.setChecked(false)
    }

    /**
     * The callback is never fired for the initial electronic selection, only for later clicks.
     */
    fun setSwitchAreaChangeCallback(switchAreaChangeCallback: ToggleCallback) {
        this.changeCallback = switchAreaChangeCallback
    }

    /**
     * Clicking the item that is already selected still repaints and fires the callback again;
     * clicks from any other view are ignored.
     */
    override fun onClick(view: View?) {
        if (view == elecItem) {
            curInvoiceType = Cons.InvoiceType.VALUES.elec()
            elecItem?.setChecked(true)
            paperItem?.setChecked(false)
            if (changeCallback != null) {
                changeCallback!!.onPrimary()
            }
        } else if (view == paperItem) {
            curInvoiceType = Cons.InvoiceType.VALUES.paper()
            elecItem?.setChecked(false)
            paperItem?.setChecked(true)
            if (changeCallback != null) {
                changeCallback!!.onSecondary()
            }
        }
    }

}
