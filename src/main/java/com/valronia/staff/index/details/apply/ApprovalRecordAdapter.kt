/*
 * Binds approval record entries to the rows of a RecyclerView list. Every row, whatever its view
 * type, inflates the same layout. Its holder looks up four TextViews once, when it is created, and
 * bindItem then copies the end time, task name, assignee name and full message into them.
 */
package com.valronia.staff.index.details.apply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanActInstList

/**
 * Description:车辆看板-详情页面-申请审批记录
 */
class ApprovalRecordAdapter(context: Context) : BaseAdapter<BeanActInstList>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanActInstList> {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanActInstList> {
        // 创建ContentView
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing parent with false takes layout parameters from the parent without attaching the
        // row, which the RecyclerView does itself.
        val itemView = inflater.inflate(R.layout.index_item_apply_info_used_list, parent, false)
        return ApprovalRecordViewHolder(context, itemView)
    }

    inner class ApprovalRecordViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanActInstList>(context, itemView) {
        private val tvApprovalTime = itemView.findViewById<TextView>(R.id.tv_approval_time)
        private val tvAppNodName = itemView.findViewById<TextView>(R.id.tv_apply_nod_name)
        private val tvAppApprover = itemView.findViewById<TextView>(R.id.tv_apply_approver)
        private val  tvAppDescribe = itemView.findViewById<TextView>(R.id.tv_apply_describe)

        /**
         * Only sets text, so a reused holder shows the new item's values with nothing left over
         * from the previous one.
         */
        override fun bindItem(item: BeanActInstList, position: Int) {
            tvApprovalTime.text = item.endTime
            tvAppNodName.text = item.taskDefName
            tvAppApprover.text = item.assigneeName
            tvAppDescribe.text = item.fullMsg
        }
    }
}
