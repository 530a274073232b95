/*
 * Shows each filter drawer option as a check box whose checked state is stored on the option item
 * itself, so the current selection can be read back from the items.
 */
package com.valronia.module_carquery.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanDrawerConfig.BeanDrawerItem

class DrawerListAdapter(context: Context) : BaseAdapter<BeanDrawerItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanDrawerItem> {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        val view = inflater.inflate(R.layout.common_item_drawer_list, parent, false)
        return DrawerViewHolder(context, view)
    }

    inner class DrawerViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanDrawerItem>(context, itemView) {

        private val checkBox = itemView.findViewById<CheckBox>(R.id.tv_drawer_text)

        override fun bindItem(item: BeanDrawerItem, position: Int) {
            // The listener is removed before isChecked is set because a recycled holder still
            // carries the previous item's listener. Without this step, setting the box would write
            // this item's state into that earlier item.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = item.name
            checkBox.isChecked = item.isSelected
            // From here on, each tap updates isSelected on the item now bound to this row.
            checkBox.setOnCheckedChangeListener { _, isChecked -> item.isSelected = isChecked }
        }
    }
}
