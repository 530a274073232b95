/*
 * Binds duration entries to list rows. Each row shows a title, a day count formatted from a string
 * resource, and a start-to-expiry interval. Each row also holds its own nested list of approval
 * records, drawn by ApproveDetailAdapter. Every bind builds a fresh adapter and layout manager for
 * that nested list and fills it with the entry's records.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanApproveDetail

class ReplaceDurationAdapter(context: Context) : BaseAdapter<BeanApproveDetail.BeanReplaceDurationInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanApproveDetail.BeanReplaceDurationInfo> {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ReplaceDurationHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.longtent_item_approve_replace_duration_list,
                parent,
                false)
        return ReplaceDurationHolder(context, view)
    }

    inner class ReplaceDurationHolder(context: Context, itemView: View) : BaseViewHolder<BeanApproveDetail.BeanReplaceDurationInfo>(context, itemView) {

        private val tvReplaceDurationTitle: TextView = itemView.findViewById(R.id.tv_replace_duration_title)
        private val tvReplaceDuration: TextView = itemView.findViewById(R.id.tv_replace_duration)
        private val tvReplaceDurationInterval: TextView = itemView.findViewById(R.id.tv_replace_duration_interval)
        /**
         * Nullable, so a layout without the nested list still binds the three text fields.
         */
        private val approveListView: RecyclerView? = itemView.findViewById(R.id.rv_approve_list)

        override fun bindItem(item: BeanApproveDetail.BeanReplaceDurationInfo, position: Int) {
            tvReplaceDurationTitle.text = item.replaceDurationTimesName
            // The day count is put into the resource's format pattern.
            tvReplaceDuration.text = String.format(String.format(
                    AppContextHolder.getString(R.string.longtent_order_manage_detail_tab_approve_detail_replace_x_day_char),
                    item.replaceDurationDays))
            // The start date and expiry date fill the interval pattern's two placeholders, in that
            // order.
            tvReplaceDurationInterval.text = String.format(
                    AppContextHolder.getString(R.string.longtent_order_manage_detail_time_x_to_x_char),
                    item.replaceDurationStartDate,
                    item.replaceDurationExpireDate)

            // A new adapter on each bind means a recycled row never shows the previous entry's
            // records. The nested list is replaced as a whole every time.
            val adapter = ApproveDetailAdapter(context)
            approveListView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            approveListView?.adapter = adapter
            adapter.replaceItems(item.replaceDurationActInstList)
        }
    }


}
