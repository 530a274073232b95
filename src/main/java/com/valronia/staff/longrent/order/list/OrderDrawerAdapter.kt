/*
 * Lists drawer filter options as checkboxes whose checked state is written straight back into each
 * BeanDrawerItem. The item list itself therefore holds the user's selection for whoever reads it
 * afterwards; the adapter keeps no separate state.
 */
package com.valronia.staff.longrent.order.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanDrawerConfig

class OrderDrawerAdapter(context: Context): BaseAdapter<BeanDrawerConfig.BeanDrawerItem>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DrawerItemViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(
            R.layout.common_item_drawer_list,
            parent,
            false
        )
        return DrawerItemViewHolder(context, itemView)
    }

    inner class DrawerItemViewHolder(context: Context, itemView: View):
        BaseViewHolder<BeanDrawerConfig.BeanDrawerItem>(context, itemView){
        private val checkBox: CheckBox = itemView.findViewById(R.id.tv_drawer_text)
        override fun bindItem(item: BeanDrawerConfig.BeanDrawerItem, position: Int) {

            // The old listener is removed before isChecked is set; otherwise, on a recycled
            // holder, setting the new item's state would fire the previous item's listener and
            // overwrite that item's isSelected.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = item.name
            checkBox.isChecked = item.isSelected
            // Each toggle changes the bound item in place and sends no adapter notification.
            checkBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, checked ->
                item.isSelected = checked
            })
        }
    }
}
