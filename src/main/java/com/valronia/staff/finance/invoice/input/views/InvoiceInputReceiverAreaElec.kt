/*
 * Wraps a single email row for electronic invoices: the constructor inflates the layout and finds
 * the row, and the other methods read, write, watch or empty its subtitle.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valronia.staff.finance.InvoiceInputFormItem
import com.valronia.staff.finance.R

class InvoiceInputReceiverAreaElec : LinearLayout {
    /**
     * 邮箱地址item
     */
    private var emailItem: InvoiceInputFormItem? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflation must come first, because findViewById searches the layout just attached.
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_receiver_area_elec, this, true)
        emailItem = findViewById(R.id.form_email)
    }

    /**
     * 获取邮箱地址
     */
    fun getEmail(): String? {
        return emailItem?.getSubTitle()?.trim()
    }

    /**
     * 设置邮箱地址
     * @param email 邮箱地址
     */
    fun setEmail(email: String?) {
        emailItem?.setSubTitle(email)
    }

    /**
     * 设置文字变化监听
     * @param textWatcher [TextWatcher]
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        emailItem?.addSubTitleTextWatcher(textWatcher)
    }

    /**
     * 清空视图数据
     */
    fun clear() {
        emailItem?.setSubTitle("")
    }
}
