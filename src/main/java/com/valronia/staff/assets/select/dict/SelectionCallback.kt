/*
 * Receives the item chosen in a picker dialog. The item can be null when no valid selection was
 * made.
 */
package com.valronia.staff.assets.select.dict

import com.valronia.staff.assets.bean.DictItem

/**
 * 选择回调接口
 */
interface SelectionCallback {
    fun onItemSelected(item: DictItem?)
}
