/*
 * Lists settle orders, each row showing a title and a nested list of its price details, which a
 * new SettleBillAdapter shows. The outer adapter holds the order number and platform and passes
 * them, with each item's price code, name and create type, into the inner adapter before its rows
 * are filled. The fee edit screen opened from a nested row therefore gets values from both the
 * order and the item.
 */
package com.valronia.staff.chongli.reception.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.SettleOrderItem
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.staff.chongli.R

class SettleOrderAdapter(context: Context, val orderNo: String?, val fromPlatform: Int) : BaseAdapter<SettleOrderItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettleOrderItem> {
        return createSettleOrderViewHolder(parent, viewType)
    }

    /**
     * All rows share one layout; viewType is not read.
     */
    fun createSettleOrderViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettleOrderItem> {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.chongli_item_settle_layout, parent, false)
        return SettleOrderViewHolder(context, itemView)
    }

    inner class SettleOrderViewHolder(context: Context, itemView: View) : BaseViewHolder<SettleOrderItem>(context, itemView) {

        private val feeTitleView = itemView.findViewById<TextView>(R.id.tv_fee_item_title)
        private val detailList = itemView.findViewById<RecyclerView>(R.id.rl_fee_item_detail)

        override fun bindItem(item: SettleOrderItem, pos: Int) {
            feeTitleView.setText(item.priceName)
            val priceDetails = item.priceDetails
            // A new inner adapter and layout manager are built on every bind, so a recycled row
            // drops the nested list it showed before.
            val adapter = SettleBillAdapter(context)
            val layoutManager = CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            layoutManager.setScrollEnabled(false)
            detailList.layoutManager = layoutManager
            detailList.adapter = adapter
            item.priceDetails?.firstOrNull()?.priceName
            item.priceDetails?.firstOrNull()?.priceAmountText
            // The first price detail's name and amount are passed as the fee item values for the
            // edit screen. A null or empty list passes nulls.
            adapter.setBillInfo(orderNo, fromPlatform,item.priceCode,item.priceName,item.createType,
                    item.priceDetails?.firstOrNull()?.priceName,item.priceDetails?.firstOrNull()?.priceAmountText)
            // setBillInfo runs before replaceItems so the inner rows bind with this item's values;
            // priceDetails may be null, as the safe calls above allow.
            adapter.replaceItems(priceDetails)
        }
    }
}
