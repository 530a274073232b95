/*
 * Builds the body of the paper-invoice confirm dialog. It is the paper counterpart of
 * ElecConfirmView, with receiver, phone, location and address rows in place of the email row. The
 * constructor inflates the layout and fills the type row with the paper type label. Each setter
 * then finds an InvoiceDialogViewItem by id and sets its subtitle, keeping no state here.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valronia.staff.finance.R

/**
 * 录入发票 confirm框 纸质类型
 *
 */
class PaperConfirmView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_dialog_open_convirm_paper, this, true)
        bindTypeTitle()
    }

    private fun bindTypeTitle() {
        (findViewById(R.id.paper_title_type) as InvoiceDialogViewItem).setSubTitle(resources.getString(R.string.finance_invoice_type_paper))
    }

    fun setTitle(title: String) {
        (findViewById(R.id.paper_title) as InvoiceDialogViewItem).setSubTitle(title)
    }

    fun setTaxNum(taxNum: String) {
        (findViewById(R.id.paper_tax_num) as InvoiceDialogViewItem).setSubTitle(taxNum)
    }

    fun setAmount(amount: String) {
        (findViewById(R.id.paper_amount) as InvoiceDialogViewItem).setSubTitle(amount)
    }

    fun setReceiver(name: String) {
        (findViewById(R.id.paper_receiver) as InvoiceDialogViewItem).setSubTitle(name)
    }

    fun setPhone(phone: String) {
        (findViewById(R.id.paper_phone) as InvoiceDialogViewItem).setSubTitle(phone)
    }

    /**
     * This is the only setter taking a nullable value, and it passes the value straight to
     * setSubTitle.
     */
    fun setLocation(location: String?) {
        (findViewById(R.id.paper_location) as InvoiceDialogViewItem).setSubTitle(location)
    }

    fun setAddress(address: String) {
        (findViewById(R.id.paper_address) as InvoiceDialogViewItem).setSubTitle(address)
    }

    /**
     * Collapses the tax-number row with GONE so the rows below move up; showTaxNum restores it.
     */
    fun hideTaxNum() {
        (findViewById(R.id.paper_tax_num) as InvoiceDialogViewItem).visibility = View.GONE
    }

    fun showTaxNum() {
        (findViewById(R.id.paper_tax_num) as InvoiceDialogViewItem).visibility = View.VISIBLE
    }

}
