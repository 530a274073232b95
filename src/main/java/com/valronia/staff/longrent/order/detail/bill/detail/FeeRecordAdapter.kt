/*
 * Renders each fee record of a bill detail as a list row showing the fee name and total amount,
 * with a collapsible block below it for tax rate, refund, invoiced and outlay amounts. The adapter
 * inflates one row layout and wraps it in a FeeRecordHolder. The holder looks up its views once,
 * fills them in bindItem, and registers itself as the click listener on the amount text and the
 * arrow, so tapping either one toggles the detail block. The divider is hidden under the last row
 * by comparing the row position with the adapter's item count.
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
 * 编写说明：费用明细
 */
class FeeRecordAdapter(context: Context) : BaseAdapter<BeanBillDetail.BeanBillDetailRecord>(context) {
    /**
     * viewType is never read, so every row gets the same layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanBillDetail.BeanBillDetailRecord> {
        return createItemView(parent, viewType)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): FeeRecordHolder {
        // The inflater comes from the context's system service; inflating with the parent but
        // attachToRoot false applies the parent's layout params while leaving the RecyclerView to
        // attach the view.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return FeeRecordHolder(context, inflater.inflate(R.layout.longtent_item_bill_detail_record_list, parent, false))

    }

    /**
     * 费用的项目列表
     */
    inner class FeeRecordHolder(context: Context, itemView: View) : BaseViewHolder<BeanBillDetail.BeanBillDetailRecord>(context, itemView), View.OnClickListener {

        //费用名称
        private val feeNameText = itemView.findViewById<TextView>(R.id.tv_fee_name)
        //费用金额
        private val feeAmountText = itemView.findViewById<TextView>(R.id.tv_fee_amount)
        //箭头图标
        private val arrowsIcon = itemView.findViewById<ImageView>(R.id.iv_arrows_icon)
        //详细模块
        private val detailModule = itemView.findViewById<LinearLayout>(R.id.ll_detail_module)
        //税率
        private val taxRateText = itemView.findViewById<TextView>(R.id.tv_tax_rate)
        //返款金额
        private val refundAmountText = itemView.findViewById<TextView>(R.id.tv_refund_amount)
        //开票金额
        private val invoicingAmountText = itemView.findViewById<TextView>(R.id.tv_invoicing_amount)
        //支出金额
        private val outAmountText = itemView.findViewById<TextView>(R.id.tv_out_amount)
        //分割线
        private val lineView = itemView.findViewById<View>(R.id.view_line)

        /**
         * Called with one record and its position; every field is rewritten on each call, so a
         * reused holder shows the new record's values.
         */
        override fun bindItem(item: BeanBillDetail.BeanBillDetailRecord, position: Int) {
            //费用名称
            feeNameText.text = item.feeName
            val adjustTotalAmount = item.adjustTotalAmount
            //费用金额
            feeAmountText.text = if (!adjustTotalAmount.isNullOrEmpty()) {
                String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), adjustTotalAmount)
            } else {
                ""
            }
            // The holder is registered as the listener on each bind, and onClick tells the two
            // clickable views apart by their ids.
            feeAmountText.setOnClickListener(this)

            arrowsIcon.setOnClickListener(this)
            //税率
            taxRateText.text = item.feeRateFormat


            val returnAmount = item.returnAmount
            //返款金额
            refundAmountText.text = if (!returnAmount.isNullOrEmpty()) {
                String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), returnAmount)
            } else {
                ""
            }
            // The refund, invoice and outlay amounts follow the same rule as the total: they are
            // formatted only when non-empty, otherwise left blank.
            val invoiceAmount = item.invoiceAmount
            //开票金额
            invoicingAmountText.text = if (!invoiceAmount.isNullOrEmpty()) {
                String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), invoiceAmount)
            } else {
                ""
            }
            val outLayAmount = item.outlayAmount
            //支出金额
            outAmountText.text = if (!outLayAmount.isNullOrEmpty()) {
                String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), outLayAmount)
            } else {
                ""
            }
            //分割线的隐藏显示
            lineView.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        }

        /**
         * With a null view, viewId is null and matches no branch, so the click is ignored.
         */
        override fun onClick(v: View?) {
            val viewId = v?.id
            when (viewId) {
                R.id.tv_fee_amount, R.id.iv_arrows_icon -> {
                    // The expanded state is read from the detail block's current visibility, and
                    // the arrow image is switched to match: down when collapsed, up when expanded.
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
