/*
 * Empty bind listener for deposit-detail rows; OrderSettleActivity sets it on each new
 * DepositInfoAdapter, so binding does nothing extra.
 */
package com.valronia.staff.settle.order

import android.view.View
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.bean.SettleInfoItem

internal object NoOpDepositInfoListener : VerticalListLayout.OnItemBindListener<SettleInfoItem> {
    override fun onItemBind(pos: Int, v: View?, item: SettleInfoItem?) {}
}
