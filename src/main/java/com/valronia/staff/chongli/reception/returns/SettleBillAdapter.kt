/*
 * Shows the fee rows of one settle bill in a RecyclerView and, for matching rows, opens a fee edit
 * screen through ARouter. The owner must call setBillInfo before rows bind, because the holders
 * read those adapter fields at bind and click time. The defaults are empty strings, platform 0 and
 * createType -1, and -1 matches neither edit case, so no edit entry shows until it is set. Each
 * row shows its price name and amount text, and the edit entry appears only when createType and
 * the row's type pair up as 1 and 1 or as 0 and 2.
 */
package com.valronia.staff.chongli.reception.returns

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.MaintainFeeItem
import com.valronia.staff.chongli.R

class SettleBillAdapter(context: Context) : BaseAdapter<MaintainFeeItem>(context) {

    private var orderNo: String? = ""
    private var fromPlatform = 0
    private var priceCode: String? = ""
    private var priceName: String? = ""
    private var createType = -1
    private var feeItemPriceName: String? = ""
    private var feeItemPriceAmount: String? = ""

    /**
     * Only stores the values; rows already bound are not bound again, so call this before
     * replaceItems or refresh the list afterwards.
     */
    fun setBillInfo(orderNo: String?, fromPlatform: Int, priceCode: String?, priceName: String?, createType: Int, feeItemPriceName: String?, feeItemPriceAmount: String?) {
        this.orderNo = orderNo
        this.fromPlatform = fromPlatform
        this.priceCode = priceCode
        this.priceName = priceName
        this.createType = createType
        this.feeItemPriceName = feeItemPriceName
        this.feeItemPriceAmount = feeItemPriceAmount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MaintainFeeItem> {
        return createFeeItemViewHolder(parent, viewType)
    }

    /**
     * Every row uses the same layout; viewType is not read.
     */
    fun createFeeItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MaintainFeeItem> {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.chongli_item_settle_bill_layout, parent, false)
        return FeeItemViewHolder(context, itemView)
    }

    /**
     * Being inner, the holder reads the adapter's current bill fields at bind and click time, not
     * a copy taken when it was created.
     */
    inner class FeeItemViewHolder(context: Context, itemView: View) : BaseViewHolder<MaintainFeeItem>(context, itemView) {

        private val feeUnitView = itemView.findViewById<TextView>(R.id.tv_fee_item_unit)
        private val feeMoneyView = itemView.findViewById<TextView>(R.id.tv_fee_item_money)
        private val divider = itemView.findViewById<View>(R.id.view_line)
        private val editView = itemView.findViewById<TextView>(R.id.tv_fee_item_edit)

        override fun bindItem(item: MaintainFeeItem, pos: Int) {
            feeUnitView.text = item.priceName
            feeMoneyView.text = item.priceAmountText
            // The edit entry is only shown for fee types that match the current create type
            if (createType == 1 && item.type == 1 || createType == 0 && item.type == 2) {
                divider.visibility = View.VISIBLE
                editView.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                editView.visibility = View.GONE
            }
            // A new listener replaces the old one on each bind, even when the entry is hidden, and
            // it only navigates in the two cases that show the entry.
            editView.setOnClickListener {
                // Nothing opens while priceCode or priceName is null; empty strings still pass
                // this check.
                if (priceCode == null || priceName == null) {
                    return@setOnClickListener
                }
                // For createType 1 with type 1 the route gets redact_interface_status 2, while the
                // createType 0 with type 2 branch below sends 1; every other extra is the same.
                if (createType == 1 && item.type == 1) {
                    ARouter.getInstance()
                            .build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 2)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", createType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feeItemPriceName)
                            .withString("fee_item_price_amount", feeItemPriceAmount)
                            .navigation(context)
                } else if (createType == 0 && item.type == 2) {
                    ARouter.getInstance()
                            .build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 1)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", createType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feeItemPriceName)
                            .withString("fee_item_price_amount", feeItemPriceAmount)
                            .navigation(context)
                }
            }
        }
    }

}
