/*
 * Lists settlement groups, each row showing the group title and a nested, non-scrolling list of
 * its fee lines. On every bind the row builds a fresh SettleBillAdapter and passes it this
 * adapter's order number and platform. It also passes the group's code, name and createType, then
 * fills it with the group's priceDetails. The first detail's name and amount go along as the
 * values the fee edit screen receives for every line in the group.
 */
package com.valronia.staff.vendor.reception.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.SettleOrderItem
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.staff.vendor.R

/**
 * 结算列表适配器
 */
class SettleOrderAdapter(context: Context, val orderNo: String?,
                         val fromPlatform: Int) : BaseAdapter<SettleOrderItem>(context) {

    /**
     * ViewHolder 创建
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettleOrderItem> {
        val layoutView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.vendor_item_settle_layout, parent, false)
        return SettleOrderViewHolder(context, layoutView)
    }

    inner class SettleOrderViewHolder(context: Context, itemView: View) : BaseViewHolder<SettleOrderItem>(context, itemView) {

        private val title: TextView = itemView.findViewById(R.id.tv_fee_item_title)
        private val detailRecyclerView: RecyclerView = itemView.findViewById(R.id.rl_fee_item_detail)

        override fun bindItem(item: SettleOrderItem, position: Int) {
            title.text = item.priceName
            val details = item.priceDetails
            val adapterDetail = SettleBillAdapter(context)
            // Scrolling is turned off so the nested list does not scroll inside the outer list.
            val manager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            manager.setScrollEnabled(false)
            detailRecyclerView.layoutManager = manager
            detailRecyclerView.adapter = adapterDetail
            item.priceDetails?.firstOrNull()?.priceName
            item.priceDetails?.firstOrNull()?.priceAmountText
            // Taken from the first detail only. With null or empty priceDetails both are null, and
            // every edit click in this group sends these same two values.
            val feeItemPriceName = item.priceDetails?.firstOrNull()?.priceName
            val feeItemPriceAmount = item.priceDetails?.firstOrNull()?.priceAmountText
            adapterDetail.setSettleInfo(orderNo, fromPlatform, item.priceCode, item.priceName,
                item.createType, feeItemPriceName, feeItemPriceAmount)
            // Runs after setSettleInfo so the rows bind with the group's createType already in
            // place.
            adapterDetail.replaceItems(details)
        }
    }

}
