/*
 * Inflates a form that shows the mileage and fuel or battery level recorded at vehicle pickup and
 * return. Two boolean attributes decide whether the return-fuel field is a clickable chooser and
 * whether mileage is an editable input or a read-only display. updateOilType stores a fuel-type
 * code and shows the oil row, the power row, both or neither. validate later uses the same code to
 * decide which fields must be filled. A text watcher keeps the power input between 1 and 100. A
 * click on the return-fuel field is passed to the registered OilClickListener.
 */
package com.valronia.common.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.R

/**
 * 上下取车里程与油量布局
 */

class OilAndMilesNew : LinearLayout, View.OnClickListener {
    private var clickListener: OilClickListener? = null
    private var oilTypeCode: Int? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.order_check_oil_and_miles_new, this, true)
        val ta = resources.obtainAttributes(attrs, R.styleable.OilAndMiles)
        val showOilReturn = ta.getBoolean(R.styleable.OilAndMiles_oil_content_enterable, false)
        val showMileInput = ta.getBoolean(R.styleable.OilAndMiles_miles_content_editable, false)
        ta.getString(R.styleable.OilAndMiles_oil_content_fetch)
        ta.getString(R.styleable.OilAndMiles_oil_content_return)
        ta.getString(R.styleable.OilAndMiles_miles_content_fetch)
        ta.getString(R.styleable.OilAndMiles_miles_content_return)
        // In chooser mode the pickup value is hidden and the return field gets a hint and this
        // view as its click handler. Otherwise the hint and compound drawables are removed, so the
        // field reads as plain text.
        if (showOilReturn) {
            findViewById<TextView>(R.id.oil_content_fetch).visibility = View.GONE

            findViewById<TextView>(R.id.oil_content_return).visibility = View.VISIBLE
            findViewById<TextView>(R.id.oil_content_return).hint = context?.resources?.getString(R.string.common_check_choose_please)
            findViewById<TextView>(R.id.oil_content_return).setOnClickListener(this)
        } else {
            findViewById<TextView>(R.id.oil_content_return).hint = ""
            findViewById<TextView>(R.id.oil_content_return).setCompoundDrawables(null, null, null, null)
        }

        // Exactly one of the mileage input area and the mileage display area is visible.
        if (showMileInput) {
            findViewById<LinearLayout>(R.id.miles_input_area).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.miles_show_area).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.miles_input_area).visibility = View.GONE
            findViewById<LinearLayout>(R.id.miles_show_area).visibility = View.VISIBLE
        }

        ta.recycle()

        findViewById<EditText?>(R.id.power_input)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    val content = s.toString()
                    // Empty or non-numeric text is left alone, since toIntOrNull returns null.
                    val intValue = content.toIntOrNull() ?: return

                    // 设置范围 0-100: 小于等于0清空, 超过100去掉最后输入的一位
                    if (intValue <= 0) {
                        findViewById<EditText>(R.id.power_input)?.setText("")
                        findViewById<EditText>(R.id.power_input)?.setSelection(0)
                    }

                    if (intValue > 100) {
                        val substring = content.substring(0, content.length - 1)
                        findViewById<EditText>(R.id.power_input)?.setText(substring)
                        findViewById<EditText>(R.id.power_input)?.setSelection(substring.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Starts as NONE, so until updateOilType is called, validate checks only mileage.
        oilTypeCode = OilType.NONE.code
    }

    override fun onClick(v: View?) {
        // Only the return-fuel field triggers the listener; it is the only view given this
        // handler, and only in chooser mode.
        if (v == findViewById<View>(R.id.oil_content_return)) {
            clickListener?.onOilReturnClick()
        }
    }

    private fun showOilCount() {
        findViewById<LinearLayout?>(R.id.value_oil_count)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.label_oil_count)?.visibility = View.VISIBLE
    }

    private fun hideOilCount() {
        findViewById<LinearLayout?>(R.id.value_oil_count)?.visibility = View.GONE
        findViewById<TextView?>(R.id.label_oil_count)?.visibility = View.GONE
    }

    private fun showPowerCount() {
        findViewById<FrameLayout?>(R.id.value_power_count)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.label_power_count)?.visibility = View.VISIBLE
    }

    private fun hidePowerCount() {
        findViewById<FrameLayout?>(R.id.value_power_count)?.visibility = View.GONE
        findViewById<TextView?>(R.id.label_power_count)?.visibility = View.GONE
    }

    fun setOilClickListener(listener: OilClickListener) {
        clickListener = listener
    }

    public fun setOilFetch(content: String?) {
        findViewById<TextView>(R.id.oil_content_fetch).text = content
    }

    fun setOilReturn(content: String?) {
        findViewById<TextView>(R.id.oil_content_return).text = content
    }

    /**
     * 获取上取油量
     */
    fun getOilContent(): String? {
        // Reads the return field, not the pickup one. It yields "" rather than null when the field
        // is empty.
        return findViewById<TextView>(R.id.oil_content_return).text.toString()
    }

    public fun setOilContent(content: String?) {
        findViewById<TextView>(R.id.oil_content_return).text = content
    }

    public fun setOilType(content: String?) {
        findViewById<TextView>(R.id.value_oil_type)?.text = content
    }

    fun setMilesFetch(content: String?) {
        findViewById<TextView>(R.id.miles_content_fetch).text = content
    }

    fun setMilesReturn(content: String?) {
        findViewById<TextView>(R.id.miles_content_return).text = content
    }

    /**
     * 设置上取车里程显示内容
     */
    fun setMilesContent(content: String?) {
        findViewById<TextView>(R.id.miles_content_return).text = content
    }

    /**
     * 获取上取车里程
     */
    fun getMilesContent(): String? {
        // Reads the editable mileage input, while setMilesContent writes the separate read-only
        // display, so a value set there is not returned here.
        return findViewById<EditText>(R.id.miles_input).text.toString()
    }

    /**
     * 设置上取车里程输入框内容
     */
    fun setMilesInputContent(content: String?) {
        findViewById<EditText>(R.id.miles_input).setText(content)
    }

    fun setPowerContent(content: String?) {
        try {
            // Null, non-numeric and out-of-range values are ignored and leave the current text
            // unchanged. A valid value is written in normalised form, so "007" becomes "7". A
            // value of 0 passes this check, but the input's watcher then clears it.
            val intValue = content?.toIntOrNull() ?: return

            // 设置范围 0-100
            if (intValue < 0 || intValue > 100) {
                return
            }
            findViewById<EditText?>(R.id.power_input)?.setText("$intValue")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateOilType(type: String?, code: Int?) {
        findViewById<TextView?>(R.id.value_oil_type)?.text = type
        oilTypeCode = code

        // Gasoline and diesel show only the oil row, electric only the power row, and hybrid both.
        // NONE, VAPOR_LIQUID, null or any other code hides both rows.
        when (code) {
            OilType.GASOLINE.code, OilType.DIESEL.code -> {
                showOilCount()
                hidePowerCount()
            }

            OilType.ELECTRIC.code -> {
                hideOilCount()
                showPowerCount()
            }

            OilType.HYBRID.code -> {
                showOilCount()
                showPowerCount()
            }

            else -> {
                hideOilCount()
                hidePowerCount()
            }
        }
    }

    /**
     * 获取电量的具体值
     */
    fun getPowerCount(): String? {
        return findViewById<EditText?>(R.id.power_input)?.text?.toString()
    }

    /**
     * 校验
     */
    fun validate(): String {
        val oilContent = getOilContent()
        val milesContent = getMilesContent()
        val power = getPowerCount()

        when (oilTypeCode) {
            OilType.GASOLINE.code, OilType.DIESEL.code -> {
                if (TextUtils.isEmpty(oilContent)) {
                    return resources.getString(R.string.common_check_please_check_oil)
                }
            }

            OilType.ELECTRIC.code -> {
                if (TextUtils.isEmpty(power)) {
                    return resources.getString(R.string.common_check_please_input_power)
                }
            }

            OilType.HYBRID.code -> {
                if (TextUtils.isEmpty(oilContent)) {
                    return resources.getString(R.string.common_check_please_check_oil)
                }
                if (TextUtils.isEmpty(power)) {
                    return resources.getString(R.string.common_check_please_input_power)
                }
            }
        }

        if (TextUtils.isEmpty(milesContent)) {
            return resources.getString(R.string.common_check_please_input_miles)
        }
        return ""
    }

    /**
     * The codes are the values passed to updateOilType and stored in oilTypeCode; validate and the
     * row toggling compare against them.
     */
    enum class OilType constructor(internal var code: Int) {
        NONE(0),      // 无
        GASOLINE(1),  // 气油
        DIESEL(2),    // 柴油
        ELECTRIC(3), // 纯电
        HYBRID(4),  // 混动
        VAPOR_LIQUID(5); // 气液混合
    }

    /**
     * Called when the return-fuel field is tapped, which only happens in chooser mode.
     */
    interface OilClickListener {
        fun onOilReturnClick()
    }

}
