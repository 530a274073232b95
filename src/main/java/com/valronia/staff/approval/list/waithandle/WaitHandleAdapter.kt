/*
 * Binds approval items awaiting handling into ApprovalListItem rows, built in code for every view
 * type. Each bind sets the overdue tag, dates, title, creator and serial number, then toggles the
 * bottom spacer for the last row.
 */
package com.valronia.staff.approval.list.waithandle

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.core.AppContextHolder
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.approval.R
import com.valronia.staff.approval.list.bean.BeanListItemWaitHandle
import com.valronia.staff.approval.list.view.ApprovalListItem

class WaitHandleAdapter(context: Context) : BaseAdapter<BeanListItemWaitHandle>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanListItemWaitHandle> {
        val itemView = ApprovalListItem(context)
        return WaitHandleViewHolder(context, itemView)
    }

    inner class WaitHandleViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanListItemWaitHandle>(context, itemView) {

        override fun bindItem(item: BeanListItemWaitHandle, position: Int) {
            // Rows that are not ApprovalListItem are left untouched.
            val itemView = itemView as? ApprovalListItem ?: return

            itemView.setTypeStr(item.procTypeName)

            // Status 10 gives a yellow tag and 20 a red one; 0 and any other value clear the tag,
            // so a recycled row never keeps a stale label.
            when (item.overdueStatus) {
                10 -> {
                    itemView.setTagText(AppContextHolder.getString(R.string.approval_list_item_tag_dangerous), ApprovalListItem.ColorStyle.YELLOW)
                }
                20 -> {
                    itemView.setTagText(AppContextHolder.getString(R.string.approval_list_item_tag_out_of_date), ApprovalListItem.ColorStyle.RED)
                }
                0 -> {
                    itemView.setTagText("")
                }
                else -> {
                    itemView.setTagText("")
                }
            }

            itemView.setDate(item.applyCreateTime)

            // The due date is always drawn in green here, whatever the overdue status is.
            itemView.setDueDate(item.dueTime, ApprovalListItem.ColorStyle.GREEN, false)

            itemView.setTitle(item.title)

            itemView.setCreator(item.initUserName)
            itemView.setApprovalId(item.serialNum)

            itemView.alignTypeLayout()

            // With 5 items only position 4 gets the spacer; the else branch hides it again on
            // recycled rows.
            if (position >= itemCount - 1) {
                itemView.showBottomSpace()
            } else {
                itemView.hideBottomSpace()
            }
        }
    }

}
