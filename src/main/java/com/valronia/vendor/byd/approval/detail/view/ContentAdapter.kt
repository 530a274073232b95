/*
 * Adapts the left/right pairs of one info group into rows. Each holder inflates an item whose
 * ApprovalItemViewLayout gets the pair's left as its name and right as its value. Because setName
 * and setValue skip null or empty text, a pair with a missing side keeps the text already in that
 * row, including text from a recycled item.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanApprovalDetail

/**
 * 内容适配器
 */
class ContentAdapter(context: Context) : BaseAdapter<BeanApprovalDetail.CommonDisplayInfoForPairsVO.Contents>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanApprovalDetail.CommonDisplayInfoForPairsVO.Contents> {

        val from = context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        return ContentHolder(context, from.inflate(R.layout.byd_item_child_approval_other_info, parent, false))
    }


    private inner class ContentHolder(context: Context, itemView: View) : BaseViewHolder<BeanApprovalDetail.CommonDisplayInfoForPairsVO.Contents> (context, itemView) {

        /**
         * The view is looked up once per holder and reused on every bind.
         */
        private val infoView: ApprovalItemViewLayout = itemView.findViewById(R.id.aivl_info)

        override fun bindItem(item: BeanApprovalDetail.CommonDisplayInfoForPairsVO.Contents, position: Int) {

            this.infoView.setName(item.left)
            this.infoView.setValue(item.right)

        }
    }
}
