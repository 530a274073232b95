/*
 * Shows the second level of a settlement bill. Each row is one fee line with its name and
 * formatted amount, a fold-out list of third-layer details drawn by a nested
 * DictionaryDetailAdapter, and an edit link for some fee kinds. The order number and platform code
 * set through setOrderInfo are shared by all rows and are read only when an edit click opens the
 * fee edit screen through ARouter. How a row looks depends on the item's type and createType: type
 * 4 rows get bold, red amounts, and only two type and createType pairings show the edit link.
 */
package com.valronia.vendor.byd.returns

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.CustomLinearLayoutManager
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanReturnCarDetail

class SettleBillAdapter(context: Context) : BaseAdapter<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem>(context) {
    /**
     * Order number forwarded as order_no to the edit screen. It starts as an empty string until
     * setOrderInfo runs.
     */
    private var orderNo: String? = ""
    /**
     * Platform code forwarded as from_platform_of_settle. It is 0 until setOrderInfo is called.
     */
    private var fromPlatform = 0

    /**
     * The edit click listeners are inner-class code that reads these fields when clicked, not when
     * bound. So a value set here after replaceItems still reaches later clicks.
     */
    fun setOrderInfo(orderNo: String?, fromPlatform: Int) {
        this.orderNo = orderNo
        this.fromPlatform = fromPlatform
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem> = createSettleBillHolder(parent, viewType)

    fun createSettleBillHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater.inflate(R.layout.byd_item_settle_bill_layout, parent, false)
        return SettleBillHolder(context, root)
    }

