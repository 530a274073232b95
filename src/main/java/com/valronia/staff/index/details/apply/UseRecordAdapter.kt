/*
 * Binds usage record entries to list rows in the same way as ApprovalRecordAdapter, with one
 * layout for every view type. Each holder looks up its two TextViews once, and bindItem writes the
 * record's indexId and due-date string into them.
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
import com.valronia.staff.index.bean.CarIndexUseRecordListBean

/**
 * Description:车辆看板-详情页面-使用记录
 */
class UseRecordAdapter(context: Context) : BaseAdapter<CarIndexUseRecordListBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CarIndexUseRecordListBean> {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CarIndexUseRecordListBean> {
        // 创建ContentView
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Same inflate pattern as the approval list: the row is sized by parent but attached later
        // by the RecyclerView.
        val itemView = inflater.inflate(R.layout.index_item_apply_info_service_list, parent, false)
        return UseRecordViewHolder(context, itemView)
    }

    inner class UseRecordViewHolder(context: Context, itemView: View) : BaseViewHolder<CarIndexUseRecordListBean>(context, itemView) {
        private val tvId = itemView.findViewById<TextView>(R.id.tv_id)
        private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)

        /**
         * Both fields are rewritten on every bind, so recycled rows never keep an earlier record's
         * text.
         */
        override fun bindItem(item: CarIndexUseRecordListBean, position: Int) {
            tvId.text = item.indexId
            tvTime.text = item.indexEffectiveDueDateString
        }
    }
}
