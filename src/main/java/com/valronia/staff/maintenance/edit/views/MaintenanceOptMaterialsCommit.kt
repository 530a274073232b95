/*
 * Builds a yes/no picker whose init block registers code "1" for yes and "0" for no through
 * setOptionItems. Selection handling is inherited unchanged from MaintenanceOptionItem.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.R

class MaintenanceOptMaterialsCommit : MaintenanceOptionItem {

    constructor(context: Context, attrs: AttributeSet): super(context, attrs)

    init {
        val items = ArrayList<DictItem>()
        val r1 = DictItem()
        r1.cldtName = getResourceString(R.string.yes_text)
        r1.cldtCode = "1"
        val r2 = DictItem()
        r2.cldtName = getResourceString(R.string.deny_text)
        r2.cldtCode = "0"
        items.add(r1)
        items.add(r2)
        setOptionItems(items)
    }
}
