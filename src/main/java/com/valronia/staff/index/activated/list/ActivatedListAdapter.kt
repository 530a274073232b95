/*
 * Binds activated index records to list rows. onCreateViewHolder inflates the row layout and wraps
 * it in ItemViewHolder, which looks up its views once and fills them in bindItem. The status and
 * due-date rows are hidden when their strings are null or empty; the other fields are written
 * through label templates fetched from AppContextHolder. The divider and the release button appear
 * only when the user holds the release permission and the item allows release. A click on the
 * button passes the bound item to the listener given through setOnItemFreedListener.
 */
package com.valronia.staff.index.activated.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanItemActivatedInfo

/**
 * 已激活指标列表适配器
 */
class ActivatedListAdapter(context: Context) : BaseAdapter<BeanItemActivatedInfo>(context) {

    /**
     * Stays null until setOnItemFreedListener is called, so clicks before then do nothing; each
     * later call replaces the previous listener.
     */
    private var listener: OnItemFreedListener? = null

    /**
     * 释放指标button事件回调
     */
    fun setOnItemFreedListener(listener: OnItemFreedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemActivatedInfo> {
        val itemView = LayoutInflater.from(context).inflate(R.layout.index_item_index_activated_list, parent, false)
        return ItemViewHolder(context, itemView)
    }

    private inner class ItemViewHolder constructor(
            context: Context,
            itemView: View
    ) : BaseViewHolder<BeanItemActivatedInfo>(context, itemView) {

        private val orderNumView: TextView = itemView.findViewById(R.id.tv_order_num)
        private val indexStatusView: TextView = itemView.findViewById(R.id.tv_index_status)
        private val loseEfficacyTimeView: TextView = itemView.findViewById(R.id.tv_lose_efficacy_time)
        // 指标性质
        private val natureView: TextView = itemView.findViewById(R.id.tv_index_nature)
        // 指标类型
        private val typeView: TextView = itemView.findViewById(R.id.tv_index_type)
        private val cityView: TextView = itemView.findViewById(R.id.tv_index_city)
        private val entryPersonView: TextView = itemView.findViewById(R.id.tv_index_library_entry_person)
        // 指标来源
        private val sourceView: TextView = itemView.findViewById(R.id.tv_index_source)
        // 所属企业
        private val companyView: TextView = itemView.findViewById(R.id.tv_index_company)
        // 分割线
        private val lineView = itemView.findViewById<View>(R.id.view_line)
        // 释放指标
        private val freedView = itemView.findViewById<FunctionTextView>(R.id.tv_freed)

        /**
         * Every visibility is set in both branches because a recycled holder keeps the state of
         * the item it showed before.
         */
        override fun bindItem(item: BeanItemActivatedInfo, position: Int) {
            // 订单号
            orderNumView.text = item.indexId

            // 指标状态
            val indexStatusString = item.indexStatusString;
            if (indexStatusString == null || indexStatusString.isEmpty()) {
                indexStatusView.visibility = View.GONE
            } else {
                indexStatusView.visibility = View.VISIBLE
                indexStatusView.text = item.indexStatusString
                // The background is picked from the numeric status, while the text comes from the
                // separate status string.
                indexStatusView.setBackgroundResource(item.getIndexStatusBgColorRes(item.indexStatus))
            }
            // 失效时间
            val indexEffectiveDueString = item.indexEffectiveDueDateString
            if (indexEffectiveDueString == null || indexEffectiveDueString.isEmpty()) {
                loseEfficacyTimeView.visibility = View.GONE
            } else {
                loseEfficacyTimeView.visibility = View.VISIBLE
                // The due-date string fills the placeholder of the localized template.
                val string = String.format(AppContextHolder.getString(R.string.index_item_x_lose_efficacy_char),
                        indexEffectiveDueString
                )
                loseEfficacyTimeView.text = string
            }
            // 指标性质
            val indexPropertyString = item.indexPropertyString
            indexPropertyString.let {
                natureView.text = String.format(AppContextHolder.getString(R.string.index_item_nature_x_char), indexPropertyString)
            }
            // 指标类型
            val indexTypeString = item.indexTypeString
            // Type, city, entry person, source and company are formatted the same way, each into
            // its own label template.
            typeView.text = String.format(AppContextHolder.getString(R.string.index_item_type_x_char), indexTypeString)
            // 所在城市
            val indexCityName = item.indexCityName
            cityView.text = String.format(AppContextHolder.getString(R.string.index_item_city_x_char), indexCityName)

            // 入库人员
            val indexLibraryEntryPerson = item.createName
            entryPersonView.text = String.format(AppContextHolder.getString(R.string.index_activated_item_entry_person_x_char), indexLibraryEntryPerson)
            // 指标来源
            val indexSource = item.indexSourceString
            sourceView.text = String.format(AppContextHolder.getString(R.string.index_item_source_x_char), indexSource)
            // 所属企业
            val companyString = item.indexAffiliatedEnterprises
            companyView.text = String.format(AppContextHolder.getString(R.string.index_item_company_x_char), companyString)

            // 释放指标权限
            if (FunctionPermissionManager.hasPermission("2060302")) {
                // 可释放时显示分割线与【释放指标】按钮
                if (item.isShowReleaseButton) {
                    // The divider and the button show only when the permission check passes and
                    // the item allows release; both other paths hide them together.
                    lineView?.visibility = View.VISIBLE
                    freedView?.visibility = View.VISIBLE
                } else {
                    lineView?.visibility = View.GONE
                    freedView?.visibility = View.GONE
                }
            } else {
                lineView?.visibility = View.GONE
                freedView?.visibility = View.GONE
            }
            // The click listener is set again on every bind, so it reports the item now bound to
            // this holder and not one shown before recycling; it is set even while the button is
            // hidden.
            freedView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onItemFreed(item)
                }
            })
        }
    }

    /**
     * Implemented by the owner of the list to act on a release request for one item.
     */
    interface OnItemFreedListener {
        fun onItemFreed(item: BeanItemActivatedInfo)
    }
}
