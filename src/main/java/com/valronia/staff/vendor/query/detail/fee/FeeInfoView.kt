/*
 * A LinearLayout that inflates a fee section and fills its VerticalListLayout with a two-level
 * list: each price detail item becomes a row showing its title above a nested list of key/value
 * lines. setConsumeBillPriceDetailList installs the outer adapter, whose bindView hands each row's
 * item to bindAdapter, which attaches a fresh FeeItemAdapter for that item's own entries.
 * setVisible and getFeeItemVisibility act on that inner list view, not on the FeeInfoView itself,
 * so the section header can stay while the fee list is hidden.
 */
package com.valronia.staff.vendor.query.detail.fee

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.OrderConsumeBillPriceDetailItem
import com.valronia.common.bean.OrderConsumeBillPriceDetailItemItem
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.vendor.R

class FeeInfoView(context: Context) : LinearLayout(context) {
    init {
        // Attaching to this view makes the inflated layout its child, so every findViewById below
        // searches that inflated content.
        LayoutInflater.from(context).inflate(R.layout.vendor_order_info_fee_item, this, true)
    }

    fun setVisible(b: Boolean) {
        // GONE rather than INVISIBLE, so a hidden fee list takes no space; the safe call does
        // nothing when the id is absent.
        if (b) findViewById<VerticalListLayout>(R.id.vertical_list_fee_info)?.visibility = View.VISIBLE
        else findViewById<VerticalListLayout>(R.id.vertical_list_fee_info)?.visibility = View.GONE
    }

    /**
     * Returns null when the inflated layout has no list with this id, otherwise View.VISIBLE or
     * View.GONE as set by setVisible.
     */
    fun getFeeItemVisibility(): Int?{
        return findViewById<VerticalListLayout>(R.id.vertical_list_fee_info)?.visibility
    }

    /**
     * 显示费用详情页面里面的信息
     */
    fun setConsumeBillPriceDetailList(consumeBillPriceDetailList: ArrayList<OrderConsumeBillPriceDetailItem>?) {
        val adapter: VerticalListLayout.Adapter<OrderConsumeBillPriceDetailItem> = object : VerticalListLayout.Adapter<OrderConsumeBillPriceDetailItem>(consumeBillPriceDetailList) {
            override fun bindView(position: Int, view: View?, item: OrderConsumeBillPriceDetailItem?) {
                // A null item or recycled view is skipped, so that row keeps whatever its inflated
                // layout shows.
                if (item != null && view != null) {
                    val consumeNameTextView = view.findViewById<TextView>(R.id.tv_consume_item_name)
                    val verticalListLayout = view.findViewById<VerticalListLayout>(R.id.vll_item_consume_bill)
                    consumeNameTextView.text = item.title
                    // Each outer row gets its own nested adapter, built from this row's item.
                    bindAdapter(item, verticalListLayout)
                }
            }

            override fun getLayoutId(): Int {
                return R.layout.vendor_item_order_consume_bill_layout
            }
        }
        // Unlike setVisible, this lookup has no safe call, so the inflated layout must contain
        // this id.
        findViewById<VerticalListLayout>(R.id.vertical_list_fee_info).setAdapter(adapter)
    }

    /**
     * item布局中显示某一项消费详情的具体方法
     */
    private fun bindAdapter(feeItem: OrderConsumeBillPriceDetailItem, listView: VerticalListLayout){
        // The nested list shows only the entries held by this one detail item.
        val adapter = FeeItemAdapter(feeItem, feeItem.consumeBillPriceDetailItemList)
        listView.setAdapter(adapter)
    }

    /**
     * Binds one key/value line of a detail item into vendor_item_order_info_layout.
     */
    private class FeeItemAdapter(val feeItem: OrderConsumeBillPriceDetailItem, feeList: ArrayList<OrderConsumeBillPriceDetailItemItem>?): VerticalListLayout.Adapter<OrderConsumeBillPriceDetailItemItem>(feeList) {
        override fun bindView(position: Int, view: View?, item: OrderConsumeBillPriceDetailItemItem?) {
            if (item != null && view != null){
                val key = view.findViewById<TextView>(R.id.tv_info_item_name)
                val value = view.findViewById<TextView>(R.id.tv_info_item_value)
                //让value显示的值最多只有一行，超出的范围使用...来表示
                value.maxLines = 1
                value.ellipsize = TextUtils.TruncateAt.END
                // Keys are left free to wrap; only the value is truncated to one line.
                key.text = item.consumeBillPriceDetailItemKey
                value.text = item.consumeBillPriceDetailItemValue
            }
        }

        override fun getLayoutId(): Int {
            return R.layout.vendor_item_order_info_layout
        }
    }
}
