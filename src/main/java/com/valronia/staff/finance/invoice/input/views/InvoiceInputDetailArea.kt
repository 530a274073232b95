/*
 * Builds the invoice details section: a company/personal title-type switch plus rows for title,
 * tax number, amount and a "more" entry. The constructor finds the child views, routes taps on
 * both checkbox images and their labels to onClick, and adds a watcher that cleans tax-number
 * input. onClick sets titleType and calls updateCheckboxes, which redraws both boxes and notifies
 * the TitleTypeCallback. Hosts read and write values through methods that delegate to
 * InvoiceInputFormItem subtitles, and keep bank, account and remark in moreInfo.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valronia.staff.finance.Cons
import com.valronia.staff.finance.InvoiceInputFormItem
import com.valronia.staff.finance.R
import com.valronia.staff.finance.invoice.input.MoreInfoBean
import com.valronia.staff.finance.invoice.input.callbacks.ActionCallback
import com.valronia.staff.finance.invoice.input.callbacks.TitleTypeCallback

import java.util.regex.Pattern

/**
 * 输入发票详情区域
 */
class InvoiceInputDetailArea : LinearLayout, View.OnClickListener {
    /**
     * 获取抬头类型
     */
    /**
     * 当前的抬头状态
     */
    var titleType: Int = Cons.TitleType.VALUES.company()
        /**
         * Only onClick changes it after construction, so hosts can read the choice here but change
         * it only through the checkboxes.
         */
        private set

    /**
     * 发票抬头，查看跟踪[TextWatcher]
     */
    private var titleItem: InvoiceInputFormItem? = null
    /**
     * 抬头监听
     */
    private var titleTypeListener: TitleTypeCallback? = null
    /**
     * 纳税人识别号，查看跟踪[TextWatcher]
     */
    private var taxNumItem: InvoiceInputFormItem? = null
    /**
     * 调金额汇总，更新
     */
    private var amountItem: InvoiceInputFormItem? = null
    /**
     * 更多（信息，点击展示输入区域）
     */
    private var moreItem: InvoiceInputFormItem? = null
    /**
     * 个人txt
     */
    private var personalText: TextView? = null
    /**
     * 单位txt
     */
    private var companyText: TextView? = null
    /**
     * 单位 checkbox
     */
    private var companyCheckbox: ImageView? = null
    /**
     * 个人 checkbox
     */
    private var personCheckbox: ImageView? = null

