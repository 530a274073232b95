/*
 * Bridges VerticalListLayout item clicks to a plain Kotlin callback, passing on each clicked item
 * and dropping clicks that carry a null item.
 */
package com.valronia.staff.query.list.view

import android.view.View
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.bean.BeanSortRuleCase

internal class SortItemClickWrapper(private val chooseNameCallBack: (BeanSortRuleCase) -> Unit) : VerticalListLayout.OnItemClickListener<BeanSortRuleCase> {

    override fun onItemClick(position: Int, view: View?, item: BeanSortRuleCase?) {
        if (item == null) return
        chooseNameCallBack.invoke(item)
    }
}
