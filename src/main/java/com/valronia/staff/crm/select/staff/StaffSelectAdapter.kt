/*
 * Feeds a RecyclerView of staff entries, each wrapped as CNPinyin, and groups them under sticky
 * index headers. A row's group is its firstChar. getHeaderId turns that character into the id the
 * sticky-header code compares, and HeaderViewHolder prints the same character, so rows sharing a
 * firstChar share one header. The list must be ordered so that equal firstChar values sit next to
 * each other. Both view holders are inner classes because they read the adapter's items list
 * directly.
 */
package com.valronia.staff.crm.select.staff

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
import com.valronia.staff.crm.bean.BeanStaffItem

class StaffSelectAdapter(context: Context) : BaseAdapter<CNPinyin<BeanStaffItem>>(context),
    StickyHeaderAdapter<StaffSelectAdapter.HeaderViewHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        val header = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.thirdplatform_item_select_city_online_header,
            parent,
            false
        )
        return HeaderViewHolder(header)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.crm_item_select_staff,
            parent,
            false
        )
        return ContactViewHolder(context, view)
    }

    override fun onBindHeaderViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.bindIndex(position)
    }

    /**
     * Consecutive rows with an equal firstChar return the same id, which places them under one
     * header. A different id starts a new group.
     */
    override fun getHeaderId(position: Int): Long {
        return items[position].firstChar.toLong()
    }

    inner class ContactViewHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanStaffItem>>(
        context,
        itemView
    ) {
        private val contactNameView =
            itemView.findViewById<TextView>(R.id.tv_contact_name)
        private val lineView =
            itemView.findViewById<View>(R.id.view_line)

        override fun bindItem(
            item: CNPinyin<BeanStaffItem>,
            position: Int
        ) {
            contactNameView.setText(item.data.name)
            // Traced for firstChar values A, A, B: row 0 shows the line, row 1 hides it because
            // row 2 starts B, and row 2 hides it because no row follows.
            val nextIndex = position + 1
            // 相邻item之间判断是否有竖线
            if (nextIndex < items.size && items[position].firstChar == items[nextIndex].firstChar) {
                lineView.visibility = View.VISIBLE
            } else {
                lineView.visibility = View.GONE
            }
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headIndexView =
            itemView.findViewById<TextView>(R.id.tv_head_index)

        /**
         * Takes the adapter position of a row, not a group number, and shows that row's firstChar.
         */
        fun bindIndex(position: Int) {
            headIndexView.setText(items[position].firstChar.toString())
        }
    }
}
