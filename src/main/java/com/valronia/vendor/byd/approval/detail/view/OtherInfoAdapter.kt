/*
 * Adapts a list of titled info groups. Each holder shows the group title and hosts a nested
 * vertical RecyclerView whose ContentAdapter lists that group's pairs. This is the outer level of
 * the two-level list that ApprovalOtherInfoLayout feeds.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanApprovalDetail

/**
 * 其它信息的
 */
class OtherInfoAdapter(context: Context) : BaseAdapter<BeanApprovalDetail.CommonDisplayInfoForPairsVO> (context){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanApprovalDetail.CommonDisplayInfoForPairsVO> {

        val from = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return PairHolder(context, from.inflate(R.layout.byd_item_approval_other_info, parent, false))
    }


    private inner class PairHolder(context: Context, itemView: View) : BaseViewHolder<BeanApprovalDetail.CommonDisplayInfoForPairsVO> (context, itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val contentView: RecyclerView = itemView.findViewById(R.id.rv_content)
        /**
         * Every bind builds a new ContentAdapter and layout manager for the nested list, so a
         * recycled holder drops the previous group's rows rather than mixing them with the new
         * ones.
         */
        override fun bindItem(item: BeanApprovalDetail.CommonDisplayInfoForPairsVO, position: Int) {

            // The title is assigned directly, so a null title shows empty text.
            this.titleView.text = item.title

            val adapter = ContentAdapter(context)

            contentView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            contentView.adapter = adapter

            adapter.replaceItems(item.contents)
        }
    }
}
