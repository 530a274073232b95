/*
 * Vertical container that inflates its layout and shows a list of titled groups in its
 * RecyclerView through an OtherInfoAdapter. That adapter in turn nests a ContentAdapter per group
 * to list each group's pairs.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.staff.app.R
import com.valronia.vendor.byd.bean.BeanApprovalDetail
import kotlinx.android.synthetic.main.byd_layout_approval_other_info.view.*

/**
 * 其它信息
 */
class ApprovalOtherInfoLayout : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {

        orientation = LinearLayout.VERTICAL

        LayoutInflater.from(context).inflate(R.layout.byd_layout_approval_other_info, this, true)


    }

    // A null list leaves the RecyclerView untouched. Each non-null call creates a fresh adapter
    // and layout manager, replacing whatever adapter was set before.
    fun setContent(list: ArrayList<BeanApprovalDetail.CommonDisplayInfoForPairsVO>?) {
        list?.let {
            val adapter = OtherInfoAdapter(context)
            this.rv_content?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.rv_content?.adapter = adapter

            adapter.replaceItems(it)
        }
    }
}
