/*
 * One selectable tile in the invoice type switch, showing a type name above a description. The
 * constructor inflates its layout and reads the type_name and type_desc XML attributes declared
 * for this view. Missing values become empty strings, and both are written into the two text
 * views. setChecked then repaints text colors and background to mark the tile as selected or not.
 * The tile stores no checked flag, so the parent switch alone decides which tile looks selected.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.valronia.staff.finance.R

/**
 * 发票录入页面 顶部 每个发票类型的的组成view
 *
 */
class InvoiceInputTopSwitchItem : RelativeLayout {

    private var typeView: TextView? = null
    private var descView: TextView? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_switch_area_item, this, true)
        typeView = findViewById(R.id.input_switch_item_type)
        descView = findViewById(R.id.input_switch_item_desc)
        // obtainAttributes reads the raw attribute set, without theme or style defaults.
        val typedArray = resources.obtainAttributes(attributeSet, R.styleable.InvoiceInputTopSwitchItem)

        val typeName = typedArray.getString(R.styleable.InvoiceInputTopSwitchItem_type_name) ?: ""
        val typeDesc = typedArray.getString(R.styleable.InvoiceInputTopSwitchItem_type_desc) ?: ""
        setTypeAndDesc(typeName, typeDesc)
    }

    /**
     * Checked gives both lines the same accent color and the checked background. Unchecked
     * restores separate colors for name and description, plus the normal background.
     */
    fun setChecked(checked: Boolean) {
        if (checked) {
            if (typeView != null) {
                typeView!!.setTextColor(resources.getColor(R.color.color_FFF9382B))
            }
            if (descView != null) {
                descView!!.setTextColor(resources.getColor(R.color.color_FFF9382B))
            }
            this.setBackgroundResource(R.drawable.finance_invoice_input_type_switch_item_checked_bg)
        } else {
            if (typeView != null) {
                typeView!!.setTextColor(resources.getColor(R.color.color_black))
            }
            if (descView != null) {
                descView!!.setTextColor(resources.getColor(R.color.color_FF969696))
            }
            this.setBackgroundResource(R.drawable.finance_invoice_input_type_switch_item_normal_bg)

        }
    }

    /**
     * Only the constructor calls this, so the labels come from XML and cannot be changed
     * afterwards.
     */
    private fun setTypeAndDesc(typeName: String, typeDesc: String) {
        if (typeView != null) {
            typeView!!.text = typeName
        }
        if (descView != null) {
            descView!!.text = typeDesc
        }
    }
}
