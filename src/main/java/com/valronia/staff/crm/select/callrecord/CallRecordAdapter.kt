/*
 * Shows each call record as one list row. onCreateViewHolder inflates the row layout and wraps it
 * in CallRecordViewHolder, which looks up its four text views once. bindItem then fills those
 * views each time the row is bound to another record.
 */
package com.valronia.staff.crm.select.callrecord

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanCallRecord

/**
 * 沟通记录列表适配器
 */
class CallRecordAdapter(context: Context) : BaseAdapter<BeanCallRecord>(context) {

    /**
     * 列表条目
     */
    inner class CallRecordViewHolder(context: Context, itemView: View)
        : BaseViewHolder<BeanCallRecord>(context, itemView) {

        /**
         * The views are looked up once per holder, so rebinding a recycled row does not search the
         * layout again.
         */
        private val mTvName: TextView = itemView.findViewById(R.id.tv_call_info)
        private val mTvReleaseNews: TextView = itemView.findViewById(R.id.tv_release_news)
        private val mTvStartTime: TextView = itemView.findViewById(R.id.tv_start_time)
        private val mTvDuration: TextView = itemView.findViewById(R.id.tv_duration)

        override fun bindItem(item: BeanCallRecord, position: Int) {
            // 名称
            if (!item.linkmanName.isNullOrEmpty()) {
                // With a name, the row reads name, a space, then phone: name "A" with phone "1"
                // shows "A 1".
                mTvName.text = item.linkmanName + " " + item.linkmanPhone
            } else {
                // A null or empty name shows only the phone, so the text never starts with a lone
                // space.
                mTvName.text = item.linkmanPhone.toString()
            }
            // 是否展示发布动态
            if (item.isShowReleaseNews(item.bindStatus)) {
                // Both branches set visibility, so a recycled row never keeps the previous
                // record's label state. GONE means a hidden label takes up no space.
                mTvReleaseNews.visibility = View.VISIBLE
            } else {
                mTvReleaseNews.visibility = View.GONE
            }
            // 开始时间
            mTvStartTime.text = item.createTime
            // 通话时长
            mTvDuration.text = item.callDurationStr

        }
    }

    /**
     * 创建列表条目
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the root's layout params resolve.
        val itemView = inflater.inflate(R.layout.crm_item_call_record_list, parent, false)
        return CallRecordViewHolder(context, itemView)
    }
}
