/*
 * Shows each year-check record as a ReimbursementCarListItemView created in code, whatever the
 * viewType. The holder forwards the record to that view's bindRecord.
 */
package com.valronia.inspection.reimbursement.car_list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.inspection.bean.BeanReimbursementYearCheckRecord

/**
 * 选择添加的车辆列表adapter
 */

class ReimbursementCarAdapter(context: Context)
    : BaseAdapter<BeanReimbursementYearCheckRecord>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanReimbursementYearCheckRecord> {
        return ReimbursementCarViewHolder(context, ReimbursementCarListItemView(context))
    }

    inner class ReimbursementCarViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanReimbursementYearCheckRecord>(context, itemView) {

        /**
         * The type check guards the cast, so a holder whose itemView is another type binds
         * nothing.
         */
        override fun bindItem(item: BeanReimbursementYearCheckRecord, position: Int) {
            val view = itemView
            if (view is ReimbursementCarListItemView) {
                view.bindRecord(item)
            }

        }
    }
}
