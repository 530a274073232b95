/*
 * Shows a list of BeanCommonItem entries as checkboxes and writes each tick straight into the
 * item's isSelected flag, so whoever holds the item objects sees the choice without any callback.
 * A tap clears every other selected item first, so afterwards only the tapped item can be
 * selected.
 */
package com.valronia.staff.index.pager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanIndexConfig

class CheckItemAdapter(context: Context): BaseAdapter<BeanIndexConfig.BeanCommonItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanIndexConfig.BeanCommonItem> {
        return inflateHolder(parent, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): CheckItemHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.common_item_drawer_list, parent, false)
        return CheckItemHolder(context, view)
    }

    inner class CheckItemHolder(context: Context, itemView: View): BaseViewHolder<BeanIndexConfig.BeanCommonItem>(context, itemView) {

        private val checkBox: CheckBox = itemView.findViewById(R.id.tv_drawer_text)

        override fun bindItem(item: BeanIndexConfig.BeanCommonItem, index: Int) {
            // The old listener is dropped before isChecked is set, so binding a recycled row does
            // not fire the previous item's listener and change that item's flag.
            checkBox.setOnCheckedChangeListener(null)

            checkBox.text = item.name
            checkBox.isChecked = item.isSelected

            checkBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Single choice: clear any earlier selection first
                    items.forEach {
                        if (it.isSelected) {
                            it.isSelected = false
                            notifyDataSetChanged()
                        }
                    }
                    // Example: with A selected, tapping B clears A, refreshes the list, then marks
                    // B; unchecking the selected item leaves none selected.
                    item.isSelected = isChecked
                }
            })
        }
    }
}
