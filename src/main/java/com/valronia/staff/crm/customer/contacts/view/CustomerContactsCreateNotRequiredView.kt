/*
 * Optional-fields block of the contact creation form. It inflates its layout into itself as a
 * vertical LinearLayout, then fills the sex RadioGroup from that layout with two DictItem options
 * through RadioGroupBuilder. The chosen item is reported to DictItemSelectListener.
 */
package com.valronia.staff.crm.customer.contacts.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.valronia.common.bean.DictItem
import com.valronia.common.helper.RadioGroupBuilder
import com.valronia.staff.crm.R

/**
 * 创建联系人非必填项视图
 */
class CustomerContactsCreateNotRequiredView : LinearLayout {

    /**
     * This is the only constructor, taking a Context and attributes, so the view is meant to be
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // The layout is attached to this view, so rg_select_sex_type can be looked up by
        // initSexOptions right after.
        LayoutInflater.from(context).inflate(R.layout.crm_layout_customer_contacts_not_required_create_view, this, true)
        orientation = VERTICAL
        initSexOptions()
    }

    private fun initSexOptions() {
        // The list order sets the button order: male with code "1" first, then female with code
        // "2".
        val list = arrayListOf<DictItem>()
        val male = DictItem().apply {
            cldtCode = "1"
            cldtName = "男"
        }
        val female = DictItem().apply {
            cldtCode = "2"
            cldtName = "女"
        }
        list.add(male)
        list.add(female)
        val beforeRadioButtonBuilder = RadioGroupBuilder.create()
        beforeRadioButtonBuilder.buildRadioButtons(
                context,
                findViewById<RadioGroup>(R.id.rg_select_sex_type),
                list,
                2,
                -1,
                18f,
                18f,
                4f,
                4f
        )
        // The listener is set on the builder after the buttons are built and receives the selected
        // DictItem.
        beforeRadioButtonBuilder.setListener(DictItemSelectListener())
    }


    /**
     * 性别选择监听
     */
    internal class DictItemSelectListener : RadioGroupBuilder.OnItemSelectedListener {
        override fun onItemSelected(dictItem: DictItem) {

        }
    }

    companion object
}
