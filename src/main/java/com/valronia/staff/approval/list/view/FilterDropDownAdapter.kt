/*
 * Adapts a list of BeanFilterItem into drop-down rows, each showing the item's name. Every bind
 * sets the text colour from isSelect, green when selected and the other colour otherwise, so a
 * rebound row always reflects its current selection.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanFilterItem

class FilterDropDownAdapter(context: Context) : BaseAdapter<BeanFilterItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanFilterItem> {
        // viewType is ignored and every row uses one layout; attachToRoot false uses the parent
        // only for layout params.
        var view = LayoutInflater.from(context).inflate(R.layout.common_list_filter_drop_down_item, parent, false)
        return FilterItemHolder(context, view)
    }

    inner class FilterItemHolder(
        ctx: Context, itemView: View)
        : BaseViewHolder<BeanFilterItem>(ctx, itemView) {
        /**
         * Looked up once per holder instead of on every bind.
         */
        private val nameView = itemView.findViewById<TextView>(R.id.tv_name)

        override fun bindItem(item: BeanFilterItem, position: Int) {
            nameView.text = item.name
            if (item.isSelect) {
                nameView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF1ACB97))
            } else {
                nameView.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            }
        }
    }
}
