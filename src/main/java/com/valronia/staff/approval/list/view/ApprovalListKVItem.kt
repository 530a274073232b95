/*
 * Shows one key/value line of an approval row by inflating its layout into this LinearLayout. Each
 * setter hides its text view for null or empty text and shows it otherwise, so a missing key or
 * value takes no space. hideValue hides the value whatever its text.
 */
package com.valronia.staff.approval.list.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.approval.R
import kotlinx.android.synthetic.main.approval_list_kv_item.view.*

/**
 * 审批列表kv item
 */
class ApprovalListKVItem : LinearLayout {
    // Both constructors run the same inflation; the two-argument form lets the view be declared in
    // XML.
    constructor(context: Context?) : super(context) {
        initView(context, null)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context, attributeSet)
    }

    fun setKey(key: String?) {
        if (TextUtils.isEmpty(key)) {
            tv_key?.visibility = View.GONE
        } else {
            tv_key?.visibility = View.VISIBLE
            tv_key?.text = key
        }
    }

    fun setValue(value: String?) {
        if (TextUtils.isEmpty(value)) {
            tv_value?.visibility = View.GONE
        } else {
            tv_value?.visibility = View.VISIBLE
            tv_value?.text = value
        }
    }

    fun hideValue() {
        tv_value?.visibility = View.GONE
    }

    private fun initView(context: Context?, attributeSet: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.approval_list_kv_item, this, true)
    }
}
