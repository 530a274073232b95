/*
 * Supplies the department rows and their sticky letter headers from one list of pinyin-wrapped
 * departments. Each row is an ApprovalListKVItem that shows the department name as its key.
 * StickyDecoration asks getHeaderId for each position and shows a new header where the id changes,
 * so the list must keep same-letter rows together. Headers read the first letter from the same
 * items list as the rows, so header and row positions always refer to the same department.
 */
package com.valronia.staff.approval.list.filter_department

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
import com.valronia.staff.approval.list.bean.BeanDepartment
import com.valronia.staff.approval.list.view.ApprovalListKVItem

class FilterDepartmentAdapter(context: Context) : BaseAdapter<CNPinyin<BeanDepartment>>(context),
        StickyHeaderAdapter<FilterDepartmentAdapter.HeaderHolder> {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<CNPinyin<BeanDepartment>> {
        // The view type is ignored, so every row gets the same key-value view.
        val kv = ApprovalListKVItem(context)
        return DepartmentItemHolder(context, kv)
    }

    // Items sharing the same first pinyin letter share one header
    override fun getHeaderId(position: Int): Long {
        // The id is the letter's character code, so 'A' gives 65 and 'B' gives 66.
        return items[position].firstChar.toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val lf = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = lf.inflate(R.layout.approval_item_header, parent, false)
        return HeaderHolder(itemView)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        // Header text is taken from the row at this position, so it shows that row's first letter.
        holder.bindHeaderText(position)
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val headerView = itemView.findViewById<TextView>(R.id.tv_head_index)

        fun bindHeaderText(position: Int) {
            headerView.text = items[position].firstChar.toString()
        }
    }

    inner class DepartmentItemHolder(context: Context, itemView: View) : BaseViewHolder<CNPinyin<BeanDepartment>>(context, itemView) {
        override fun bindItem(item: CNPinyin<BeanDepartment>, position: Int) {
            // The value side is cleared each time so a reused view never keeps text from another
            // row; only the department name is shown.
            if (itemView is ApprovalListKVItem) {
                (itemView as ApprovalListKVItem).setKey(item.data.structName)
                (itemView as ApprovalListKVItem).setValue("")
            }
        }
    }
}
