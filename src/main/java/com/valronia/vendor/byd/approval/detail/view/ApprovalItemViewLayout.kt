/*
 * Inflates a name/value row into this LinearLayout and fills it from the hintText and nameText XML
 * attributes. Callers then set the texts at runtime through setName and setValue, which ignore
 * null or empty strings, so existing text stays shown.
 */
package com.valronia.vendor.byd.approval.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.app.R
import kotlinx.android.synthetic.main.byd_layout_approval_item_view.view.*

/**
 * 审批单详情子项布局
 */
class ApprovalItemViewLayout : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initViews(context, attributeSet)
    }

    private fun initViews(context: Context, attributeSet: AttributeSet?) {
        // attachToRoot true adds the inflated row as children of this layout, which the synthetic
        // view references below rely on.
        LayoutInflater.from(context).inflate(R.layout.byd_layout_approval_item_view, this, true)

        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ApprovalItemView)
            // A missing hintText attribute gives an empty hint.
            tv_info_item_value?.hint = typedArray.getString(R.styleable.ApprovalItemView_hintText)
            ?: ""

            // A missing nameText passes an empty string, which setName ignores, so the layout's
            // own name text remains.
            setName(typedArray.getString(R.styleable.ApprovalItemView_nameText) ?: "")
        }
    }

    fun setName(name: String?) {
        name?.let {
            if (it.isNotEmpty()) tv_info_item_name?.text = it
        }
    }


    fun setValue(value: String?) {
        value?.let {
            if (it.isNotEmpty()) tv_info_item_value?.text = it
        }
    }
}
