/*
 * Binds bill items to rows of a RecyclerView list. onCreateViewHolder inflates one row layout per
 * holder. Each BillViewHolder looks up its four text views once and, in bindItem, fills them from
 * the bill's type name, status name, adjusted total amount and billing period.
 */
package com.valronia.staff.longrent.order.detail.bill

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanItemBill

class BillAdapter(context: Context)
    : BaseAdapter<BeanItemBill>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.longtent_item_bill_info_list, parent, false)
        return BillViewHolder(context, view)
    }

    inner class BillViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanItemBill>(context, itemView) {
        /**
         * The views are found once per holder, so rebinding a recycled row does no view lookups.
         */
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val statusView: TextView = itemView.findViewById(R.id.tv_order_status)
        private val amountView: TextView = itemView.findViewById(R.id.tv_amount)
        private val timeView: TextView = itemView.findViewById(R.id.tv_time)

        override fun bindItem(item: BeanItemBill, position: Int) {
            titleView.text = item.billTypeName
            statusView.text = item.billStatusName
            // The adjusted amount is the single format argument of the shared amount string
            // resource.
            amountView.text = String.format(AppContextHolder.getString(R.string.common_amount_x_yuan), item.adjustTotalAmount)
            val dateStart = item.billSdate ?: ""
            val dateEnd = item.billEdate ?: ""
            // The period shows only when both dates are non-empty. A bill with a start date and a
            // null end date gets an empty text, which also clears any period left by a recycled
            // row.
            timeView.text = if (dateStart.isNotEmpty() && dateEnd.isNotEmpty()) {
                String.format(AppContextHolder.getString(R.string.longtent_order_manage_detail_time_x_to_x_char), dateStart, dateEnd)
            } else {
                ""
            }
        }
    }
}
