/*
 * Lists a settlement's payment records in a RecyclerView, one row per record. onCreateViewHolder
 * hands every row type to createPrepayHolder, which inflates the row layout and wraps it in
 * PrepayFeeViewHolder. That holder finds its six text views once, when it is built, and copies six
 * fields of a record into them each time a row is bound.
 */
package com.valronia.staff.settle.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.R
import com.valronia.staff.bean.SettlementPayment

class SettlePrepayFeeAdapter(context: Context): BaseAdapter<SettlementPayment>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettlementPayment> {
        return createPrepayHolder(parent, viewType)
    }

    fun createPrepayHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SettlementPayment> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing false leaves attaching the row to the RecyclerView, while parent still supplies
        // the layout params.
        val view = inflater.inflate(R.layout.item_settle_prepay_fee, parent, false)
        return PrepayFeeViewHolder(context, view)
    }

    inner class PrepayFeeViewHolder: BaseViewHolder<SettlementPayment> {

        private val payTimeView: TextView
        private val payFeeMoneyView: TextView
        private val payTypeView: TextView
        private val billNumView: TextView
        private val billPaySerialNumView: TextView
        private val refundMoneyView: TextView

        /**
         * Finding the views here means binding a recycled row needs no view lookups.
         */
        constructor(context: Context, itemView: View): super(context, itemView) {
            payTimeView = itemView.findViewById(R.id.tv_pay_time)
            payFeeMoneyView = itemView.findViewById(R.id.tv_pay_fee_money)
            payTypeView = itemView.findViewById(R.id.tv_pay_type)
            billNumView = itemView.findViewById(R.id.tv_bill_num)
            billPaySerialNumView = itemView.findViewById(R.id.tv_bill_pay_serial_num)
            refundMoneyView = itemView.findViewById(R.id.tv_refund_money)
        }

        /**
         * Every field is set on each bind, so a recycled row never keeps text from the record it
         * showed before.
         */
        override fun bindItem(item: SettlementPayment, position: Int) {
            payTimeView.text = item.payTime
            payFeeMoneyView.text = item.payAmountText
            payTypeView.text = item.payMethodText
            billNumView.text = item.billNo
            billPaySerialNumView.text = item.payTransNo
            refundMoneyView.text = item.refundAmountText
        }

    }
}
