/*
 * Collects a licence plate, engine number and VIN from three inflated input rows, validates them
 * and hands them out through getters. The plate and VIN rows offer car suggestions, and picking a
 * car on either row fills the other two rows from the same BeanCarInfoItem. Each method looks its
 * rows up by id with findViewById on every call, so no row is cached. If a row is missing, its
 * getter returns null.
 */
package com.valronia.staff.monitor.violation.realtime.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.monitor.R
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.monitor.bean.BeanCarInfoItem

class ViolationRealTimeInputArea constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(
            R.layout.monitor_layout_violation_input_area, this, true
        )
        applyInputFilters()
        bindListeners()
    }

    /**
     * Caps the typed length per row: plate 8, engine 25 and VIN 17 characters. validateInputs then
     * sets the lower bounds.
     */
    private fun applyInputFilters() {
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.inputEditText?.apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
        }
        findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.inputEditText?.apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25))
        }
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.inputEditText?.apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(17))
        }
    }

    private fun bindListeners() {
        // Choosing a suggestion on the plate row copies that car's engine number and VIN into the
        // other rows. The row displays vehicleLicense, or an empty string when it is null.
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.setCarSelectListener(object :
            ViolationRealTimeInputItemWithLenovo.CarSelectListener {
            override fun onItemSelected(item: BeanCarInfoItem) {
                // The engine row's setContent uses the default suppress = false, so this fill is
                // not passed to the engine content watcher.
                findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.setContent(
                    item.engineNum
                )
                findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.setContent(
                    item.vehicleVin
                )
            }

            override fun toDisplayText(item: BeanCarInfoItem): String {
                return item.vehicleLicense ?: ""
            }
        })
        // Works like the plate listener: a VIN suggestion fills the plate and engine rows, and the
        // row displays vehicleVin, or an empty string when it is null.
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.setCarSelectListener(object :
            ViolationRealTimeInputItemWithLenovo.CarSelectListener {
            override fun onItemSelected(item: BeanCarInfoItem) {
                findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.setContent(
                    item.vehicleLicense
                )
                findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.setContent(
                    item.engineNum
                )
            }

            override fun toDisplayText(item: BeanCarInfoItem): String {
                return item.vehicleVin ?: ""
            }
        })

        findViewById<ViolationRealTimeInputItem>(R.id.item_engine)
            ?.addContentWatcher(object : android.text.TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val engine = findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.content
                        ?: ""
                    engine.length
                }
            })
    }

    /**
     * Checks the rows in a fixed order and stops at the first failure with one toast: plate
     * present, plate at least 7 characters, engine present, VIN present, VIN at least 17
     * characters. With the length filters, a plate must be 7 or 8 characters and a VIN exactly 17.
     * For example, a 16-character VIN fails the last check, and a missing row counts as length 0.
     */
    fun validateInputs(): Boolean {
        if (TextUtils.isEmpty(findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.content)) {
            ToastUtils.showShort(R.string.monitor_violation_realtime_empty_tip_license)
            return false
        } else if ((findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.content?.length
                ?: 0) < 7
        ) {
            ToastUtils.showShort(R.string.monitor_violation_realtime_error_tip_license)
            return false
        } else if (TextUtils.isEmpty(findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.content)) {
            ToastUtils.showShort(R.string.monitor_violation_realtime_empty_tip_engine)
            return false
        } else if (TextUtils.isEmpty(findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.content)) {
            ToastUtils.showShort(R.string.monitor_violation_realtime_empty_tip_vin)
            return false
        } else if ((findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.content?.length
                ?: 0) < 17
        ) {
            ToastUtils.showShort(R.string.monitor_violation_realtime_error_tip_vin)
            return false
        }
        return true
    }

    fun getCarLicense(): String? {
        return findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.content
    }

    fun getEngine(): String? {
        return findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.content
    }

    fun getVin(): String? {
        return findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.content
    }

    /**
     * Turns suggestion search on the plate and VIN rows, and the engine row's content watcher, on
     * or off together.
     */
    fun setInputsEnabled(enabled: Boolean) {
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.setAutoSearchEnabled(enabled)
        findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.setWatcherEnabled(enabled)
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.setAutoSearchEnabled(enabled)
    }

    /**
     * Empties all three rows; for the engine row, the clearing change is not passed to its content
     * watcher.
     */
    fun clearInputs() {
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.clearContent()
        findViewById<ViolationRealTimeInputItem>(R.id.item_engine)?.clearContent()
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.clearContent()
    }

    /**
     * Closes the suggestion areas of the two rows that have them; the engine row has none.
     */
    fun dismissLenovoPopups() {
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_license)?.dismissLenovoArea()
        findViewById<ViolationRealTimeInputItemWithLenovo>(R.id.item_vin)?.dismissLenovoArea()
    }
}
