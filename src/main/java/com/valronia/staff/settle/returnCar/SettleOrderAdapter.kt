/*
 * Lists settlement groups, each with a title above a nested, non-scrolling list of its fee
 * details. For every group it builds a new FeeItemAdapter and passes it orderNo and fromPlatform
 * (fixed at construction), together with the group's priceCode, priceName and createType. The name
 * and amount of the group's first detail are passed as well, so each nested row can open the edit
 * route with its group's context.
 */
package com.valronia.staff.settle.returnCar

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
import com.valronia.staff.R

class SettleOrderAdapter(
        context: Context,
        val orderNo: String?,
        val fromPlatform: Int
) : BaseAdapter<SettleOrderItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettleOrderItem> {

        // Step1: 根据XML得到view对象;
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_order_confirm, parent, false)
        // Step2: 生成ViewHolder
        return OrderItemViewHolder(context, view)
    }

    inner class OrderItemViewHolder(context: Context, itemView: View) : BaseViewHolder<SettleOrderItem>(context, itemView) {

        private val tvFeeItemTitle: TextView = itemView.findViewById(R.id.tv_fee_item_title)

        private val rlFeeItemDetail: RecyclerView = itemView.findViewById(R.id.rl_fee_item_detail)

        override fun bindItem(data: SettleOrderItem, realPosition: Int) {
            tvFeeItemTitle.text = data.priceName

            val priceDetails = data.priceDetails

            // Each bind creates a new nested adapter, so a recycled row never keeps the previous
            // group's context.
            val adapter = FeeItemAdapter(context)
            val layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutManager.setScrollEnabled(false)
            rlFeeItemDetail.layoutManager = layoutManager
            rlFeeItemDetail.adapter = adapter

            val tvDetailTitle = data.priceDetails?.firstOrNull()?.priceName
            val tvDetailAmount = data.priceDetails?.firstOrNull()?.priceAmountText

            // setData runs before replaceItems so the rows are bound with this group's values.
            // Null or empty priceDetails makes both first-detail values null.
            adapter.setData(orderNo, fromPlatform, data.priceCode, data.priceName,
                    data.createType, data.priceDetails?.firstOrNull()?.priceName,
                    data.priceDetails?.firstOrNull()?.priceAmountText)
            adapter.replaceItems(priceDetails)
        }
    }

}
