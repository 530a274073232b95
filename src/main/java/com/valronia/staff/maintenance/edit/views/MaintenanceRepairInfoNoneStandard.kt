/*
 * Provides a form for one non-standard repair item that keeps the total equal to quantity times
 * unit price while the user types, and copies the field text back into a bound BeanAddRepairInfo.
 * bindRepairInfo sets the shared repairInfo and repairType, fills the fields and then attaches
 * inputWatcher. From then on, every edit rewrites the whole bean. Types "1" and "2" show and fill
 * the price-after-cut field, and type "3" hides it. Two watchers added at construction recompute
 * the total in onTextChanged, which runs before any afterTextChanged, so inputWatcher always reads
 * a fresh total.
 */
package com.valronia.staff.maintenance.edit.views

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.widget.input.NumberInputFilter
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.MaintenanceUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import java.math.BigDecimal

/**
 * Non-standard repair item form.
 */
class MaintenanceRepairInfoNoneStandard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Bean edited in place by inputWatcher; while it is null, every write made through ?. does
     * nothing.
     */
    private var repairInfo: BeanAddRepairInfo? = null
    /**
     * Empty until bound; with "" no type check matches, so field visibility is left alone and the
     * discount is neither filled, saved nor validated.
     */
    private var repairType: String = ""

    /**
     * Inflates and wires views.
     */
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so inputWatcher
        // is still unset here and initView must not reach it.
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children belong to this layout, and each later
        // findViewById on this view finds them.
        inflater.inflate(R.layout.maintenance_repair_info_none_standard, this, true)

        // These watchers stay for the life of the view; bindRepairInfo only removes and re-adds
        // inputWatcher.
        addTextWatchers()
        configureInputs()
    }

    private fun configureInputs() {
        // Quantity is integer-only, which lets inputWatcher parse it with Integer.parseInt.
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.run {
            setInputType(android.text.InputType.TYPE_CLASS_NUMBER)
        }
        // Quantity gets a NumberInputFilter with a maximum of 10.
        findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getEditText()?.filters =
            arrayOf<android.text.InputFilter>(NumberInputFilter().setMaxValue(10f.toDouble()))

        // Unit price accepts decimals and gets a maximum of 20000.
        findViewById<MaintenanceEditItem>(R.id.mei_unit_price).setInputType(
            android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL)
        findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getEditText()?.filters =
            arrayOf<android.text.InputFilter>(NumberInputFilter().setMaxValue(20000f.toDouble()))

        // The starting maximum of 600000 is replaced by the current total whenever quantity or
        // unit price produces one.
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.run {
            setInputType(android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getEditText()?.filters =
            arrayOf<android.text.InputFilter>(NumberInputFilter().setMaxValue(600000f.toDouble()))
    }

    /**
     * Binds [repairInfo] for [repairType] and populates or clears view content.
     */
    fun bindRepairInfo(repairInfo: BeanAddRepairInfo?, repairType: String) {
        // Must be set first, because every isType check below reads repairType.
        this.repairType = repairType
        this.repairInfo = repairInfo

        // The when has no else, so any type other than "1", "2" or "3" keeps the previous
        // visibility.
        when {
            isTypeThree() -> findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                ?.visibility = View.GONE
            isTypeOne() || isTypeTwo() -> findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                ?.visibility = View.VISIBLE
        }

        // inputWatcher is detached before filling, so half-filled fields are not written back to
        // the new bean, and attaching the same watcher on every bind cannot stack copies in a
        // TextView's listener list.
        findViewById<MaintenanceEditItem>(R.id.mei_unit_price)
            ?.getEditText()?.removeTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
            ?.getEditText()?.removeTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mci_amount)
            ?.getEditText()?.removeTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mei_repair_name)
            ?.getEditText()?.removeTextChangedListener(inputWatcher)

        // Filling unit price and quantity still fires the permanent total watchers, which
        // recompute the total and overwrite price-after-cut.
        findViewById<MaintenanceEditItem>(R.id.mei_repair_name)
            ?.setContent(repairInfo?.repairItemName.orEmpty())
        findViewById<MaintenanceEditItem>(R.id.mei_unit_price)
            ?.setContent(MaintenanceUtils.formatAmount(repairInfo?.itemUnitAmount))
        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)
            ?.setContent(MaintenanceUtils.formatAmount(repairInfo?.totalAmount))
        findViewById<MaintenanceEditItem>(R.id.mci_amount)
            ?.setContent(repairInfo?.itemCount?.toString().orEmpty())

        // Done after quantity is set, so the stored discount replaces the total that the quantity
        // watcher just wrote into this field.
        if (isTypeOne() || isTypeTwo()) {
            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                ?.setContent(MaintenanceUtils.formatAmount(repairInfo?.discountAmount))
        }

        // Attached only after all content is in place; from here on, each keystroke in these four
        // fields updates the bean.
        findViewById<MaintenanceEditItem>(R.id.mei_unit_price)
            ?.getEditText()?.addTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
            ?.getEditText()?.addTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mci_amount)
            ?.getEditText()?.addTextChangedListener(inputWatcher)
        findViewById<MaintenanceEditItem>(R.id.mei_repair_name)
            ?.getEditText()?.addTextChangedListener(inputWatcher)
    }

    /**
     * One shared instance, so remove and add in bindRepairInfo match it by identity. Whichever
     * field changed, afterTextChanged re-reads all of them.
     */
    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            val totalPrice = findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.content
            if (!totalPrice.isNullOrEmpty()) {
                // The total text must parse as a decimal for the BigDecimal(String) constructor.
                repairInfo?.totalAmount = BigDecimal(totalPrice)
            } else {
                repairInfo?.totalAmount = null
            }

            val repairName = findViewById<MaintenanceEditItem>(R.id.mei_repair_name)?.getContent()
            if (!TextUtils.isEmpty(repairName)) {
                repairInfo?.repairItemName = repairName
            } else {
                repairInfo?.repairItemName = null
            }

            // The item number is cleared to an empty string on every edit, whatever was bound.
            repairInfo?.repairItemNo = ""

            val unitPrice = findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getContent()
            if (!unitPrice.isNullOrEmpty()) {
                repairInfo?.itemUnitAmount = BigDecimal(unitPrice)
            } else {
                repairInfo?.itemUnitAmount = null
            }

            val itemCount = findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getContent()
            if (!itemCount.isNullOrEmpty()) {
                // Safe to parse as Int only because quantity accepts digits alone.
                repairInfo?.itemCount = Integer.parseInt(itemCount)
            } else {
                repairInfo?.itemCount = null
            }

            // For type "3" the bound discountAmount is left as it was.
            if (isTypeOne() || isTypeTwo()) {
                val priceAfterCut = findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getContent()
                if (!priceAfterCut.isNullOrEmpty()) {
                    repairInfo?.discountAmount = BigDecimal(priceAfterCut)
                } else {
                    repairInfo?.discountAmount = null
                }
            }
        }
    }

    private fun addTextWatchers() {
        val amountItem = findViewById<MaintenanceEditItem>(R.id.mci_amount)
        amountItem?.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Recalculation happens in onTextChanged, so the total view is updated before
            // inputWatcher's afterTextChanged reads it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val amount = amountItem?.getContent()
                if (!amount.isNullOrEmpty() && !TextUtils.isEmpty(amount)) {
                    // An exact "0" is cleared; that setContent re-enters this method with empty
                    // text and takes the else branch, which blanks the total and the discount.
                    if (amount == "0") {
                        amountItem?.setContent("")
                        return
                    }

                    // BigDecimal keeps the product exact, for example 3 times 12.5 gives 37.5
                    // before formatAmount.
                    val countDecimal = BigDecimal(amount)
                    val priceText = findViewById<MaintenanceEditItem>(R.id.mei_unit_price)
                        ?.getContent()
                    // When the unit price is empty, the total and the discount are left unchanged.
                    if (!TextUtils.isEmpty(priceText)) {
                        val priceDecimal = BigDecimal(priceText!!)
                        val total = MaintenanceUtils.formatAmount(countDecimal.multiply(priceDecimal))
                        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent(total)
                        if (isTypeOne() || isTypeTwo()) {
                            // The discount can never exceed the current total, and each new total
                            // also resets it. For example, quantity 3 at unit price 12.5 gives
                            // formatAmount(37.5), which becomes both the cap and the discount.
                            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                                ?.getEditText()?.filters =
                                arrayOf<android.text.InputFilter>(NumberInputFilter().setMaxValue(total.toDouble()))
                            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                                ?.setContent(total)
                        }
                    }
                } else {
                    // Clearing the quantity blanks the total, and for types "1" and "2" also the
                    // discount.
                    findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent("")
                    if (isTypeOne() || isTypeTwo()) {
                        findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.setContent("")
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Mirrors the quantity watcher with the operands swapped. It has no "0" check, and when
        // the price is cleared it keeps the discount.
        val unitPriceItem = findViewById<MaintenanceEditItem>(R.id.mei_unit_price)
        unitPriceItem?.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val unitPrice = unitPriceItem?.getContent()
                if (!unitPrice.isNullOrEmpty() && !TextUtils.isEmpty(unitPrice)) {
                    val unitDecimal = BigDecimal(unitPrice)
                    val countText = findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getContent()
                    // When the quantity is empty, nothing is recalculated.
                    if (!TextUtils.isEmpty(countText)) {
                        val countDecimal = BigDecimal(countText!!)
                        val total = MaintenanceUtils.formatAmount(countDecimal.multiply(unitDecimal))
                        findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent(total)
                        if (isTypeOne() || isTypeTwo()) {
                            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                                ?.getEditText()?.filters =
                                arrayOf<android.text.InputFilter>(NumberInputFilter().setMaxValue(total.toDouble()))
                            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)
                                ?.setContent(total)
                        }
                    }
                } else {
                    // Only the total is blanked here; price-after-cut keeps its content.
                    findViewById<MaintenanceChoiceItem>(R.id.mci_total_price)?.setContent("")
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * TextUtils.equals compares content and also handles null; the type codes are plain strings.
     */
    private fun isTypeOne(): Boolean = TextUtils.equals("1", repairType)

    private fun isTypeTwo(): Boolean = TextUtils.equals("2", repairType)

    private fun isTypeThree(): Boolean = TextUtils.equals("3", repairType)

    /**
     * Colors a label with the error color resource; postInvalidate allows the call from any
     * thread.
     */
    private fun markError(view: TextView?) {
        view?.setTextColor(
            AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF9382B),
        )
        view?.postInvalidate()
    }

    /**
     * Restores a label to the black color resource.
     */
    private fun markNormal(view: TextView?) {
        view?.setTextColor(
            AppContextHolder.getLocalizedResources().getColor(R.color.color_black),
        )
        view?.postInvalidate()
    }

    /**
     * Checks name, unit price, quantity, and discount (types 1–2) inputs and highlights the first empty one.
     */
    fun validateInputs() {
        // Spaces are removed before the check, so a name made only of spaces counts as empty.
        // Checks run in the order name, unit price, quantity, discount and stop at the first empty
        // field. Later fields keep their previous color, and the caller learns the result only
        // from the highlighting.
        var repairName = findViewById<MaintenanceEditItem>(R.id.mei_repair_name)?.getContent()
        if (repairName != null) {
            repairName = repairName.replace(" ", "")
        }
        if (TextUtils.isEmpty(repairName)) {
            markError(findViewById<MaintenanceEditItem>(R.id.mei_repair_name)?.getLeftTextView())
            return
        }
        markNormal(findViewById<MaintenanceEditItem>(R.id.mei_repair_name)?.getLeftTextView())

        var unitPrice = findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getContent()
        if (unitPrice != null) {
            unitPrice = unitPrice.replace(" ", "")
        }
        if (TextUtils.isEmpty(unitPrice)) {
            markError(findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getLeftTextView())
            return
        }
        markNormal(findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getLeftTextView())

        var itemCount = findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getContent()
        if (itemCount != null) {
            itemCount = itemCount.replace(" ", "")
        }
        if (TextUtils.isEmpty(itemCount)) {
            markError(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())
            return
        }
        markNormal(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())

        // Discount is required only for types "1" and "2".
        if (isTypeOne() || isTypeTwo()) {
            var priceAfterCut = findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getContent()
            if (priceAfterCut != null) {
                priceAfterCut = priceAfterCut.replace(" ", "")
            }
            if (TextUtils.isEmpty(priceAfterCut)) {
                markError(
                    findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView(),
                )
                return
            }
            markNormal(findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView())
        }
    }

    /**
     * Resets highlighted fields back to normal color.
     */
    fun clearErrorHighlights(): Boolean {
        // Resets all four labels, including the discount label even when that field is hidden.
        markNormal(findViewById<MaintenanceEditItem>(R.id.mei_repair_name)?.getLeftTextView())
        markNormal(findViewById<MaintenanceEditItem>(R.id.mei_unit_price)?.getLeftTextView())
        markNormal(findViewById<MaintenanceEditItem>(R.id.mci_amount)?.getLeftTextView())
        markNormal(
            findViewById<MaintenanceEditItem>(R.id.mci_price_after_cut)?.getLeftTextView(),
        )
        // Always true; no outcome is reported.
        return true
    }
}
