/*
 * Supplies RecyclerView rows for the paged list of repair parts. onCreateViewHolder inflates the
 * row layout into a PartsViewHolder, which finds its name label once and then writes each bound
 * item's name into it.
 */
package com.valronia.staff.maintenance.select.parts

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig.BeanPartsItem

class PartsAdapter(context: Context) : BaseAdapter<BeanPartsItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanPartsItem> {
        return createPartsViewHolder(parent, viewType)
    }

    fun createPartsViewHolder(parent: ViewGroup, viewType: Int): PartsViewHolder {
        // Inflates against parent to get layout parameters but with attach set to false, because
        // RecyclerView attaches the row itself.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.maintenance_item_parts_list, parent, false)
        return PartsViewHolder(context, view)
    }

    inner class PartsViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanPartsItem>(context, itemView) {
        private val nameTextView: TextView

        override fun bindItem(data: BeanPartsItem, position: Int) {

            nameTextView.text = data.repairItemName

        }

        /**
         * Runs when the holder is built, so the label is found before any bindItem call reuses it.
         */
        init {

            nameTextView = itemView.findViewById(R.id.tv_name_char)
        }
    }

}