    /**
     * 获取更多数据信息
     */
    val moreInfo: MoreInfoBean = MoreInfoBean()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_deail_area, this, true)
        titleItem = findViewById(R.id.form_title)
        taxNumItem = findViewById(R.id.form_tax_num)
        amountItem = findViewById(R.id.form_amount)
        moreItem = findViewById(R.id.form_more)

        personalText = findViewById(R.id.personal)
        companyText = findViewById(R.id.company)
        companyCheckbox = findViewById(R.id.title_type_company_checkbox)
        personCheckbox = findViewById(R.id.title_type_person_checkbox)
        companyCheckbox?.setOnClickListener(this)
        personCheckbox?.setOnClickListener(this)
        personalText?.setOnClickListener(this)
        companyText?.setOnClickListener(this)

        // Company is the default; the updateCheckboxes call at the end of the constructor draws it
        // but notifies nobody, because no TitleTypeCallback can be set yet.
        titleType = Cons.TitleType.VALUES.company()
        // Caps the tax number at 20 characters; assigning the array replaces any filters the
        // EditText already had.
        taxNumItem?.subTitleEditText?.filters = arrayOf(InputFilter.LengthFilter(20))

        /**
         * 纳税人识别号只允许英文和数字，且不能以空格为开头
         */
        taxNumItem?.subTitleEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Removes every character that is not an ASCII letter or digit, spaces included, which
            // leaves the trim nothing to do; typing "91 a-B" leaves "91aB".
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                var ss = taxNumItem?.subTitleEditText?.text.toString()
                ss = Pattern.compile("[^a-zA-Z0-9]").matcher(ss).replaceAll("").trim { it <= ' ' }
                // The comparison stops a loop: setText fires this watcher again, and that second
                // pass finds the text already clean and writes nothing.
                if (ss != taxNumItem?.subTitleEditText?.text.toString()) {
                    taxNumItem?.subTitleEditText?.setText(ss)
                    // After a rewrite the caret goes to the end, wherever the edit was.
                    taxNumItem?.subTitleEditText?.setSelection(ss.length)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        //默认单位抬头
        updateCheckboxes(titleType)
    }

    /**
     * 设置抬头选中
     * @param callback [TitleTypeCallback]
     */
    fun setTitleTypeListener(callback: TitleTypeCallback) {
        // Used only for later clicks, since the constructor's default selection ran before any
        // listener could exist.
        titleTypeListener = callback
    }

    /**
     * 设置更多点击事件
     * @param moreCallback [ActionCallback]
     */
    fun setMoreCallback(moreCallback: ActionCallback) {
        moreItem?.setListener(moreCallback)
    }

    /*==============================================================================================
    ===================================== checkbox 相关点击事件 ===================================
    =============================================================================================*/
    override fun onClick(view: View?) {
        when (view) {
            personCheckbox, personalText -> {
                titleType = Cons.TitleType.VALUES.personal()
                updateCheckboxes(titleType)
            }

            companyCheckbox, companyText -> {
                titleType = Cons.TitleType.VALUES.company()
                updateCheckboxes(titleType)
            }

            moreItem -> {

            }
        }
    }

    /**
     * Marks one box checked and the other normal, then tells the listener; it fires even when the
     * tapped type was already selected, and a value matching neither type changes nothing.
     */
    private fun updateCheckboxes(type: Int) {
        if (type == Cons.TitleType.VALUES.company()){
            personCheckbox?.setImageResource(R.drawable.icon_checkbox_normal)
            companyCheckbox?.setImageResource(R.drawable.icon_checkbox_checked)
            if (titleTypeListener != null) {
                titleTypeListener?.onCompanySelected()
            }
        } else if (type == Cons.TitleType.VALUES.personal()) {
            personCheckbox?.setImageResource(R.drawable.icon_checkbox_checked)
            companyCheckbox?.setImageResource(R.drawable.icon_checkbox_normal)
            if (titleTypeListener != null) {
                titleTypeListener?.onPersonSelected()
            }
        }
    }

    /*==============================================================================================
    ==================================== 获取，设置 数据 =========================================
    =============================================================================================*/

    /**
     * 设置金额数据
     * @param has 总计金额
     */
    fun setAmountContent(has: String?) {
        // The shown text is a formatted string resource with the total as its argument; setAmount
        // does the same with an Int and another resource.
        amountItem?.setSubTitle(resources.getString(R.string.finance_invoice_common_amount, has))
    }

    /**
     * 设置金额数据
     * @param has 总计金额
     */
    fun setAmount(has: Int?) {
        amountItem?.setSubTitle(resources.getString(R.string.finance_invoice_common_amount_int, has))
    }

    /**
     * 获取发票抬头信息
     */
    fun getInvoiceTitle(): String? {
        // Returned untrimmed, unlike the receiver areas' getters.
        return titleItem?.getSubTitle()
    }

    /**
     * 设置发票抬头信息
     * @param title 抬头名称
     */
    fun setTitle(title: String?) {
        titleItem?.setSubTitle(title)
    }

    /**
     * 获取纳税人识别号
     * @return String
     */
    fun getTaxNum(): String? {
        // Not trimmed here; typed input has already been reduced to letters and digits by the
        // constructor's watcher.
        return taxNumItem?.getSubTitle()
    }

    /**
     * 设置纳税人识别号
     * @param num 纳税人识别号
     */
    fun setTaxNum(num: String?) {
        taxNumItem?.setSubTitle(num)
    }

    /**
     * 更新附加信息数据
     * @param remark     备注
     * @param bank       开户行
     * @param account    开户行账号
     */
    fun updateMoreInfo(remark: String?, bank: String?, account: String?) {
        // Stores all three, then counts the non-empty ones. TextUtils.isEmpty treats null and ""
        // alike, but a lone space counts as filled. With bank "B", account null and remark "", has
        // is 1, so the hint is formatted with 3 and 1, and 3 is the number of fields counted.
        moreInfo.setBank(bank)
        moreInfo.setBankAccount(account)
        moreInfo.setRemark(remark)
        var has = 0
        if (!TextUtils.isEmpty(bank)) {
            has++
        }
        if (!TextUtils.isEmpty(account)) {
            has++
        }
        if (!TextUtils.isEmpty(remark)) {
            has++
        }
        // With nothing filled, the row shows the plain input prompt instead of a count.
        if (has < 1) {
            moreItem?.setSubTitleHint(context.getString(R.string.finance_invoice_input_more_input))
        } else {
            moreItem?.setSubTitleHint(context.getString(R.string.finance_invoice_input_more_text, 3, has))
        }
    }

    /**
     * 设置txt 变化监听
     * @param callback 加入 [TextWatcher]
     */
    fun addTextWatcher(callback: TextWatcher) {
        // One watcher goes on both the tax number and the title field; on the tax field it runs
        // beside the cleaning watcher, which may rewrite the text.
        taxNumItem?.addSubTitleTextWatcher(callback)
        titleItem?.addSubTitleTextWatcher(callback)
    }

    /**
     * 清空cell 数据
     */
    fun clear() {
        // Resets title, tax number and more info, whose hint falls back to the prompt; amount and
        // titleType keep their values.
        titleItem?.setSubTitle("")
        taxNumItem?.setSubTitle("")
        updateMoreInfo("", "", "")
    }

    /**
     * 设置纳税人没号item
     */
    fun setTaxNumItemVisiable(visiable: Boolean) {
        if (visiable) {
            // GONE takes the row out of the layout; its text stays, so getTaxNum still returns it.
            taxNumItem?.visibility = View.VISIBLE
        } else {
            taxNumItem?.visibility = View.GONE
        }
    }
}
