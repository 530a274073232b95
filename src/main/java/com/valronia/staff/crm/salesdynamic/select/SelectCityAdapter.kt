/*
 * Shows a list of pinyin-wrapped city, department or staff entries as rows with sticky letter
 * headers. Row views come from createItemViewHolder and header views from newHeaderViewHolder,
 * both inflated with the adapter's context. Header grouping comes from getHeaderId, which keys
 * each position by its firstChar, and the header text reads the same firstChar from the shared
 * items list. Each row's label depends on the wrapped bean's selectType.
 */
package com.valronia.staff.crm.salesdynamic.select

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
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem

class SelectCityAdapter(context: Context) :
    BaseAdapter<CNPinyin<BeanCityAndDepartmentAndStaffItem>>(context), StickyHeaderAdapter<RecyclerView.ViewHolder> {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CNPinyin<BeanCityAndDepartmentAndStaffItem>> {
        return createItemViewHolder(parent, viewType)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return newHeaderViewHolder(parent)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateHeaderViewHolder only ever returns a HeaderViewHolder,
        // built by newHeaderViewHolder.
        bindHeaderViewHolder(holder as HeaderViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View =
            inflater.inflate(R.layout.crm_item_select_city, parent, false)
        return CityViewHolder(context, itemView)
    }

    override fun getHeaderId(position: Int): Long {
        // Positions whose items share a first character get the same id and so share one header;
        // for example, two entries starting with 'B' both return the code of 'B'.
        val cnPinyin = items[position]
        return cnPinyin.firstChar.toLong()
    }

    fun bindHeaderViewHolder(headerViewHolder: HeaderViewHolder, i: Int) {
        headerViewHolder.bindPosition(i)
    }

    fun newHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View =
            inflater.inflate(R.layout.crm_item_select_city_header, parent, false)
        return HeaderViewHolder(itemView)
    }

    inner class CityViewHolder(context: Context, itemView: View) :
        BaseViewHolder<CNPinyin<BeanCityAndDepartmentAndStaffItem>>(context, itemView) {
        private val tvContactName: TextView

        init {
            tvContactName = itemView.findViewById(R.id.tv_contact_name)
        }

        override fun bindItem(item: CNPinyin<BeanCityAndDepartmentAndStaffItem>, position: Int) {
            // selectType picks the field: 0 shows areaName and 1 shows structName. 2 shows name,
            // adding the account in full-width parentheses when it is non-empty, so name X with
            // account 42 gives X（42）. Any other value shows an empty label.
            val name = when (item.data.selectType) {
                0 -> item.data.areaName
                1 -> item.data.structName
                2 -> if (item.data.account.isEmpty()) {
                    item.data.name
                } else {
                    item.data.name + "（" + item.data.account + "）"
                }
                else -> ""
            }
            tvContactName.setText(name)
            if (position + 1 < items.size) {
                val c = items[position].firstChar
                val firstChar = items[position + 1].firstChar
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val tvHeadIndex: TextView

        init {
            tvHeadIndex = itemView.findViewById(R.id.tv_head_index)
        }

        fun bindPosition(i: Int) {
            val cnPinyin = items[i]
            // Concatenating with an empty string turns the char into text.
            tvHeadIndex.setText("" + cnPinyin.firstChar)
        }
    }

}
