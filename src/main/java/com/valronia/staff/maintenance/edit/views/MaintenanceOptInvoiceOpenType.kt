/*
 * An option item preset with paper and electronic invoice choices, coded "0" and "1", which are
 * passed in that order to the inherited setOptionItems when the view is built.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.R

class MaintenanceOptInvoiceOpenType(context: Context?, attrs: AttributeSet?) : MaintenanceOptionItem(context, attrs) {

    init {
        val optionItems: ArrayList<DictItem> = ArrayList()
        val paperItem = DictItem()
        paperItem.cldtName=(getResourceString(R.string.maintenance_invoice_open_type_paper))
        // The codes are strings, so any caller comparing a selection must compare against "0" and
        // "1", not integers.
        paperItem.cldtCode= ("0")

        val elecItem = DictItem()
        elecItem.cldtName=(getResourceString(R.string.maintenance_invoice_open_type_elec))
        elecItem.cldtCode= ("1")

        optionItems.add(paperItem)
        optionItems.add(elecItem)

        setOptionItems(optionItems)
    }
}
