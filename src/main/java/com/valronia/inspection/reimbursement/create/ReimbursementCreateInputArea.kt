/*
 * Shows and edits the top of the reimbursement form: who pays, the applicant name, and the total
 * of the annual-inspection fees. setDetail is the entry point. It keeps the given
 * BeanReimbursementDetail, fills the views from it, and only then attaches the listeners. After
 * that, radio changes and name edits write straight back into that same detail object and set its
 * hasModified flag, so callers read results from the detail or from getIssueName and
 * getOperatorType. The operator input item is visible only while the payer type is "2".
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.EmojiEditText
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanReimbursementDetail
import com.valronia.inspection.MoneyFormatter
import java.math.BigDecimal

class ReimbursementCreateInputArea(context: Context?) : LinearLayout(context) {

    /**
     * The object being edited. It stays null until setDetail gets a non-null value, and every
     * listener writes into it in place.
     */
    private var detail: BeanReimbursementDetail? = null

    init {
        inflateLayout(context, null)
    }

    private fun inflateLayout(context: Context?, attrs: AttributeSet?) {
        LayoutInflater.from(context)
            .inflate(R.layout.inspection_reimbursement_create_input_area, this, true)
    }

    /**
     * Joins each record's yearcheckId with commas and adds no trailing comma, e.g. ids 3 and 7
     * give "3,7". A null detail or an empty list gives an empty string.
     */
    private fun buildYearcheckIds(detail: BeanReimbursementDetail?): String {
        val sb = StringBuilder()
        val list = detail?.vehicleYearcheckRecordDTOList
        if (!list.isNullOrEmpty()) {
            val total = list.size
            for (i in 0 until total) {
                sb.append(list[i].yearcheckId)
                if (i != total - 1) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Only clears the operator input item; its visibility is left to showOperatorItem and
     * hideOperatorItem.
     */
    private fun showBottomLine() {
        val inputItem = findViewById<ReimbursementCreateInputItemWithLenovo>(R.id.input_operator)
        inputItem?.clearInput()
    }

    private fun hideOperatorItem() {
        findViewById<ReimbursementCreateInputItemWithLenovo>(R.id.input_operator)?.visibility =
            View.GONE
    }

    private fun showOperatorItem() {
        findViewById<ReimbursementCreateInputItemWithLenovo>(R.id.input_operator)?.visibility =
            View.VISIBLE
    }

    /**
     * Reads the field's current text, so it includes edits the user has made; returns null if the
     * field is not found.
     */
    fun getIssueName(): String? = findViewById<EmojiEditText>(R.id.et_issue_name)?.text?.toString()

    private fun setTotalAmount(totalAmount: String?) {
        // A null or empty amount leaves the previous label text in place.
        if (!totalAmount.isNullOrEmpty()) {
            val tvTitle = findViewById<TextView?>(R.id.tv_total_amount)
            tvTitle?.text =
                AppContextHolder.getContext().getString(R.string.common_amount_x_yuan, totalAmount)
        }
    }

    private fun setIssueName(issueName: String?) {
        // A null or empty name keeps whatever the field already shows.
        if (!issueName.isNullOrEmpty()) {
            findViewById<EmojiEditText>(R.id.et_issue_name)?.setText(issueName)
        }
    }

    private fun setPart(part: String?) {
        // Only the exact string "2" selects the owner option and shows the operator item. Null and
        // every other value select the user option and hide it. Both buttons are set explicitly,
        // so exactly one is checked after this call.
        if (TextUtils.equals(part, "2")) {
            findViewById<RadioButton>(R.id.rb_user)?.isChecked = false
            findViewById<RadioButton>(R.id.rb_owner)?.isChecked = true
            showOperatorItem()
        } else {
            findViewById<RadioButton>(R.id.rb_user)?.isChecked = true
            findViewById<RadioButton>(R.id.rb_owner)?.isChecked = false
            hideOperatorItem()
        }
    }

    private fun bindDetail() {
        findViewById<ReimbursementCreateInputItemWithLenovo>(R.id.input_operator)?.bindDetail(detail)
    }

    fun setDetail(detail: BeanReimbursementDetail?) {
        // A null argument is ignored entirely, keeping the earlier detail and views. The field is
        // assigned first because bindDetail reads it. Listeners are attached last, so on the first
        // call, filling the radio buttons and name field does not set hasModified.
        detail?.also {
            this.detail = it
            bindDetail()
            setPart(it.baoxiaoPayerType)
            setIssueName(it.baoxiaoApplyName)
            computeTotalAmount(it)
            bindListeners()
        }
    }

    private fun bindListeners() {
        // Each radio button's listener maps its own state to a payer type: owner checked or user
        // unchecked gives "2", and the opposite gives "1". So when one change fires both
        // listeners, they write the same value. Any change also clears the operator input.
        findViewById<RadioButton>(R.id.rb_owner)?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                showOperatorItem()
                detail?.baoxiaoPayerType = "2"
                showBottomLine()
            } else {
                hideOperatorItem()
                detail?.baoxiaoPayerType = "1"
                showBottomLine()
            }
            detail?.hasModified = true
        }
        findViewById<RadioButton>(R.id.rb_user)?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                hideOperatorItem()
                detail?.baoxiaoPayerType = "1"
                showBottomLine()
            } else {
                showOperatorItem()
                detail?.baoxiaoPayerType = "2"
                showBottomLine()
            }
            detail?.hasModified = true
        }

        // The id list is rebuilt on each click, so it follows the detail's current yearcheck
        // records.
        findViewById<LinearLayout>(R.id.ll_add_car)?.setOnClickListener {
            // 打开车辆选择界面，不能选择之前选择过的车
            ARouter.getInstance().build("/inspection/reimbursement/add_car")
                .withString("exclude_cars", buildYearcheckIds(detail))
                .navigation()
        }

        findViewById<EmojiEditText>(R.id.et_issue_name)?.addTextChangedListener(object : TextWatcher {
            // Each edit copies the whole text into the detail and marks it modified; the other two
            // callbacks do nothing.
            override fun afterTextChanged(s: Editable?) {
                detail?.baoxiaoApplyName = s?.toString()
                detail?.hasModified = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 根据年检费，计算总价
     */
    private fun computeTotalAmount(detail: BeanReimbursementDetail?) {
        // Null fees are skipped, and a null or empty list gives zero; e.g. fees 100.50, null and
        // 20 sum to 120.50. The sum is stored on the field detail rather than the parameter; when
        // called from setDetail they are the same object.
        var totalPrice: BigDecimal = BigDecimal.ZERO
        detail?.vehicleYearcheckRecordDTOList?.also { yearcheckRecords ->
            if (yearcheckRecords.isNotEmpty()) {
                for (record in yearcheckRecords) {
                    record.yearcheckFeeAmount?.also {
                        totalPrice = totalPrice.add(it)
                    }
                }
            }
        }
        this.detail?.baoxiaoApplyFeeAmount = totalPrice
        setTotalAmount(MoneyFormatter.format(totalPrice))
    }

    /**
     * Follows the latest radio choice, because the listeners update the detail's payer type.
     */
    fun getOperatorType(): String? {
        return detail?.baoxiaoPayerType
    }

}
