/*
 * Binds each notify-me approval record to an ApprovalListItem row: read state, type, a status tag,
 * date, title, creator and serial number. Every row is a freshly built ApprovalListItem, so the
 * adapter has a single view type.
 */
package com.valronia.staff.approval.list.notifyme

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.approval.list.bean.BeanListItemNotifyMe
import com.valronia.staff.approval.list.view.ApprovalListItem

class NotifyMeListAdapter(context: Context) : BaseAdapter<BeanListItemNotifyMe>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanListItemNotifyMe> {
        val view = ApprovalListItem(context)
        return ItemViewHolder(context, view)
    }

    inner class ItemViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanListItemNotifyMe>(context, itemView) {

        override fun bindItem(itemData: BeanListItemNotifyMe, itemIndex: Int) {
            val item = itemView
            if (item is ApprovalListItem) {
                item.setReadStatus(itemData.isRead())
                item.setTypeStr(itemData.procTypeName)
                // Status picks the tag colour: cancelled or denied rows are red, while done,
                // in-progress and all other statuses are green.
                when {
                    itemData.isStatusDone() || itemData.isStatusDoing() -> item.setTagText(itemData.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                    itemData.isStatusCancel() || itemData.isStatusDeny() -> item.setTagText(itemData.applyStatusName, ApprovalListItem.ColorStyle.RED)
                    else -> item.setTagText(itemData.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                }
                item.setDate(itemData.applyCreateTime)
                item.setTitle(itemData.title)
                item.setCreator(itemData.initUserName)
                item.setApprovalId(itemData.serialNum)
                item.alignTypeLayout()
                // Only the last row shows bottom space; with 5 items, index 4 shows it. Rows are
                // reused, so the else branch must hide it again.
                if (itemIndex >= itemCount - 1) {
                    item.showBottomSpace()
                } else {
                    item.hideBottomSpace()
                }
            }
        }
    }
}
