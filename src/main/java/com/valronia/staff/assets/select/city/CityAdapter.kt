/*
 * Backs the city list: each row wraps a BeanCityItem in CNPinyin and shows its areaName, and rows
 * are grouped under sticky headers keyed by firstChar. The adapter serves two holder kinds,
 * ItemViewHolder through BaseAdapter's create path and HeaderViewHolder through the
 * StickyHeaderAdapter callbacks. Both read the same items list by position, so a header's letter
 * and its header id come from the same row.
 */
package com.valronia.staff.assets.select.city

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
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanCityItem

class CityAdapter(context: Context) : BaseAdapter<CNPinyin<BeanCityItem>>(context), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder<CNPinyin<BeanCityItem>> {
        return inflateItem(viewGroup, viewType)
    }

    override fun onCreateHeaderViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        return inflateHeader(viewGroup)
    }

    /**
     * The cast holds because onCreateHeaderViewHolder in this class only ever returns a
     * HeaderViewHolder.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        bindHeader(holder as HeaderViewHolder, position)
    }

    fun inflateItem(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.thirdplatform_item_select_city_online, parent, false)
        return ItemViewHolder(context, view)
    }

    /**
     * Rows with the same first character get equal ids, which is what groups them under one
     * header; e.g. every city whose firstChar is 'B' returns 66.
     */
    override fun getHeaderId(position: Int): Long {
        val city = items.get(position)
        return city.firstChar.toLong()
    }

    fun bindHeader(holder: HeaderViewHolder, position: Int) {
        holder.bindIndex(position)
    }

    fun inflateHeader(parent: ViewGroup): HeaderViewHolder {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.thirdplatform_item_select_city_online_header, parent, false)
        return HeaderViewHolder(view)
    }

    inner class ItemViewHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanCityItem>>(context, itemView) {

        private val nameView: TextView

        init {
            nameView = itemView.findViewById<TextView>(R.id.tv_contact_name)
        }

        override fun bindItem(city: CNPinyin<BeanCityItem>, position: Int) {
            nameView.text = city.data.areaName
        }
    }

    /**
     * Inner so bindIndex can read the adapter's items; it shows the same firstChar that
     * getHeaderId turns into the id.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val indexView: TextView

        init {
            indexView = itemView.findViewById<TextView>(R.id.tv_head_index)
        }

        fun bindIndex(position: Int) {
            val city = items.get(position)
            indexView.text = city.firstChar.toString()
        }
    }
}
