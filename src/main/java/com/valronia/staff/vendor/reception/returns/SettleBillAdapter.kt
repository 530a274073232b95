/*
 * Renders the fee lines of one settlement group and lets the user open the fee edit screen for
 * editable lines. The owning adapter calls setSettleInfo before the items are bound. From each
 * item, bindItem and the click handler read only its name, amount text and type. Everything else
 * comes from the stored group values. A line counts as editable when the group's createType and
 * the item's type form one of two pairs. That one test sets the visibility of both the divider and
 * the edit button, and chooses which route extras are sent.
 */
package com.valronia.staff.vendor.reception.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.MaintainFeeItem
import com.valronia.staff.vendor.R

/**
 * 账单列表适配器
 */
class SettleBillAdapter(context: Context) : BaseAdapter<MaintainFeeItem>(context) {

    /**
     * Group-level values shared by every row. createType starts at -1, which matches neither
     * editable pair, so all edit buttons stay hidden until setSettleInfo supplies a real value.
     */
    private var orderNo: String? = ""
    private var fromPlatform: Int = 0
    private var priceCode: String? = ""
    private var priceName: String? = ""
    private var createType: Int = -1
    private var feeItemPriceName: String? = ""
    private var feeItemPriceAmount: String? = ""

    /**
     * Does not notify the adapter. Rows already bound keep their edit visibility until rebound,
     * while their click handlers read these fields at click time and so see the new values.
     */
    fun setSettleInfo(orderNo: String?, fromPlatform: Int, priceCode: String?, priceName: String?,
                      createType: Int, feeItemPriceName: String?, feeItemPriceAmount: String?) {
        this.orderNo = orderNo
        this.fromPlatform = fromPlatform
        this.priceCode = priceCode
        this.priceName = priceName
        this.createType = createType
        this.feeItemPriceName = feeItemPriceName
        this.feeItemPriceAmount = feeItemPriceAmount
    }

    /**
     * ViewHolder 创建
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MaintainFeeItem> {
        val layoutView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.vendor_item_settle_bill_layout, parent, false)
        return SettleBillViewHolder(context, layoutView)
    }

    inner class SettleBillViewHolder(context: Context, itemView: View) : BaseViewHolder<MaintainFeeItem>(context, itemView) {

        private val unit: TextView = itemView.findViewById(R.id.tv_fee_item_unit)
        private val money: TextView = itemView.findViewById(R.id.tv_fee_item_money)
        private val line: View = itemView.findViewById(R.id.view_line)
        private val edit: TextView = itemView.findViewById(R.id.tv_fee_item_edit)

        override fun bindItem(item: MaintainFeeItem, position: Int) {
            unit.text = item.priceName
            money.text = item.priceAmountText
            // Example: createType 1 with item.type 1, or createType 0 with item.type 2, shows the
            // divider and edit button; createType 1 with item.type 2 hides both.
            if ((createType == 1 && item.type == 1) || (createType == 0 && item.type == 2)) {
                line.visibility = View.VISIBLE
                edit.visibility = View.VISIBLE
            } else {
                line.visibility = View.GONE
                edit.visibility = View.GONE
            }
            // A new listener is set on every bind, so a recycled view does not keep the previous
            // item's handler.
            edit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A null priceCode or priceName turns the click into a no-op, even though the
                    // button is visible.
                    var priceCode: String = priceCode ?: return
                    var priceName: String = priceName ?: return
                    val creatType = createType
                    val feeItemPriceName = feeItemPriceName
                    val feeItemPriceAmount = feeItemPriceAmount
                    when {
                        // Both branches send the same extras except redact_interface_status, which
                        // is 2 for createType 1 lines and 1 for createType 0 lines.
                        createType == 1 && item.type == 1 -> ARouter.getInstance().build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 2)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", creatType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feeItemPriceName)
                            .withString("fee_item_price_amount", feeItemPriceAmount)
                            .navigation(context)
                        createType == 0 && item.type == 2 -> ARouter.getInstance().build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 1)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", creatType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feeItemPriceName)
                            .withString("fee_item_price_amount", feeItemPriceAmount)
                            .navigation(context)
                    }
                }
            })
        }
    }

}
