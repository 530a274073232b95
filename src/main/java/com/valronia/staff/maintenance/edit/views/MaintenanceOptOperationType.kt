/*
 * Builds an operation-type picker that fills the inherited option list with two entries, codes "1"
 * and "2", each labelled from a string resource.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.R

class MaintenanceOptOperationType : MaintenanceOptionItem {


    /**
     * Kotlin runs this block after the super constructor returns, even though it is written above
     * the constructor, so getResourceString can already use the base view.
     */
    init {
        val items = ArrayList<DictItem>()
        val r1 = DictItem()
        r1.cldtName = getResourceString(R.string.maintenance_operation_type_reapir)
        r1.cldtCode = "1"
        val r2 = DictItem()
        r2.cldtName = getResourceString(R.string.maintenance_operation_type_care)
        r2.cldtCode = "2"
        items.add(r1)
        items.add(r2)
        setOptionItems(items)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
}
