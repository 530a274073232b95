/*
 * Collects the paper-invoice receiver: name, phone, region, detailed address and postcode, each an
 * InvoiceInputFormItem row inflated from one layout. The constructor limits the phone and postcode
 * fields and attaches TextInputUtil filters to the name and address fields. Afterwards hosts fill
 * rows with setters, read them with getters, attach one watcher to several fields at once and
 * reset all rows with clear. The host learns of taps on the region row through setLocationCallback
 * and writes the chosen region with setLocation.
 */
package com.valronia.staff.finance.invoice.input.views

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valronia.core.utils.TextInputUtil
import com.valronia.staff.finance.InvoiceInputFormItem
import com.valronia.staff.finance.R
import com.valronia.staff.finance.invoice.input.callbacks.ActionCallback

/**
 * 纸质发票 订单收件人输入框
 */
class InvoiceInputReceiverAreaPaper : LinearLayout, View.OnClickListener {
    /**
     * 收件人姓名
     */
    private var receiverItem: InvoiceInputFormItem? = null
    /**
     * 手机号
     */
    private var phoneItem: InvoiceInputFormItem? = null
    /**
     * 地区选择器
     */
    private var locationItem: InvoiceInputFormItem? = null
    /**
     * 详细地址
     */
    private var addressItem: InvoiceInputFormItem? = null
    /**
     * 邮编
     */
    private var postcodeItem: InvoiceInputFormItem? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.finance_invoice_input_receiver_area_paper, this, true)
        receiverItem = findViewById(R.id.form_receiver)
        phoneItem = findViewById(R.id.form_phone)
        locationItem = findViewById(R.id.form_location)
        addressItem = findViewById(R.id.form_address)
        postcodeItem = findViewById(R.id.form_postcode)

        phoneItem?.subTitleEditText?.inputType = InputType.TYPE_CLASS_NUMBER
        // Phone takes the numeric input type and at most 11 characters; assigning the filter array
        // replaces any filters set in the layout.
        phoneItem?.subTitleEditText?.filters = arrayOf(InputFilter.LengthFilter(11))
        postcodeItem?.subTitleEditText?.filters = arrayOf(InputFilter.LengthFilter(6))
        postcodeItem?.subTitleEditText?.inputType = InputType.TYPE_CLASS_NUMBER

        // Name and address get two different filter binders from TextInputUtil, which defines the
        // characters each allows.
        TextInputUtil.bindAlnumFilter(receiverItem?.subTitleEditText)
        TextInputUtil.bindAlnumHashFilter(addressItem?.subTitleEditText)
    }

    override fun onClick(view: View?) {

    }

    /**
     * 设置地址点击事件
     */
    fun setLocationCallback(callback: ActionCallback) {
        // Taps on the region row go to this callback; the chosen region is then shown through
        // setLocation.
        locationItem?.setListener(callback)
    }

    /**
     * 获取收件人姓名
     * @return [String]
     */
    fun getReceiver(): String? {
        // Trimmed, as are phone and postcode; getAddress returns its text untrimmed.
        return receiverItem?.getSubTitle()?.trim()
    }

    /**
     * 设置收件人姓名
     * @param receiver 收件人人信息
     */
    fun setReceiverName(receiver: String?) {
        receiverItem?.setSubTitle(receiver)
    }

    /**
     * 获取收件手机号码
     * @return [String]
     */
    fun getPhone(): String? {
        return phoneItem?.getSubTitle()?.trim()
    }

    /**
     * 设置收件手机号码
     * @param phone 手机号码
     */
    fun setPhone(phone: String?) {
        phoneItem?.setSubTitle(phone)
    }

    /**
     * 获取具体收件地址
     * @return [String]
     */
    fun getAddress(): String? {
        return addressItem?.getSubTitle()
    }

    /**
     * 设置具体收件地址信息
     * @param address 具体地址信息
     */
    fun setAddress(address: String?) {
        addressItem?.setSubTitle(address)
    }

    /**
     * 获取 收件人邮编
     * @return [String]
     */
    fun getPostcode(): String? {
        return postcodeItem?.getSubTitle()?.trim()
    }

    /**
     * The same watcher goes on postcode, address, phone and receiver; the region row is not
     * included here.
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        postcodeItem?.addSubTitleTextWatcher(textWatcher)
        addressItem?.addSubTitleTextWatcher(textWatcher)
        phoneItem?.addSubTitleTextWatcher(textWatcher)
        receiverItem?.addSubTitleTextWatcher(textWatcher)
    }

    /**
     * 获取地址
     * @return [String]
     */
    fun getLocation(): String {
        return ""
    }

    fun setLocation(str: String?) {
        locationItem?.setSubTitle(str)
    }

    /**
     * 设置邮编
     * @param postcode 邮编
     */
    fun setZipCode(postcode: String?) {
        // Writes the field that getPostcode reads.
        postcodeItem?.setSubTitle(postcode)
    }

    /**
     * 清空视图数据
     */
    fun clear() {
        // Clears all five rows, the region row included.
        receiverItem?.setSubTitle("")
        phoneItem?.setSubTitle("")
        locationItem?.setSubTitle("")
        addressItem?.setSubTitle("")
        postcodeItem?.setSubTitle("")
    }
}
