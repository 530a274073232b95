/*
 * Feeds CNPinyin-wrapped cities into a RecyclerView and also supplies the sticky headers a
 * StickyHeaderAdapter user draws. Each row shows its city's areaName. Each header shows the first
 * character of the item at a position, and getHeaderId turns that same character into a Long. Both
 * header methods index the adapter's items list by position, so the position must fall inside that
 * list.
 */
package com.valronia.thirdplatform.select.city.nationwide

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

class CityAdapter(context: Context) : BaseAdapter<CNPinyin<BeanCity>>(context),
    StickyHeaderAdapter<RecyclerView.ViewHolder> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return createHeaderViewHolder(parent)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateHeaderViewHolder returns createHeaderViewHolder's
        // HeaderViewHolder.
        bindHeaderViewHolder(holder as HeaderViewHolder, position)
    }

    // Items sharing a first letter share a sticky header.
    override fun getHeaderId(position: Int): Long {
        // For example, firstChar 'A' has code 65, so every row starting with 'A' reports id 65.
        return items[position].firstChar.code.toLong()
    }

    fun bindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bindIndex(position)
    }

    fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        return HeaderViewHolder(
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.thirdplatform_item_select_city_whole_header,
                parent,
                false
            )
        )
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.thirdplatform_item_select_city_whole, parent, false)
        // viewType is ignored, so every row inflates the same layout.
        return ItemViewHolder(context, view)
    }

    inner class ItemViewHolder(context: Context, itemView: View) :
        BaseViewHolder<CNPinyin<BeanCity>>(context, itemView) {
        private val tvContactName = itemView.findViewById<TextView>(R.id.tv_contact_name)

        override fun bindItem(item: CNPinyin<BeanCity>, position: Int) {
            // areaName is nullable; a null is passed to the TextView as null text, which shows as
            // empty.
            tvContactName.text = item.data.areaName
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHeadIndex = itemView.findViewById<TextView>(R.id.tv_head_index)

        fun bindIndex(position: Int) {
            // Reads the same firstChar that getHeaderId uses, so the label matches the grouping.
            tvHeadIndex.text = items[position].firstChar.toString()
        }
    }
}
