/*
 * Advanced-settings screen for issuing an invoice, where the user edits a remark, a bank name and
 * a bank account. onCreate sets the layout, makes the top bar's back button close the page and
 * prefills the three form items from the launching intent. It then configures their input rules
 * and wires the save button. Saving sends the same three keys (remark, bank, bank_account) back as
 * a result with code 8767 and closes the page. Leaving through the back button sets no result
 * here.
 */
package com.valronia.staff.finance.invoice.more

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.utils.TextInputUtil
import com.valronia.core.widget.TopView
import com.valronia.staff.finance.InvoiceInputFormItem
import com.valronia.staff.finance.R

/**
 * 开具发票页面
 * 发票 高级设置
 *
 */
@Route(path = "/finance/invoice/more")
class InvoiceMoreActivity : BaseActivity(), View.OnClickListener {
    /**
     * Only the save button is handled. getSubTitle reads each field's current text, so the user's
     * edits are what gets returned.
     */
    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.more_save -> {
                val intent = Intent()
                intent.putExtra("remark", (findViewById(R.id.form_remark) as InvoiceInputFormItem).getSubTitle())
                intent.putExtra("bank", (findViewById(R.id.form_bank) as InvoiceInputFormItem).getSubTitle())
                intent.putExtra("bank_account", (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).getSubTitle())
                // 8767 is a custom result code, not RESULT_OK, so the caller has to match this
                // exact value in its result handling.
                setResult(8767, intent)
                closePage()
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.finance_activity_invoice_more)
        (findViewById(R.id.top_view_invoice_more) as TopView).setLeftImageClickListener({
            closePage()
        })
        fillFormFromIntent()
        setupInputFields()
        bindSaveButton()
    }

    /**
     * The bank account accepts digits only and at most 30 characters. The bank name and remark get
     * their filters from TextInputUtil. All three fields are forced to a single line. Each call is
     * skipped through the safe call when subTitleEditText is null.
     */
    private fun setupInputFields() {
        (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).subTitleEditText?.keyListener = DigitsKeyListener.getInstance("1234567890")
        (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).subTitleEditText?.setSingleLine()
        (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).subTitleEditText?.maxLines = 1
        (findViewById(R.id.form_remark) as InvoiceInputFormItem).subTitleEditText?.setSingleLine()
        (findViewById(R.id.form_remark) as InvoiceInputFormItem).subTitleEditText?.maxLines = 1
        (findViewById(R.id.form_bank) as InvoiceInputFormItem).subTitleEditText?.setSingleLine()
        (findViewById(R.id.form_bank) as InvoiceInputFormItem).subTitleEditText?.maxLines = 1
        (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).subTitleEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))
        TextInputUtil.bindAlnumFilter((findViewById(R.id.form_bank) as InvoiceInputFormItem).subTitleEditText)
        TextInputUtil.bindAlnumPunctFilter((findViewById(R.id.form_remark) as InvoiceInputFormItem).subTitleEditText)
    }

    private fun bindSaveButton() {
        (findViewById(R.id.more_save) as TextView).setOnClickListener(this)
    }

    companion object

    /**
     * Extras that are missing or empty are skipped, leaving the layout's default text in place.
     */
    private fun fillFormFromIntent() {
        val remark = intent.getStringExtra("remark")
        val bank = intent.getStringExtra("bank")
        val bankAccount = intent.getStringExtra("bank_account")

        if (!TextUtils.isEmpty(remark)) {
            (findViewById(R.id.form_remark) as InvoiceInputFormItem).setSubTitle(remark)
        }
        if (!TextUtils.isEmpty(bank)) {
            (findViewById(R.id.form_bank) as InvoiceInputFormItem).setSubTitle(bank)
        }
        if (!TextUtils.isEmpty(bankAccount)) {
            (findViewById(R.id.form_bank_account) as InvoiceInputFormItem).setSubTitle(bankAccount)
        }
    }

    /**
     * Returns a fixed page name for BaseActivity's getPageName hook.
     */
    override fun getPageName(): String? {
        return "InvoiceMoreActivity"
    }


}
