/*
 * Binds each BeanListItemMine to an ApprovalListItem row. The holder fills the type, status tag,
 * date, title, creator, serial number and current handler, then aligns the type layout. Every view
 * type gets the same holder. The last row adds extra bottom space.
 */
package com.valronia.staff.approval.list.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.approval.list.bean.BeanListItemMine
import com.valronia.staff.approval.list.view.ApprovalListItem

class ApprovalListAdapter(context: Context) : BaseAdapter<BeanListItemMine>(context) {
    override fun onCreateViewHolder(group: ViewGroup, i: Int): BaseViewHolder<BeanListItemMine> {
        return createItemHolder(group, i)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanListItemMine> {
        return ItemHolder(context, ApprovalListItem(context))
    }


    inner class ItemHolder(context: Context, itemView: View) : BaseViewHolder<BeanListItemMine>(context, itemView) {
        /**
         * @param i item的位置
         */
        override fun bindItem(bean: BeanListItemMine, i: Int) {

            if (itemView is ApprovalListItem) {
                val item: ApprovalListItem = itemView as ApprovalListItem

                item.setTypeStr(bean.procTypeName)

                // Done and in-progress statuses get a green tag, and cancelled or denied ones get
                // red. Any other status falls back to green, so only the second branch changes the
                // color.
                if (bean.isStatusDone() || bean.isStatusDoing()) {
                    item.setTagText(bean.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                } else if (bean.isStatusCancel() || bean.isStatusDeny()) {
                    item.setTagText(bean.applyStatusName, ApprovalListItem.ColorStyle.RED)
                }else {
                    item.setTagText(bean.applyStatusName, ApprovalListItem.ColorStyle.GREEN)
                }

                item.setDate(bean.applyCreateTime)
                item.setTitle(bean.title)
                item.setCreator(bean.initUserName)
                item.setApprovalId(bean.serialNum)
                item.setHandleStatus(bean.applyCurrentOperator4app)

                item.alignTypeLayout()

                // Only the last position shows the bottom space, for example i = 9 when there are
                // 10 items. Every other row hides it explicitly, because a recycled view would
                // otherwise keep the space from its previous binding.
                if (i >= (getItemCount() - 1)) {
                    item.showBottomSpace()
                } else {
                    item.hideBottomSpace()
                }

            }

        }

    }

}
