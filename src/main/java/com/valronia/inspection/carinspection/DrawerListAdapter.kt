/*
 * RecyclerView adapter for the filter drawer that shows each BeanSortCase as a checkbox. Checking
 * or unchecking a box writes straight back into that item's sortChecked, so the selection lives in
 * the data list and not in the views.
 */
package com.valronia.inspection.carinspection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanInspectionScreen.BeanSortCase
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder

/**
 * 筛选抽屉列表适配器
 *
 */
class DrawerListAdapter(context: Context) : BaseAdapter<BeanSortCase>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanSortCase> {
        return createDrawerViewHolder(parent, viewType)
    }

    fun createDrawerViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.common_item_drawer_list, parent, false)
        return DrawerViewHolder(context, view)
    }

    inner class DrawerViewHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanSortCase>(context, itemView) {

        private val tvDrawerText = itemView.findViewById<CheckBox>(R.id.tv_drawer_text)

        override fun bindItem(item: BeanSortCase, position: Int) {
            // The old listener is removed before setting isChecked. Otherwise a recycled checkbox
            // would fire its previous listener and write this row's state into the previous item.
            tvDrawerText.setOnCheckedChangeListener(null)
            tvDrawerText.text = item.sortName
            tvDrawerText.isChecked = item.sortChecked
            // The new listener is attached only after the initial state has been applied, so only
            // user taps update the item.
            tvDrawerText.setOnCheckedChangeListener { _, isChecked ->
                item.sortChecked = isChecked
            }
        }

    }

}
