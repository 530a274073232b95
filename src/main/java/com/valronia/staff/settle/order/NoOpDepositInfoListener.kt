package com.valronia.staff.settle.order

import android.view.View
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.bean.SettleInfoItem

/**
 * A no-op binder: DepositInfoAdapter.bind fills the rows.
 */
internal object NoOpDepositInfoListener : VerticalListLayout.ItemBinder<SettleInfoItem> {
    override fun bind(pos: Int, v: View?, item: SettleInfoItem?) {}
}
