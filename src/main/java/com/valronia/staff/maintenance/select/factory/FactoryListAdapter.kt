/*
 * Adapter for the garage picker. Every row uses the same layout and shows only the garage name.
 * Taps reach the activity through the item-click listener from BaseAdapter, which
 * SelectFactoryActivity registers.
 */
package com.valronia.staff.maintenance.select.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanFactoryItem

/**
 * <p>
 * Function：工厂列表adapter
 * <p>
 */
class FactoryListAdapter(context: Context) : BaseAdapter<BeanFactoryItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FactoryItemHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.maintenance_item_factory_list, parent, false)
        return FactoryItemHolder(context, itemView)
    }

    inner class FactoryItemHolder(context: Context, itemView: View) : BaseViewHolder<BeanFactoryItem>(context, itemView) {

        private val nameTextView: TextView

        init {
            // The view is looked up once per holder, not on every bind.
            nameTextView = itemView.findViewById<TextView>(R.id.tv_name_char)
        }

        override fun bindItem(item: BeanFactoryItem, position: Int) {
            // garageName is the only field shown; nothing else in BeanFactoryItem reaches the row.
            nameTextView.text = item.garageName
        }
    }
}
