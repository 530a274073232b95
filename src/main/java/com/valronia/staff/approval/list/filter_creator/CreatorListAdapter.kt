/*
 * Recycler adapter that renders each staff member as an ApprovalListKVItem showing only a
 * formatted name-and-account key.
 */
package com.valronia.staff.approval.list.filter_creator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.approval.list.ApprovalUrlHelper
import com.valronia.staff.approval.list.bean.BeanCreator
import com.valronia.staff.approval.list.view.ApprovalListKVItem

class CreatorListAdapter(context: Context) : BaseAdapter<BeanCreator>(context) {

    /**
     * Every view type gets the same ApprovalListKVItem, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanCreator> {
        return ViewHolder(context, ApprovalListKVItem(context))
    }

    inner class ViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanCreator>(context, itemView) {

        override fun bindItem(data: BeanCreator, position: Int) {
            // Guards the cast, since the holder's view comes from onCreateViewHolder above. The
            // value side is hidden so only the key shows.
            if (itemView is ApprovalListKVItem) {
                val left = ApprovalUrlHelper.formatNameWithParens(data.staffName, data.account)
                val view = itemView as ApprovalListKVItem
                view.setKey(left)
                view.hideValue()
            }
        }
    }
}
