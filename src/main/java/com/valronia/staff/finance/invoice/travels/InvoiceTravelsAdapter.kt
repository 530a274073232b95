/*
 * Binds invoiceable trip records to list rows and routes a tapped row to invoice entry. Each row
 * shows the bookingGaincarTime value in dash-minute form, the order number, the booker's name and
 * phone, and the formatted amount. A tap either shows a toast that the trip cannot be invoiced or
 * opens the input screen with the order number, a paper-only flag and the same amount text.
 */
package com.valronia.staff.finance.invoice.travels

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.helper.NumberFormatter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.staff.finance.R
import com.valronia.staff.finance.bean.InvoiceTravel

/**
 * 开发票-行程列表
 *
 * @param context Context
 */
class InvoiceTravelsAdapter(context: Context) : BaseAdapter<InvoiceTravel>(context) {

    /**
     * p1 is the view type. It is passed on, but every type inflates the same row layout.
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BaseViewHolder<InvoiceTravel> {
        return inflateViewHolder(p0, p1)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int) : InvoiceTravelsAdapter.ViewHolder {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return InvoiceTravelsAdapter.ViewHolder(
            context,
            li.inflate(R.layout.finance_invoice_travels_item_list, parent, false)
        )
    }

    class ViewHolder(context: Context, itemView: View) : BaseViewHolder<InvoiceTravel>(context, itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.tv_order_time)
        private val orderNumView: TextView = itemView.findViewById(R.id.tv_order_num)
        private val userInfoView: TextView = itemView.findViewById(R.id.tv_user_info)
        private val amountView: TextView = itemView.findViewById(R.id.tv_invoice_amount)

        override fun bindItem(item: InvoiceTravel, position: Int) {
            val format = DateUtils.formatInZone(
                DateUtils.dateTimeDashMinute,
                null,
                DateUtils.parseDateTime(item.bookingGaincarTime)
            )
            timeView.text = format
            orderNumView.text = item.orderNo
            userInfoView.text = item.bookingUserName + " " + item.bookingUserPhone
            // invoiceAmount is converted to Double before formatting. The formatted text is reused
            // below as the amount extra, so the next screen receives the display string rather
            // than the raw number.
            val amount = NumberFormatter.formatNumber(item.invoiceAmount.toDouble())
            amountView.text = String.format(AppContextHolder.getString(R.string.text_rmb_format), amount)
            // The listener is set again on every bind, so a recycled row always acts on the item
            // it currently shows.
            itemView.setOnClickListener {
                // When isNoMakePaperInvoice returns true, the row only shows a toast. Otherwise
                // the isOnlyMakePaperInvoice result becomes the isPaperOnly extra.
                if (item.isNoMakePaperInvoice(item.invoiceOpenType)) {
                    ToastUtils.showShort(R.string.finance_can_not_invoice_for_the_trip)
                } else {
                    ARouter.getInstance().build("/finance/invoice/input")
                        .withString("orderNumList", item.orderNo)
                        .withBoolean("isPaperOnly", item.isOnlyMakePaperInvoice(item.invoiceOpenType))
                        .withString("amount", amount)
                        .navigation(context)
                }
            }
        }
    }
}
