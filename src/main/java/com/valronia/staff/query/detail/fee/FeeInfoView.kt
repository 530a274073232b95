/*
 * Shows an order's fee breakdown as a two-level list: each price detail group gets a row with its
 * title, and under the title sits a nested list of key/value lines. The constructor inflates the
 * layout into this view, and every later lookup of vertical_list_fee_info depends on that.
 * setConsumeBillPriceDetailList puts an adapter on the outer list. That adapter's bindView hands
 * each group to fillDetailList, which puts a FeeItemAdapter on that row's inner list. setVisible
 * and getFeeItemVisibility act on the outer list only, not on this view itself.
 */
package com.valronia.staff.query.detail.fee

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.OrderConsumeBillPriceDetailItem
import com.valronia.common.bean.OrderConsumeBillPriceDetailItemItem
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.R
import java.util.ArrayList

class FeeInfoView : LinearLayout{

    /**
     * attachToRoot is true, so the inflated children are added to this LinearLayout and
     * findViewById on this view can reach them.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.order_info_fee_item, this, true)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list gives up its space, while this view keeps its
     * own visibility.
     */
    public fun setVisible(visible: Boolean) {
        if (visible) {
            findViewById<VerticalListLayout>(R.id.vertical_list_fee_info).visibility = View.VISIBLE
        } else {
            findViewById<VerticalListLayout>(R.id.vertical_list_fee_info).visibility = View.GONE
        }
    }

    fun getFeeItemVisibility(): Int? {
        return findViewById<VerticalListLayout>(R.id.vertical_list_fee_info)?.visibility
    }

    fun setConsumeBillPriceDetailList(consumeBillPriceDetailItemList: ArrayList<OrderConsumeBillPriceDetailItem>?) {
        // A new adapter is built from the given list on each call.
        val adapter = object : VerticalListLayout.Adapter<OrderConsumeBillPriceDetailItem>(consumeBillPriceDetailItemList) {
            override fun getLayoutId(): Int {
                return R.layout.item_order_consume_bill_layout
            }

            override fun bindView(position: Int, convertView: View?, itemData: OrderConsumeBillPriceDetailItem?) {
                if(itemData == null || convertView == null) return

                val tvConsumeItemName = convertView.findViewById<TextView>(R.id.tv_consume_item_name)
                val vllBillItem = convertView.findViewById<VerticalListLayout>(R.id.vll_item_consume_bill)

                tvConsumeItemName.text = itemData.title
                // Each group row gets its own inner adapter, built from that group's
                // consumeBillPriceDetailItemList.
                fillDetailList(itemData, vllBillItem)
            }
        }
        findViewById<VerticalListLayout>(R.id.vertical_list_fee_info).setAdapter(adapter)
    }

    private fun fillDetailList(detail: OrderConsumeBillPriceDetailItem, detailListView: VerticalListLayout) {
        detailListView.setAdapter(FeeItemAdapter(detail, detail.consumeBillPriceDetailItemList))
    }

    /**
     * Binds one group's entries: each entry becomes an item_order_info_layout row, with the key in
     * tv_info_item_name and the value in tv_info_item_value.
     */
    class FeeItemAdapter(private val orderConsumeBillPriceDetailItem: OrderConsumeBillPriceDetailItem,
                         dataSet: ArrayList<OrderConsumeBillPriceDetailItemItem>?)
        : VerticalListLayout.Adapter<OrderConsumeBillPriceDetailItemItem>(dataSet) {
        override fun getLayoutId(): Int {
            return R.layout.item_order_info_layout
        }

        override fun bindView(position: Int, convertView: View?, itemData: OrderConsumeBillPriceDetailItemItem?) {
            if (itemData == null || convertView == null) {
                return
            }

            val tvInfoItemName = convertView.findViewById<TextView>(R.id.tv_info_item_name)
            val tvInfoItemValue = convertView.findViewById<TextView>(R.id.tv_info_item_value)

            // 不能换行
            tvInfoItemValue.setMaxLines(1)
            // A value longer than one line is cut at its end with an ellipsis instead of making
            // the row taller.
            tvInfoItemValue.ellipsize = TextUtils.TruncateAt.END

            tvInfoItemName.text = itemData.consumeBillPriceDetailItemKey
            tvInfoItemValue.text = itemData.consumeBillPriceDetailItemValue
        }
    }
}
