/*
 * Renders each BeanRepairPosition as an inflated row that shows its garagePositionNo and a tick
 * image. The tick is visible only when isSelect is true. The activity changes those flags and then
 * refreshes the adapter.
 */
package com.valronia.staff.maintenance.edit.await_repair.repair_position

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairPosition

class RepairPositionAdapter(context: Context): BaseAdapter<BeanRepairPosition>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): BaseViewHolder<BeanRepairPosition> {
        val view = LayoutInflater.from(
            context).inflate(R.layout.maintenance_activity_maintenance_repair_position_item, null, false)
        return RepairPositionViewHolder(context, view)
    }

    inner class RepairPositionViewHolder(context: Context, itemView: View): BaseViewHolder<BeanRepairPosition>(context, itemView) {
        override fun bindItem(item: BeanRepairPosition, position: Int) {
            val tv_position_name = itemView.findViewById<TextView>(R.id.tv_position_name)
            val iv_select = itemView.findViewById<ImageView>(R.id.iv_select)
            tv_position_name?.text = item.garagePositionNo
            // Both branches set visibility because recycled rows keep the state left by their
            // previous item. Setting only VISIBLE would leave stale ticks on rows that are not
            // selected.
            if (item.isSelect) {
                iv_select?.visibility = View.VISIBLE
            } else {
                iv_select?.visibility = View.GONE
            }
        }

    }
}
