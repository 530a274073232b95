/*
 * Binds each SettleInfoItem of a deposit-detail list into a read-only fee-info row for
 * VerticalListLayout. The item's key is shown as the row name and its value as the amount, and the
 * row checkbox is hidden.
 */
package com.valronia.staff.settle.order

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import com.valronia.staff.bean.SettleInfoItem
import java.util.ArrayList

class DepositInfoAdapter(datas: ArrayList<SettleInfoItem>?) : VerticalListLayout.Adapter<SettleInfoItem>(datas) {

    override fun getLayoutId(): Int = R.layout.item_fee_info_layout

    /**
     * A null item or view returns before any binding, so that row keeps whatever the inflated
     * layout holds. UncollectedPayAdapter shares this row layout, and the checkbox is hidden here
     * because these rows are only for display.
     */
    override fun bindView(position: Int, v: View?, t: SettleInfoItem?) {
        if (t == null || v == null) {
            return
        }

        val checkBox = v.findViewById<CheckBox>(R.id.cb_check)
        val feeProject = v.findViewById<TextView>(R.id.tv_fee_project_name)
        val feeMoney = v.findViewById<TextView>(R.id.tv_fee_project_money)

        checkBox?.visibility = View.GONE
        feeProject?.text = t.key
        feeMoney?.text = t.value
    }
}
