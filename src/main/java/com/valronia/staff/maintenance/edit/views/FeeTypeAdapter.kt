/*
 * Shows each BeanPriceItem as a fee-type label in a list. onCreateViewHolder inflates one row
 * layout per holder, and the holder repaints that row from the item's isSelected flag each time it
 * is bound.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanPriceItem

class FeeTypeAdapter(context: Context) : BaseAdapter<BeanPriceItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanPriceItem> {
        val layoutView = LayoutInflater.from(context)
                .inflate(R.layout.maintenance_add_repair_fee_type_item, null, false)
        return FeeTypeViewHolder(context, layoutView)
    }

    inner class FeeTypeViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanPriceItem>(context, itemView) {
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        private val layoutBg = itemView.findViewById<LinearLayout>(R.id.ll_container)

        /**
         * Both branches set the text color and the background together, so a recycled row that
         * showed a selected item is fully reset when it is rebound to an unselected one. For
         * example, isSelected true gives color_FF1ACB97 text on the green background, and false
         * gives color_FF969696 text on the gray one.
         */
        override fun bindItem(item: BeanPriceItem, position: Int) {
            tvName.text = item.name
            if (item.isSelected) {
                tvName.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
                tvName.postInvalidate()
                layoutBg.setBackgroundResource(R.drawable.maintenance_add_price_bg_green)
            } else {
                tvName.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
                tvName.postInvalidate()
                layoutBg.setBackgroundResource(R.drawable.maintenance_add_price_bg_gray)
            }
        }
    }
}
