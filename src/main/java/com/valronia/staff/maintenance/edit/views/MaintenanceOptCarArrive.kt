/*
 * An option item preset with two choices, yes then no, whose codes are the strings "true" and
 * "false". They are passed to the inherited setOptionItems during construction.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.util.AttributeSet
import com.valronia.common.bean.DictItem
import com.valronia.staff.maintenance.R

class MaintenanceOptCarArrive(context: Context?, attrs: AttributeSet?) :
        MaintenanceOptionItem(context, attrs) {

    init {
        val options = ArrayList<DictItem>()
        val yesItem = DictItem()
        yesItem.cldtName = getResourceString(R.string.yes_text)
        yesItem.cldtCode = "true"
        val denyType = DictItem()
        denyType.cldtName = getResourceString(R.string.deny_text)
        denyType.cldtCode = "false"
        options.add(yesItem)
        options.add(denyType)
        setOptionItems(options)
    }

}
