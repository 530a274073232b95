/*
 * Shows each BeanIssue as one IndexEditChoiceItem2 row with its billNumber. Every viewType gets
 * the same row, built in code by createIssueHolder and filled by the inner holder on bind.
 */
package com.valronia.staff.index.components.issue

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.index.bean.BeanIssue
import com.valronia.staff.index.view.IndexEditChoiceItem2

class IssueAdapter(context: Context) : BaseAdapter<BeanIssue>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanIssue> {
        return createIssueHolder(parent, viewType)
    }

    fun createIssueHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
        val item = IndexEditChoiceItem2(context)
        return IssueViewHolder(context, item)
    }

    inner class IssueViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanIssue>(context, itemView) {
        /**
         * The safe cast leaves the row unchanged if the holder wraps any other view.
         */
        override fun bindItem(item: BeanIssue, position: Int) {
            (itemView as? IndexEditChoiceItem2)?.setValue(item.billNumber)
        }
    }
}
