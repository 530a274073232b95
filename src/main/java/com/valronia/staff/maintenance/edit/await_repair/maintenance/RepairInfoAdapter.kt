/*
 * Shows each BeanAddRepairInfo row as a RepairPriceItemView built in code and passes the shared
 * priceItems list to every row's bindData. A tap on a row's tv_modify view is reported through the
 * OnItemEditListener stored by getItemListener.
 */
package com.valronia.staff.maintenance.edit.await_repair.maintenance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.edit.views.RepairPriceItemView

class RepairInfoAdapter(context: Context, private val priceItems: ArrayList<BeanPriceItem>?) :
    BaseAdapter<BeanAddRepairInfo>(context) {

    /**
     * Stays null until getItemListener is called, so taps before then do nothing. A later call
     * replaces the earlier listener.
     */
    private var listener: OnItemEditListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup, position: Int
    ): BaseViewHolder<BeanAddRepairInfo> {
        val view = RepairPriceItemView(context)
        return RepairInfoViewHolder(context, view)
    }

    fun getItemListener(listener: OnItemEditListener) {
        this.listener = listener
    }

    interface OnItemEditListener {
        fun onItemEdit(item: BeanAddRepairInfo?)
    }

    inner class RepairInfoViewHolder(context: Context, itemView: RepairPriceItemView) :
        BaseViewHolder<BeanAddRepairInfo>(context, itemView) {

        override fun bindItem(item: BeanAddRepairInfo, position: Int) {
            val repairInfoItem: RepairPriceItemView = itemView as RepairPriceItemView
            repairInfoItem.bindData(item, priceItems)
            // The click listener is set again on every bind, so a recycled row reports the item it
            // now holds. A row layout without tv_modify gets no listener.
            itemView.findViewById<TextView>(R.id.tv_modify)?.setOnClickListener(
                View.OnClickListener {
                    listener?.onItemEdit(item)
                }
            )
        }
    }
}
