/*
 * Dialog row that inflates its own layout into itself, reads its fixed title once from the label
 * XML attribute, and afterwards lets callers change only the subtitle.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.valronia.staff.finance.R

class InvoiceDialogViewItem : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.finance_invoice_dialog_open_convirm_item,
                        this, true)
        val typedArray = resources.obtainAttributes(attributeSet, R.styleable.InvoiceDialogViewItem)
        // getString returns null when the label attribute is absent, which leaves the title empty.
        val label = typedArray.getString(R.styleable.InvoiceDialogViewItem_label)
        val titleView = findViewById<TextView>(R.id.item_title)
        titleView.text = label
        // Recycling hands the TypedArray back, so it must not be read after this.
        typedArray.recycle()
    }

    fun setSubTitle(subTitle: String?) {
        val subTitleView = findViewById<TextView>(R.id.item_subtitle)
        subTitleView.text = subTitle
    }
}
