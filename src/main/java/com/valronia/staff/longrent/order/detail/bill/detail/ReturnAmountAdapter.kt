/*
 * Lists the refund entries of a bill detail, one row per entry showing its time and operated
 * amount, with a collapsible block for the fee item, operation type and operator. The adapter
 * inflates a single row layout into a ReturnAmountHolder. The holder binds the fields in bindItem
 * and handles taps on the amount or the arrow itself to expand or collapse the block. The divider
 * is dropped under the last row.
 */
package com.valronia.staff.longrent.order.detail.bill.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBillDetail

/**
 * 返款金额的详情
 */
class ReturnAmountAdapter(context: Context) : BaseAdapter<BeanBillDetail.BeanReturnAmountDetails>(context) {
    /**
     * viewType is ignored, so every row shares one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanBillDetail.BeanReturnAmountDetails> {
        return createItemView(parent, viewType)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): ReturnAmountHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated against the parent with attachToRoot false, so the RecyclerView
        // attaches it later.
        return ReturnAmountHolder(context, inflater.inflate(R.layout.longtent_item_bill_return_amount_list, parent, false))
    }

    /**
     * Holds the view lookups for one refund row and toggles its detail block on click.
     */
    inner class ReturnAmountHolder(context: Context, itemView: View) : BaseViewHolder<BeanBillDetail.BeanReturnAmountDetails>(context, itemView), View.OnClickListener {

        //返款时间
        private val returnTimeText = itemView.findViewById<TextView>(R.id.tv_return_amount_time)
        //返款金额
        private val returnAmountText = itemView.findViewById<TextView>(R.id.tv_return_amount)
        //箭头图标
        private val arrowsIcon = itemView.findViewById<ImageView>(R.id.iv_arrows_icon)
        //返款金额详细模块
        private val detailModule = itemView.findViewById<LinearLayout>(R.id.ll_detail_module)
        //费用项目
        private val chargeProjectText = itemView.findViewById<TextView>(R.id.tv_charge_project)
        //操作类型
        private val operationTypeText = itemView.findViewById<TextView>(R.id.tv_operation_type)
        //操作人
        private val operationPeopleText = itemView.findViewById<TextView>(R.id.tv_operation_people)
        //分割线
        private val lineView = itemView.findViewById<View>(R.id.view_line)
        /**
         * operateAmount is passed to the amount format string directly, with no empty-value branch
         * as in the fee list.
         */
        override fun bindItem(item: BeanBillDetail.BeanReturnAmountDetails, position: Int) {
            //返款时间
            returnTimeText.text = item.createTime
            //返款金额
            returnAmountText.text = String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), item.operateAmount)
            // Both the amount text and the arrow route their clicks to this holder's onClick.
            returnAmountText.setOnClickListener(this)
            arrowsIcon.setOnClickListener(this)
            //费用项目
            chargeProjectText.text = item.feeName
            //操作类型
            operationTypeText.text = item.billClaimTypeDisplay
            // 操作人
            operationPeopleText.text = item.createName
            // With 3 items, only position 2 hides its divider; positions 0 and 1 keep it visible.
            lineView.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE

        }

        /**
         * A null view gives a null id, which matches no branch and does nothing.
         */
        override fun onClick(v: View?) {
            val viewId = v?.id
            when (viewId) {
                R.id.tv_return_amount, R.id.iv_arrows_icon -> {
                    // Visibility of the detail block is the only expand state; the arrow drawable
                    // is set to down on collapse and to up on expand.
                    if (detailModule.visibility == View.VISIBLE) {
                        detailModule.visibility = View.GONE
                        arrowsIcon.setImageResource(R.drawable.longrent_bill_detail_arrows_down)
                    } else {
                        detailModule.visibility = View.VISIBLE
                        arrowsIcon.setImageResource(R.drawable.longrent_bill_detail_arrows_up)
                    }
                }
            }
        }

    }
}
