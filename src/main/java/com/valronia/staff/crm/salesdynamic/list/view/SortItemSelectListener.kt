/*
 * Wraps a Kotlin lambda as a VerticalListLayout item click listener, passing each clicked
 * BeanSortRuleCase to it and ignoring clicks that deliver a null item.
 */
package com.valronia.staff.crm.salesdynamic.list.view

import android.view.View
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.crm.bean.BeanSortRuleCase

internal class SortItemSelectListener(chooseNameCallBack: (BeanSortRuleCase)->Unit): VerticalListLayout.OnItemClickListener<BeanSortRuleCase>{

    private val chooseNameCallBack = chooseNameCallBack

    override fun onItemClick(index: Int, view: View?, item: BeanSortRuleCase?) {
        val bean = item ?: return
        chooseNameCallBack?.invoke(bean)
    }
}
