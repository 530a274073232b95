/*
 * Required-fields block of the contact creation form; it inflates its layout into itself as a
 * vertical LinearLayout and has no other behaviour.
 */
package com.valronia.staff.crm.customer.contacts.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.crm.R

/**
 * 创建联系人必填项视图
 */
class CustomerContactsCreateRequiredView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }


    private fun initView(context: Context, attrs: AttributeSet?) {
        // Passing true attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.crm_layout_customer_contacts_required_create_view, this, true)
        orientation = VERTICAL
    }

    companion object
}
