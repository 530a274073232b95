/*
 * A form row group for one standard repair entry. It inflates rows for repair name, unit price,
 * total price, quantity and price after cut, fills them from a bound repair info object, and
 * copies the user's edits back into that object. bindRepairInfo detaches the shared PriceWatcher,
 * fills the rows and then reattaches it. Tapping the name row opens a part selection screen, and
 * the EventBus reply carrying the matching tag replaces the selected part. The quantity listener
 * recomputes the total. The owner must call unregisterBus because init registers the view.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.widget.input.NumberInputFilter
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.event.EventSelectParts
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintenanceRepairInfoStandard(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Only forwarded to the part selection route as "charge_type"; it does not affect the price
     * logic here.
     */
    private var chargeType: Int = 0
    /**
     * Supplies the name, id and labor amount that the watcher copies into repairInfo; it is
     * replaced by a selection event or built in bindRepairInfo.
     */
    private var selectedPart: com.valronia.staff.maintenance.bean.BeanRepairPartsConfig.BeanPartsItem? = null
    /**
     * Mutated in place by the watcher; while it is null every write-back is skipped.
     */
    private var repairInfo: com.valronia.staff.maintenance.bean.BeanAddRepairInfo? = null
    /**
     * One shared instance, so bindRepairInfo can remove and re-add it without stacking duplicate
     * listeners.
     */
    private val watcher = PriceWatcher()

    // Copies the entered values back into the bound repair info.
    private inner class PriceWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Runs after quantity or price-after-cut text changes. An empty row becomes null and
        // otherwise is parsed, so a total row showing "76.50" sets totalAmount to BigDecimal
        // 76.50.
        override fun afterTextChanged(s: Editable?) {
            findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.content?.takeIf { !TextUtils.isEmpty(it) }
                    ?.let { repairInfo?.totalAmount = BigDecimal(it) }
                    ?: run { repairInfo?.totalAmount = null }

            repairInfo?.repairItemName = selectedPart?.repairItemName
            repairInfo?.repairItemNo = selectedPart?.id
            repairInfo?.itemUnitAmount = selectedPart?.repairLaborAmount

            // The quantity filter allows digits only, up to 10, so Integer.valueOf gets a small
            // whole number.
            findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getContent()?.takeIf { !TextUtils.isEmpty(it) }
                    ?.let { repairInfo?.itemCount = Integer.valueOf(it) }
                    ?: run { repairInfo?.itemCount = null }

            // Outside the two cut modes the method returns here, and discountAmount keeps whatever
            // value it already had.
            if (!checkFixedCharge() && !checkPercentCharge()) return

            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getContent()?.takeIf { !TextUtils.isEmpty(it) }
                    ?.let { repairInfo?.discountAmount = BigDecimal(it) }
                    ?: run { repairInfo?.discountAmount = null }
        }
    }

    /**
     * Inflation must happen before the listeners and filters are attached, because they look up
     * child views by id.
     */
    init {
        initView(context, attrs)
    }

    /**
     * Kotlin runs property initializers in textual order, so these run after the init block.
     * bindRepairInfo overwrites both.
     */
    private var constructionNo: String? = ""
    private var chargeMode: String? = ""

    private fun initView(context: Context?, attrs: AttributeSet?) {
        // Uses the View's own context rather than the nullable constructor parameter.
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.maintenance_repair_info_standard, this, true)
        bindListeners()
        configureInputs()
        // Stays registered until unregisterBus is called, so the owner must call it when the view
        // is discarded.
        EventBus.getDefault().register(this)
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Quantity takes whole numbers up to 10. Price after cut takes decimals, capped at 600000
     * until the quantity listener replaces the cap with the current total.
     */
    private fun configureInputs() {
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.setInputType(InputType.TYPE_CLASS_NUMBER)
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getEditText()?.filters = arrayOf(NumberInputFilter().setMaxValue(10.0))

        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getEditText()?.filters = arrayOf(NumberInputFilter().setMaxValue(600000.0))
    }

    /**
     * chargeMode decides whether the price-after-cut row is shown and filled. Call again to switch
     * the view to another repair entry.
     */
    fun bindRepairInfo(info: com.valronia.staff.maintenance.bean.BeanAddRepairInfo?, constructionNo: String?, chargeType: Int, chargeMode: String?) {
        this.constructionNo = constructionNo
        this.chargeType = chargeType
        this.chargeMode = chargeMode
        repairInfo = info

        val amountItem = findViewById<MaintenanceEditItem>(R.id.mci_amount)
        // Detaching first keeps the watcher from copying half-filled rows back into info while the
        // rows below are being set.
        amountItem?.getEditText()?.removeTextChangedListener(watcher)
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getEditText()?.removeTextChangedListener(watcher)

        // The price-after-cut row is shown only in the two cut modes.
        if (checkFixedCharge() || checkPercentCharge()) {
            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.visibility = View.VISIBLE
        } else {
            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.visibility = View.GONE
        }

        // If a part already exists, its fields are overwritten from info. If info lacks a name or
        // number, the part is cleared and rebuilt further down.
        if (!TextUtils.isEmpty(info?.repairItemName) && !TextUtils.isEmpty(info?.repairItemNo)) {
            selectedPart?.id = info?.repairItemNo
            selectedPart?.repairItemName = info?.repairItemName
            selectedPart?.repairLaborAmount = info?.itemUnitAmount
        } else {
            selectedPart = null
        }

        findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.setContent(info?.repairItemName)
        findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.setContent(MaintenanceUtils.formatAmount(info?.itemUnitAmount))
        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent(MaintenanceUtils.formatAmount(info?.totalAmount))
        // The quantity listener from bindListeners is still attached, so a change here can
        // recompute the total and, in cut modes, preset the price after cut to that total.
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.setContent(if (info?.itemCount == null) "" else info?.itemCount?.toString())

        // This step comes after the quantity, so the stored discount replaces the total that the
        // quantity listener may have written.
        if (checkFixedCharge() || checkPercentCharge()) {
            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                    ?.setContent(MaintenanceUtils.formatAmount(info?.discountAmount))
        }

        // Builds a part from info's fields whenever none survived the branch above, so the watcher
        // always has a part to read from.
        if (selectedPart == null) {
            selectedPart = com.valronia.staff.maintenance.bean.BeanRepairPartsConfig.BeanPartsItem(info?.repairItemNo, info?.repairItemName,
                    info?.itemUnitAmount, 1)
        }

        // Reattached only once every row holds the bound values.
        amountItem?.getEditText()?.addTextChangedListener(watcher)
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getEditText()?.addTextChangedListener(watcher)
    }

    private fun bindListeners() {
        findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The current time in milliseconds serves as a request tag. Saving it in keyTag
                // lets onSelectRepairName ignore replies meant for other views or for older taps.
                val tag = System.currentTimeMillis().toString()
                keyTag = tag
                val postcard: Postcard = ARouter.getInstance().build("/maintenance/select/parts")
                postcard.withString("select_parts_id", selectedPart?.id)
                        .withInt("charge_type", chargeType)
                        .withString("construction_no", constructionNo)
                        .withString("key_tag", tag)
                        .navigation()
            }
        })

        // This listener is registered once in init and is never removed, unlike the watcher.
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val amountStr = findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getContent()
                // Clearing the quantity clears the total, and in cut modes the price after cut
                // too.
                if (TextUtils.isEmpty(amountStr)) {
                    findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent("")
                    if (checkFixedCharge() || checkPercentCharge()) {
                        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.setContent("")
                    }
                } else if (amountStr!!.equals("0")) {
                    findViewById<MaintenanceEditItem>(R.id.mci_amount)?.setContent("")
                } else {
                    // For example, quantity "3" with unit price "25.50" gives 76.50, which
                    // formatAmount turns into the total text.
                    val amount = BigDecimal(amountStr)
                    val unitPrice = findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.content
                    // With no unit price, for instance before any part is chosen, the total is
                    // left as it was.
                    if (TextUtils.isEmpty(unitPrice)) return
                    val unitPriceValue = BigDecimal(unitPrice!!)
                    val total = amount.multiply(unitPriceValue)
                    val totalStr = MaintenanceUtils.formatAmount(total)
                    findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent(totalStr)
                    if (checkFixedCharge() || checkPercentCharge()) {
                        // The price after cut may not exceed the total.
                        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getEditText()?.filters = arrayOf(NumberInputFilter().setMaxValue(totalStr.toDouble()))
                        // The price after cut defaults to the full total, and the user can then
                        // lower it.
                        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.setContent(totalStr)
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    // Identifies the selection request sent from this view.
    private var keyTag: String = ""

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectRepairName(event: EventSelectParts) {
        // Only the reply to this view's latest selection request is applied.
        if (TextUtils.equals(keyTag, event.tag)) {
            selectedPart = event.beanPartsItem
            applySelectedPart()
        }
    }

    /**
     * Shows the new part's name and unit price. It clears quantity, total and price after cut so
     * old figures are not paired with the new price.
     */
    private fun applySelectedPart() {
        findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.setContent(selectedPart?.repairItemName)
        findViewById<MaintenanceChoiceItem>(R.id.mci_unit_price)?.setContent(MaintenanceUtils.formatAmount(selectedPart?.repairLaborAmount))
        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent("")
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.setContent("")
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.setContent("")
    }

    /**
     * Fixed and percent modes are the only ones in which the price-after-cut row is shown, filled,
     * read and validated.
     */
    private fun checkFixedCharge(): Boolean {
        return chargeMode == "1"
    }

    private fun checkPercentCharge(): Boolean {
        return chargeMode == "2"
    }

    /**
     * Colors the labels only and returns nothing. It stops at the first failure among name and
     * quantity, so later rows keep their previous color. A name made only of spaces counts as
     * empty.
     */
    fun validateFields() {
        val nameOk = !TextUtils.isEmpty(selectedPart?.repairItemName?.replace(" ", ""))
        if (nameOk) {
            clearError(findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.leftTextView)
        } else {
            markError(findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.leftTextView)
            return
        }

        // A missing row counts as empty.
        val amountOk = findViewById<MaintenanceEditItem>(R.id.mci_amount)?.hasContent() ?: false
        if (amountOk) {
            clearError(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())
        } else {
            markError(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())
            return
        }

        // The price after cut is required only in the two cut modes.
        if (checkFixedCharge() || checkPercentCharge()) {
            val discountOk = findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.hasContent() ?: false
            if (discountOk) {
                clearError(findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView())
            } else {
                markError(findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView())
            }
        }
    }

    /**
     * Resets all three labels to black and always returns true.
     */
    fun clearAllErrors(): Boolean {
        clearError(findViewById<MaintenanceChoiceItem>(R.id.mci_repair_name)?.leftTextView)
        clearError(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())
        clearError(findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView())
        return true
    }

    /**
     * Turns the label red and schedules a redraw. postInvalidate can be called from any thread.
     */
    private fun markError(textView: TextView?) {
        textView?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF9382B))
        textView?.postInvalidate()
    }

    private fun clearError(textView: TextView?) {
        textView?.setTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_black))
        textView?.postInvalidate()
    }
}
