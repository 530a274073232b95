/*
 * Binds finished approval records (BeanListItemDone) to ApprovalListItem rows in a
 * RecyclerView-style list. onCreateViewHolder builds each row in code, and ViewHolder.bindItem
 * copies type, status tag, date, title, creator and serial number into it. bindItem also adds
 * extra bottom space under the last row.
 */
package com.valronia.staff.approval.list.done

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.approval.list.bean.BeanListItemDone
import com.valronia.staff.approval.list.view.ApprovalListItem

class ApprovalListAdapter(context: Context) : BaseAdapter<BeanListItemDone>(context) {

    /**
     * viewType is ignored, so every row is a new ApprovalListItem with no layout params set here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanListItemDone> {
        val approvalListItem = ApprovalListItem(context)
        return ViewHolder(context, approvalListItem)
    }

    inner class ViewHolder(context: Context, itemView: View): BaseViewHolder<BeanListItemDone>(context, itemView) {

        override fun bindItem(item: BeanListItemDone, position: Int) {
            val approvalListItem = itemView
            // If the item view is not an ApprovalListItem, nothing is bound and the row keeps its
            // old contents.
            if (approvalListItem is ApprovalListItem) {
                approvalListItem.setTypeStr(item.procTypeName)
                // Done and any unmatched status show a green tag, while cancelled and denied show
                // red; the label text always comes from applyStatusName.
                when {
                    item.isStatusDone()  -> approvalListItem.setTagText(item.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                    item.isStatusCancel() -> approvalListItem.setTagText(item.applyStatusName, ApprovalListItem.ColorStyle.RED)
                    item.isStatusDeny() -> approvalListItem.setTagText(item.applyStatusName, ApprovalListItem.ColorStyle.RED)
                    else -> approvalListItem.setTagText(item.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                }
                approvalListItem.setDate(item.applyCreateTime)
                approvalListItem.setTitle(item.title)
                approvalListItem.setCreator(item.initUserName)
                approvalListItem.setApprovalId(item.serialNum)
                approvalListItem.alignTypeLayout()

                // Only the last position shows the bottom space; for example, with itemCount 5
                // only position 4 does. The else branch is needed because recycled rows that were
                // once last would otherwise keep the space.
                if (position >= itemCount - 1) {
                    approvalListItem.showBottomSpace()
                } else {
                    approvalListItem.hideBottomSpace()
                }
            }
        }
    }
}
