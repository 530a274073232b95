/*
 * Shows each BooleanDictItem as a checkable label whose check state mirrors the item's flag;
 * tapping a label flips the flag in the item itself and rebinds every row, and every label gets
 * the shared width held in itemWidth.
 */
package com.valronia.staff.crm.salesdynamic.salesclue

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.R
import com.valronia.common.bean.BooleanDictItem
import com.valronia.core.utils.display.DensityUtils

class LabelSelectAdapter(context: Context) : BaseAdapter<BooleanDictItem>(context) {

    /**
     * Starts at 100dp in pixels until updateItemWidth is called; a new value reaches labels only
     * when rows are bound again.
     */
    private var itemWidth = DensityUtils.dpToPx(100f)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BooleanDictItem> {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.common_green_select_label_textview, parent, false)
        return LabelViewHolder(context, itemView)
    }

    // three labels per row, separated by four gaps
    fun updateItemWidth(recyclerWidth: Int, distance: Int) {
        // For example, a 1000 px list with 10 px gaps gives (1000 - 40) / 3 = 320 px, with any
        // fraction dropped.
        itemWidth = ((recyclerWidth - distance * 4) / 3.0f).toInt()
    }

    inner class LabelViewHolder(context: Context, itemView: View) : BaseViewHolder<BooleanDictItem>(context, itemView) {

        private val tvLable: CheckBox = itemView.findViewById(R.id.tv_label)

        override fun bindItem(item: BooleanDictItem, position: Int) {
            tvLable.text = item.cldtName
            tvLable.isChecked = item.flag == true
            tvLable.width = itemWidth
            tvLable.setOnClickListener {
                // A null or false flag becomes true and a true one becomes false, so a null flag
                // counts as unchecked.
                item.flag = item.flag != true
                notifyDataSetChanged()
            }
        }

    }
}
