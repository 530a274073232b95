/*
 * Backs the city list: each row shows the wrapped city's areaName, and the StickyHeaderAdapter
 * side lets a sticky decoration draw a letter header over rows sharing a first character. Header
 * ids and header text are both taken from items[position].firstChar, so they always agree.
 */
package com.valronia.thirdplatform.select.city.online

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.utils.pinyin.CNPinyin
import com.valronia.core.utils.pinyin.StickyHeaderAdapter
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.select.city.bean.BeanCity

class CityAdapter(context: Context): BaseAdapter<CNPinyin<BeanCity>>(context), StickyHeaderAdapter<CityAdapter.HeaderViewHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return HeaderViewHolder(inflater.inflate(R.layout.thirdplatform_item_select_city_online_header, parent, false))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ItemViewHolder(context, inflater.inflate(R.layout.thirdplatform_item_select_city_online, parent, false))
    }

    override fun getHeaderId(position: Int): Long {
        // The char's code becomes the header id, for example 'B' gives 66, so adjacent rows with
        // the same firstChar share an id.
        return items[position].firstChar.toLong()
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bindIndex(position)
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val indexView = itemView.findViewById<TextView>(R.id.tv_head_index)

        fun bindIndex(position: Int) {
            // The holder gets only a position, so it reads the first character straight from the
            // adapter's items.
            indexView.text = items[position].firstChar.toString()
        }
    }

    inner class ItemViewHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanCity>>(context, itemView) {

        private val nameView = itemView.findViewById<TextView>(R.id.tv_contact_name)

        override fun bindItem(item: CNPinyin<BeanCity>, position: Int) {
            // Only the city name is bound; the pinyin fields serve the headers, not the row.
            nameView.text = item.data.areaName
        }
    }

}
