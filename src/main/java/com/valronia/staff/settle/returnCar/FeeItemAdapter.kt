/*
 * Shows the fee detail rows of one settlement group, each with a name and an amount, and an edit
 * link on the rows that may be changed. The owner first passes order-level context through setData
 * and then hands over the rows. The view holder is an inner class, so it reads those stored fields
 * when it binds a row and again when the edit link is tapped. A row is editable when createType is
 * 1 and the item type is 1, or when createType is 0 and the item type is 2. Tapping the link opens
 * the "/order/fee/edit" route with the stored values.
 */
package com.valronia.staff.settle.returnCar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.MaintainFeeItem
import com.valronia.staff.R

/**
 * All view holders read the fields below, so one setData call applies to every row in this
 * adapter.
 */
class FeeItemAdapter(context: Context) : BaseAdapter<MaintainFeeItem>(context) {
    /**
     * Sent as the "order_no" extra when the edit route is opened.
     */
    private var orderNo: String? = ""

    /**
     * 结算单位大类来源
     */
    private var fromPlatform: Int = 0

    // 费用项编码
    private var priceCode: String? = ""

    // 费用大项名称
    private var priceName: String? = ""

    /**
     * 订单结算单位的创建类型 默认-1
     */
    private var createType: Int = -1

    /**
     * Sent as "fee_item_price_name"; SettleOrderAdapter fills it with the name of the group's
     * first detail.
     */
    private var feePriceName: String? = ""

    private var feePriceAmount: String? = ""

    /**
     * There is a single row layout for every viewType, inflated with attachToRoot false so the
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MaintainFeeItem> {
        // Step.1:根据XML得到view对象;
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_fee_item_detail, parent, false)
        // Step.2:生成ViewHolder;
        return FeeItemViewHolder(context, view)
    }

    /**
     * Only stores the values and triggers no rebind, so callers invoke it before handing over the
     * items.
     */
    fun setData(orderNo: String?, fromPlatform: Int, priceCode: String?,
                priceName: String?, createType: Int, feePriceName: String?, feePriceAmount: String?) {
        this.orderNo = orderNo
        this.fromPlatform = fromPlatform
        this.priceCode = priceCode
        this.priceName = priceName
        this.createType = createType
        this.feePriceName = feePriceName
        this.feePriceAmount = feePriceAmount
    }

    inner class FeeItemViewHolder(context: Context, itemView: View) : BaseViewHolder<MaintainFeeItem>(context, itemView) {
        private val tvFeeItemUnit: TextView = itemView.findViewById(R.id.tv_fee_item_unit)
        private val tvFeeItemMoney: TextView = itemView.findViewById(R.id.tv_fee_item_money)
        private val viewDashline: View = itemView.findViewById(R.id.view_line)
        private val tvFeeEdit: TextView = itemView.findViewById(R.id.tv_fee_item_edit)

        /**
         * The holder is reused across rows, so each visibility branch sets both views explicitly;
         * otherwise a recycled row could keep the edit link of a previous row.
         */
        override fun bindItem(data: MaintainFeeItem, realPosition: Int) {
            tvFeeItemUnit.text = data.priceName
            tvFeeItemMoney.text = data.priceAmountText

            // 修改按钮
            when {
                // Example: with createType 1, a row of type 1 shows the link, while a row of type
                // 2 hides it.
                createType == 1 ->
                    if (data.type == 1) {
                        viewDashline.visibility = View.VISIBLE
                        tvFeeEdit.visibility = View.VISIBLE
                    } else {
                        viewDashline.visibility = View.GONE
                        tvFeeEdit.visibility = View.GONE
                    }
                createType == 0 ->
                    if (data.type == 2) {
                        viewDashline.visibility = View.VISIBLE
                        tvFeeEdit.visibility = View.VISIBLE
                    } else {
                        viewDashline.visibility = View.GONE
                        tvFeeEdit.visibility = View.GONE
                    }
                else -> {
                    viewDashline.visibility = View.GONE
                    tvFeeEdit.visibility = View.GONE
                }
            }

            // The listener is replaced on each bind, so the click acts on the row bound last and
            // rechecks the same pairings as the visibility logic.
            tvFeeEdit.setOnClickListener {

                // Only null stops the navigation here; empty strings still pass through.
                if (priceCode == null || priceName == null) return@setOnClickListener

                if (createType == 1 && data.type == 1) {

                    // The createType 1 / type 1 case opens the route with redact_interface_status
                    // 2.
                    ARouter.getInstance().build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 2)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", createType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feePriceName)
                            .withString("fee_item_price_amount", feePriceAmount)
                            .navigation(context)

                } else if (createType == 0 && data.type == 2) {

                    // The createType 0 / type 2 case opens the same route with
                    // redact_interface_status 1; every other extra is identical.
                    ARouter.getInstance().build("/order/fee/edit")
                            .withInt("from_platform_of_settle", fromPlatform)
                            .withInt("redact_interface_status", 1)
                            .withString("order_no", orderNo)
                            .withString("price_code", priceCode)
                            .withInt("create_type", createType)
                            .withString("price_name", priceName)
                            .withString("fee_item_price_name", feePriceName)
                            .withString("fee_item_price_amount", feePriceAmount)
                            .navigation(context)

                }
            }
        }
    }
}
