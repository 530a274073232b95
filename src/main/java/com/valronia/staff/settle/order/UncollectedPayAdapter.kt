/*
 * Binds each UncollectedPayDetailItem into the shared fee-info row for VerticalListLayout. The
 * pay-method text becomes the row name and the pay amount text its amount, with the checkbox
 * hidden.
 */
package com.valronia.staff.settle.order

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import com.valronia.staff.bean.UncollectedPayDetailItem
import java.util.ArrayList

/**
 * 费用信息适配器。
 *
 */
class UncollectedPayAdapter(datas: ArrayList<UncollectedPayDetailItem>?) : VerticalListLayout.Adapter<UncollectedPayDetailItem>(datas) {

    override fun getLayoutId(): Int = R.layout.item_fee_info_layout

    /**
     * A null item or view returns early, leaving the row as inflated. The same layout serves
     * DepositInfoAdapter, and the checkbox is hidden because these rows are display-only.
     */
    override fun bindView(position: Int, v: View?, t: UncollectedPayDetailItem?) {
        if (t == null || v == null) {
            return
        }

        val checkBox = v.findViewById<CheckBox>(R.id.cb_check)
        val feeProject = v.findViewById<TextView>(R.id.tv_fee_project_name)
        val feeMoney = v.findViewById<TextView>(R.id.tv_fee_project_money)

        checkBox?.visibility = View.GONE
        feeProject?.text = t.payMethodText
        feeMoney?.text = t.payAmountText
    }
}
