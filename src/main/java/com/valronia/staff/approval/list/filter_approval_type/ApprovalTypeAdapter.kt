/*
 * Binds CNPinyin-wrapped filter items to rows and supplies sticky letter headers for
 * StickyDecoration. Each row is an ApprovalListKVItem whose key is the item name and whose value
 * is left blank. Header ids come from each item's first pinyin letter, so consecutive rows with
 * the same letter share one header. This relies on the items already being sorted by letter.
 */
package com.valronia.staff.approval.list.filter_approval_type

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
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanFilterItem
import com.valronia.staff.approval.list.view.ApprovalListKVItem

class ApprovalTypeAdapter(context: Context) : BaseAdapter<CNPinyin<BeanFilterItem>>(context), StickyHeaderAdapter<ApprovalTypeAdapter.ApprovalTypeHeaderHolder> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CNPinyin<BeanFilterItem>> {
        val itemView = ApprovalListKVItem(context)
        return ApprovalTypeItemHolder(context, itemView)
    }

    /**
     * The header id is the character code of the first letter, for example 'B' gives 66. Rows with
     * equal ids are drawn under a single header.
     */
    override fun getHeaderId(position: Int): Long {
        return items[position].firstChar.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ApprovalTypeHeaderHolder {
        val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ApprovalTypeHeaderHolder(layoutInflater.inflate(R.layout.approval_item_header, parent, false))
    }

    /**
     * The header text is read from the item at this position, so it shows that row's first letter.
     */
    override fun onBindHeaderViewHolder(holder: ApprovalTypeHeaderHolder, position: Int) {
        holder.setHeadIndex(position)
    }

    inner class ApprovalTypeHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHeadIndex: TextView = itemView.findViewById(R.id.tv_head_index) as TextView

        fun setHeadIndex(position: Int) {
            tvHeadIndex.text = items[position].firstChar.toString()
        }
    }

    inner class ApprovalTypeItemHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanFilterItem>>(context, itemView) {

        /**
         * The value is set to an empty string on every bind so a recycled row never keeps an old
         * value. The type check always passes for views made by onCreateViewHolder.
         */
        override fun bindItem(item: CNPinyin<BeanFilterItem>, i: Int) {
            val curView = itemView
            if (curView is ApprovalListKVItem) {
                curView.setKey(item.data.name)
                curView.setValue("")
            }
        }
    }
}
