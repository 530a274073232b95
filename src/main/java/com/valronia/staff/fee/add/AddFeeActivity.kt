/*
 * Screen for adding a fee to one order: the order number comes from the "order_no" extra, the user
 * picks a fee item, types an amount and an optional note, then saves. Tapping the item field shows
 * a loading dialog and asks AddFeePresenter for the order's items. The presenter answers through
 * showFeeItems, which opens a picker whose choice sets selectedFeeCode. Saving runs local checks,
 * then presenter.isAmountValid, which reads the amount back through getAmount, before saveFee
 * sends the request. The presenter hides the loading dialog and closes the page.
 */
package com.valronia.staff.fee.add

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valronia.base.mvp.MvpActivity
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.CollectionUtils
import com.valronia.core.utils.picker.option.OptionPicker
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.R
import com.valronia.staff.bean.OptionalFeeName

import kotlinx.android.synthetic.main.activity_add_fee.*

/**
 * 费用新增交互界面
 */
class AddFeeActivity : MvpActivity<AddFeePresenter>(), View.OnClickListener,
    AddFeeView {

    // Read from the intent in onCreated; a null or empty value finishes the screen, so later code
    // treats it as set.
    private var orderNo: String? = ""
    // Empty until a picker choice matches a returned item name; saving is refused with a toast
    // while it stays empty.
    private var selectedFeeCode = ""
    // Outer container that holds the inflated fee layout and is also handed to the picker as its
    // parent view.
    private lateinit var rootLayout: FrameLayout

    override fun onCreated(savedInstanceState: Bundle?) {

        rootLayout = LayoutInflater.from(this).inflate(
            R.layout.common_selector_root,
            null
        ) as FrameLayout
        setContentView(rootLayout)

        // Inflated into rootLayout with attachToRoot true, so the fee views become children of the
        // content view set above.
        LayoutInflater.from(this).inflate(
            R.layout.activity_add_fee,
            rootLayout,
            true
        )

        orderNo = intent.getStringExtra("order_no")
        // Finishing here returns before listeners are attached, so no button can act without an
        // order number.
        if (orderNo.isNullOrEmpty()) {
            finish()
            return
        }

        findViewById<EmojiEditText>(R.id.et_relief_note_msg).setProhibitEmoji(200)
        // Places the cursor after any existing note text.
        et_relief_note_msg.setSelection(noteText.length)

        initListeners()
    }

    private fun initListeners() {
        top_view_title_back.setLeftImageClickListener { finish() }
        tv_select_fee_item.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        tv_save.setOnClickListener(this)

        et_relief_note_msg.addTextChangedListener(object : TextWatcher {
            // The counter shows the trimmed length, so "  ab " displays 2/200.
            override fun afterTextChanged(s: Editable) {
                val length = noteText.length
                tv_char_length.text = "$length/200"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    // Trimmed text of the amount field; the presenter calls this through the view when validating.
    override fun getAmount(): String {
        val amount = et_enter_money.text.toString().trim()
        return amount
    }

    val noteText: String
        get() {
            val note = et_relief_note_msg.text.toString().trim()
            return note
        }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select_fee_item -> {
                showLoadingDialog(true);
                presenter.loadFeeItems(orderNo)
            }

            R.id.tv_cancel -> {
                finish();
            }

            // Checks run in order: order number, chosen item, then amount; each failure returns
            // before the loading dialog is shown.
            R.id.tv_save -> {
                if (orderNo == null) return
                if (selectedFeeCode.isNullOrEmpty()) {
                    ToastUtils.showShort(R.string.toast_select_fee_item)
                    return
                }

                if (!presenter.isAmountValid()) {
                    return
                }

                showLoadingDialog(true);
                presenter.saveFee(orderNo!!, selectedFeeCode, getAmount(), noteText)
            }
        }
    }

    override fun showFeeItems(data: ArrayList<OptionalFeeName>?) {
        val options = ArrayList<String>()
        // Null or empty data leaves options empty, and then no picker is opened.
        if (data != null && data.size > 0) {
            for (i in 0 until data.size) {
                var text = data.get(i).priceName;
                options.add("$text")
            }
        }

        if (CollectionUtils.isNotEmpty(options)) {
            val picker = OptionPicker(
                this,
                object : OptionPicker.OptionSelectedListener {
                    override fun onOptionSelected(
                        index: Int,
                        text: String?,
                        value: Int
                    ) {
                        tv_select_fee_item.setTextColor(resources.getColor(R.color.color_FF1B1B1B))
                        tv_select_fee_item.text = text
                        // The code is found by matching the chosen text against item names; if
                        // names repeat, the last match wins.
                        if (data != null && data.size > 0) {
                            for (i in 0 until data.size) {
                                if (text == data.get(i).priceName) {
                                    selectedFeeCode = "${data.get(i).priceCode}"
                                }
                            }
                        }

                    }
                })
            picker.showListPicker(
                R.string.pop_fee_project_title,
                options,
                rootLayout
            )
        }
    }

    companion object
}