    /**
     * Holds one fee line. Views are looked up once in init, and bindItem sets text, styling and
     * both click listeners again on each bind.
     */
    inner class SettleBillHolder(context: Context, itemView: View) : BaseViewHolder<BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem>(context, itemView) {
        private val tv_fee_item_unit: TextView
        private val tv_fee_item_money: TextView
        private val tvDictionariesChar: TextView?
        private val tv_fee_item_edit: TextView
        private val ivDictionariesIcon: ImageView?
        private val rl_dictionaries_detail: RecyclerView
        private val view_line: View
        private val llDictionariesUnfoldModule: LinearLayout
        override fun bindItem(data: BeanReturnCarDetail.BeanSettlementBill.BeanBillOfFirstLayerItem.BeanBillOfSecondLayerItem, position: Int) {
            val priceDetails = data.priceDetails
            // The fold-out header is shown only when the item has at least one detail entry. A
            // null or empty list hides it.
            if (priceDetails != null && priceDetails.size > 0) {
                llDictionariesUnfoldModule.visibility = View.VISIBLE
                // The header label depends on type: 1 shows the rent-amount detail text and 4 the
                // pay detail text. No other type sets a label here.
                if (data.type == 1) {
                    if (tvDictionariesChar != null) {
                        tvDictionariesChar.text = AppContextHolder.getString(R.string.byd_detail_return_car_look_rent_amount_detail)
                    }
                } else if (data.type == 4) {
                    if (tvDictionariesChar != null) {
                        tvDictionariesChar.text = AppContextHolder.getString(R.string.byd_detail_return_car_look_pay_detail)
                    }
                }
                // Type 4 lines are stressed with bold name and amount and the red amount colour.
                // Any other type with details is set back to default weight and black, because
                // holders are reused for other rows.
                if (data.type == 4) {
                    tv_fee_item_unit.typeface = Typeface.DEFAULT_BOLD
                    tv_fee_item_money.typeface = Typeface.DEFAULT_BOLD
                    tv_fee_item_money.setTextColor(context.resources.getColor(R.color.color_FFF9382B))
                } else {
                    tv_fee_item_unit.typeface = Typeface.DEFAULT
                    tv_fee_item_money.typeface = Typeface.DEFAULT
                    tv_fee_item_money.setTextColor(context.resources.getColor(R.color.color_black))
                }
            } else {
                llDictionariesUnfoldModule.visibility = View.GONE
            }
            // A new detail adapter and layout manager are built on every bind, and scrolling is
            // turned off through setScrollEnabled(false). This attaches the current row's details
            // in place of those from the holder's previous row.
            val detailAdapter = DictionaryDetailAdapter(context)
            val mLayoutManager = CustomLinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false)
            mLayoutManager.setScrollEnabled(false)
            rl_dictionaries_detail.layoutManager = mLayoutManager
            rl_dictionaries_detail.adapter = detailAdapter
            detailAdapter.replaceItems(priceDetails)
            llDictionariesUnfoldModule.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each click toggles the detail list between GONE and VISIBLE and swaps the
                    // arrow icon to match: up when open, down when closed.
                    if (rl_dictionaries_detail.visibility == View.GONE) {
                        rl_dictionaries_detail.visibility = View.VISIBLE
                        if (ivDictionariesIcon != null) {
                            ivDictionariesIcon.setImageResource(R.drawable.icon_red_up)
                        }
                    } else {
                        rl_dictionaries_detail.visibility = View.GONE
                        if (ivDictionariesIcon != null) {
                            ivDictionariesIcon.setImageResource(R.drawable.icon_red_down)
                        }
                    }
                }
            })
            tv_fee_item_unit.text = data.priceName
            tv_fee_item_money.text = String.format(AppContextHolder.getString(R.string.common_text_rmb_format), data.priceAmountText)
            // Edit is offered only for createType 1 with type 1, or createType 0 with type 2. For
            // example, type 1 with createType 0 hides both the divider and the edit link.
            if (data.createType == 1 && data.type == 1 || data.createType == 0 && data.type == 2) {
                view_line.visibility = View.VISIBLE
                tv_fee_item_edit.visibility = View.VISIBLE
            } else {
                view_line.visibility = View.GONE
                tv_fee_item_edit.visibility = View.GONE
            }
            // On click, the fields are read from the data bound with this listener. The two
            // branches match the visibility check above and differ only in
            // redact_interface_status: 2 for createType 1 with type 1, and 1 for createType 0 with
            // type 2. If neither pairing holds, the click does nothing.
            tv_fee_item_edit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val priceCode = data.priceCode
                    val createType = data.createType
                    val priceName = data.priceName
                    val priceAmountText = data.priceAmountText
                    if (createType == 1 && data.type == 1) {
                        ARouter.getInstance().build("/order/fee/edit")
                                .withInt("from_platform_of_settle", fromPlatform)
                                .withInt("redact_interface_status", 2)
                                .withString("order_no", orderNo)
                                .withString("price_code", priceCode).withInt("create_type", createType)
                                .withString("fee_item_price_name", priceName)
                                .withString("fee_item_price_amount", priceAmountText)
                                .navigation(context)
                    } else if (createType == 0 && data.type == 2) {
                        ARouter.getInstance().build("/order/fee/edit")
                                .withInt("from_platform_of_settle", fromPlatform)
                                .withInt("redact_interface_status", 1)
                                .withString("order_no", orderNo)
                                .withString("price_code", priceCode).withInt("create_type", createType)
                                .withString("fee_item_price_name", priceName)
                                .withString("fee_item_price_amount", priceAmountText)
                                .navigation(context)
                    }
                }
            })
        }

        /**
         * Runs once per holder. The two nullable views are the ones bindItem checks for null
         * before use.
         */
        init {
            tv_fee_item_unit = itemView.findViewById<TextView>(R.id.tv_fee_item_unit)
            tv_fee_item_money = itemView.findViewById<TextView>(R.id.tv_fee_item_money)
            view_line = itemView.findViewById(R.id.view_line)
            tv_fee_item_edit = itemView.findViewById<TextView>(R.id.tv_fee_item_edit)
            llDictionariesUnfoldModule = itemView.findViewById<LinearLayout>(R.id.ll_dictionaries_unfold_module)
            tvDictionariesChar = itemView.findViewById<TextView>(R.id.tv_dictionaries_char)
            ivDictionariesIcon = itemView.findViewById<ImageView>(R.id.iv_dictionaries_icon)
            rl_dictionaries_detail = itemView.findViewById<RecyclerView>(R.id.rl_dictionaries_detail)
        }
    }

}
