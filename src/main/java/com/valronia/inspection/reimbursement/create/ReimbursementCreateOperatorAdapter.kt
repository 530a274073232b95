/*
 * Feeds a RecyclerView list of BeanReimbursementOperator rows, each drawn by a newly created
 * ReimbursementCreateOperatorItemView. On bind, the holder formats the name and account through a
 * string resource into the row's text. It hides the bottom divider on the final row and shows it
 * on every other row.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementOperator

class ReimbursementCreateOperatorAdapter(context: Context) :
    BaseAdapter<BeanReimbursementOperator>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReimbursementOperator> {
        return createOperatorHolder(parent, viewType)
    }

    /**
     * viewType is not used, so every row gets the same holder and view class.
     */
    fun createOperatorHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReimbursementOperator> {
        return ReimbursementCreateOperatorViewHolder(context, ReimbursementCreateOperatorItemView(context))
    }

    inner class ReimbursementCreateOperatorViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanReimbursementOperator>(context, itemView) {
        override fun bindItem(item: BeanReimbursementOperator, position: Int) {
            if (itemView is ReimbursementCreateOperatorItemView) {
                val content = AppContextHolder.getContext().getString(R.string.inspection_reimbursement_create_operator_contnet,
                    item.name, item.account)
                (itemView as ReimbursementCreateOperatorItemView).setContent(content)
                // With itemCount 3, positions 0 and 1 show the divider and position 2 hides it.
                // itemCount is read at bind time, so the choice depends on the list size when the
                // row is bound.
                if (position >= itemCount - 1) {
                    (itemView as ReimbursementCreateOperatorItemView).hideBottomLine()
                } else {
                    (itemView as ReimbursementCreateOperatorItemView).showBottomLine()
                }
            }
        }
    }
}
