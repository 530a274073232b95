/*
 * Shows the top level of a settlement bill. Each row shows a first-layer item's title and nests a
 * SettleBillAdapter that lists its second-layer fee lines. The order number and platform code
 * given to the constructor are passed to every nested adapter through setOrderInfo, which is how
 * the fee edit screen gets them. With SettleBillAdapter and DictionaryDetailAdapter, this forms a
 * three-level tree drawn as nested lists with scrolling turned off.
 */
package com.valronia.vendor.byd.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

class SettleItemAdapter(context: Context, val orderNo: String?, val fromPlatform: Int) : BaseAdapter<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem> = createSettleItemHolder(parent, viewType)

    fun createSettleItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.byd_item_settle_layout, parent, false)
        return SettleItemHolder(context, root)
    }

    inner class SettleItemHolder(context: Context, itemView: View) : BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem>(context, itemView) {
        private val tv_fee_item_title: TextView
        private val rl_fee_item_detail: RecyclerView
        override fun bindItem(data: BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem, position: Int) {
            tv_fee_item_title.text = data.priceName
            val priceDetails = data.priceDetails
            // A new nested adapter and layout manager are attached on each bind, in place of the
            // ones from the holder's previous row.
            val settleBillAdapter = SettleBillAdapter(context)
            val mLayoutManager = CustomLinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false)
            mLayoutManager.setScrollEnabled(false)
            rl_fee_item_detail.layoutManager = mLayoutManager
            rl_fee_item_detail.adapter = settleBillAdapter
            val billItemName = data.priceDetails?.getOrNull(0)?.priceName
            val billItemMoney = data.priceDetails?.getOrNull(0)?.priceAmountText
            // Order context is set before the items are given. The nested rows read it only when
            // an edit link is clicked.
            settleBillAdapter.setOrderInfo(orderNo, fromPlatform)
            settleBillAdapter.replaceItems(priceDetails)
        }

        init {
            tv_fee_item_title = itemView.findViewById<TextView>(R.id.tv_fee_item_title)
            rl_fee_item_detail = itemView.findViewById<RecyclerView>(R.id.rl_fee_item_detail)
        }
    }

}
