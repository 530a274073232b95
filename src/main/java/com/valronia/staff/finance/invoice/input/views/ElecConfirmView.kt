/*
 * Builds the body of the electronic-invoice confirm dialog. The constructor inflates a fixed
 * layout into this view and fills the type row; callers then push each field's text through
 * setters. Each setter looks up an InvoiceDialogViewItem by id and sets its subtitle, so the view
 * keeps no state of its own.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.finance.R

/**
 * 录入发票 confirm框 电子类型
 *
 */
class ElecConfirmView : LinearLayout {

    /**
     * Inflating with attachToRoot true makes this view the parent, so findViewById in the setters
     * can resolve the rows.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_dialog_open_convirm_elec, this, true)
        bindTypeTitle()
    }


    private fun bindTypeTitle() {
        (findViewById(R.id.elec_title_type) as InvoiceDialogViewItem).setSubTitle(resources.getString(R.string.finance_invoice_type_elec))
    }

    fun setTitle(title: String) {
        (findViewById(R.id.elec_title) as InvoiceDialogViewItem).setSubTitle(title)
    }

    fun setTaxNum(taxNum: String) {
        (findViewById(R.id.elec_tax_num) as InvoiceDialogViewItem).setSubTitle(taxNum)
    }

    fun setAmount(amount: String) {
        (findViewById(R.id.elec_amount) as InvoiceDialogViewItem).setSubTitle(amount)

    }

    fun setEmail(email: String) {
        (findViewById(R.id.elec_email) as InvoiceDialogViewItem).setSubTitle(email)

    }

    /**
     * GONE rather than INVISIBLE takes the tax-number row out of layout entirely; showTaxNum
     * reverses it.
     */
    fun hideTaxNum() {
        (findViewById(R.id.elec_tax_num) as InvoiceDialogViewItem).visibility = View.GONE
    }

    fun showTaxNum() {
        (findViewById(R.id.elec_tax_num) as InvoiceDialogViewItem).visibility = View.VISIBLE
    }

}
