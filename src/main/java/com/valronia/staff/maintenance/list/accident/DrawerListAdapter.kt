/*
 * Shows drawer filter options as checkboxes. A flag given to the constructor picks one of two row
 * layouts, and that choice holds for every row. Each row writes its checked state straight back
 * into its item, so the list items themselves record what the user selected.
 */
package com.valronia.staff.maintenance.list.accident

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanDrawerConfig

class DrawerListAdapter(context: Context, viewType: Int) : BaseAdapter<BeanDrawerConfig.BeanDrawerItem>(context) {

    /**
     * Compared only with maintenanceViewType, and any other value, drawerViewType included, gives
     * the generic layout.
     */
    private val viewType: Int

    init {
        this.viewType = viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerItemHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The viewType argument from RecyclerView is ignored here; the value fixed at construction
        // decides the layout.
        if (this.viewType == maintenanceViewType) {
            val itemView = inflater.inflate(R.layout.maintenance_item_drawer_list_maintencance, parent, false)
            return DrawerItemHolder(context, itemView)
        } else {
            val itemView = inflater.inflate(R.layout.maintenance_item_drawer_list, parent, false)
            return DrawerItemHolder(context, itemView)
        }
    }

    /**
     * The values callers pass as the constructor's viewType.
     */
    companion object DrawerViewTypes {
        val maintenanceViewType: Int = 0
        var drawerViewType: Int = 1
    }

    inner class DrawerItemHolder(context: Context, itemView: View) : BaseViewHolder<BeanDrawerConfig.BeanDrawerItem>(context, itemView) {

        private val checkBox: CheckBox

        init {
            checkBox = itemView.findViewById<CheckBox>(R.id.tv_drawer_text)
        }

        override fun bindItem(item: BeanDrawerConfig.BeanDrawerItem, position: Int) {
            // The old listener is removed before isChecked is set; otherwise, in a recycled row,
            // setting the state would fire the previous binding's listener and overwrite the item
            // that row showed before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = item.name
            checkBox.isChecked = item.isSelected
            // Only the bound item is changed and no notify call follows, so whoever reads the
            // selection must read it from the items.
            checkBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                item.isSelected = isChecked
            })
        }

    }

}
