/*
 * Empty bind listener for uncollected-fee rows; OrderSettleActivity sets it on every new
 * UncollectedPayAdapter, so binding a row does nothing extra.
 */
package com.valronia.staff.settle.order

import android.view.View
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.bean.UncollectedPayDetailItem

internal object NoOpUncollectedListener : VerticalListLayout.OnItemBindListener<UncollectedPayDetailItem> {
    override fun onItemBind(pos: Int, v: View?, item: UncollectedPayDetailItem?) {}
}
