/*
 * Offers a two-choice invoice type picker on top of MaintenanceOptionItem. It fills its options at
 * construction and reports each selection to one optional listener. The code "2" counts as common,
 * and every other code goes to the special callback.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.R

class MaintenanceOptInvoiceType : MaintenanceOptionItem {

    companion object {}

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    interface SelectionListener {
        fun onCommonSelected()
        fun onSpecialSelected()
    }

    // Option codes: "1" special invoice, "2" common invoice
    init {
        val items = ArrayList<DictItem>()
        val r1 = DictItem()
        r1.cldtName = getResourceString(R.string.maintenance_invoice_type_special)
        r1.cldtCode = "1"
        val r2 = DictItem()
        r2.cldtName = getResourceString(R.string.maintenance_invoice_type_common)
        r2.cldtCode = "2"
        items.add(r1)
        items.add(r2)
        setOptionItems(items)
    }

    private var listener: SelectionListener? = null

    /**
     * Runs the base selection handling first, then dispatches. Only code "2" reaches
     * onCommonSelected; "1" and any other code call onSpecialSelected. Nothing is called when no
     * listener is set.
     */
    override fun onItemSelected(dictItem: DictItem) {
        super.onItemSelected(dictItem)
        if (TextUtils.equals("2", dictItem.cldtCode)) {
            listener?.onCommonSelected()
        } else {
            listener?.onSpecialSelected()
        }
    }

    /**
     * Compares the inherited selectValue with "2", so it returns false both for "1" and when no
     * value is selected.
     */
    fun isCommonType(): Boolean {
        return TextUtils.equals("2", selectValue)
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    fun addSelectListener(listener: SelectionListener) {
        this.listener = listener
    }

}
