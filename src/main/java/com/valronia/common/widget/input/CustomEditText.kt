/*
 * An EmojiEditText that reads a title and an edit-type code from XML attributes when constructed,
 * then applies that code's input limits: length filters, digit-only key listeners, numeric range
 * or value filters and keyboard input types. getAndCheckText is the read path: it returns the
 * text, or shows a toast built from the title and returns null when the field is empty.
 */
package com.valronia.common.widget.input

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import com.valronia.common.R
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.EmojiEditText

/**
 * 自定义输入框.
 */
class CustomEditText(context: Context, attrs: AttributeSet?) : EmojiEditText(context, attrs) {

    /** 校验未通过时错误提示格式.*/
    private val emptyHintFormat = AppContextHolder.getString(R.string.common_input_empty_format)
    /**
     * Only used to fill the empty-input toast message.
     */
    private var title: String? = null
    /**
     * The default 0 matches no branch in applyEditType, so a field without the attribute gets no
     * extra limits.
     */
    private var editType: Int = 0

    init {
        loadAttributes(context, attrs)
    }

    /**
     * 加载自定义属性.
     */
    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.CustomEditText).run {
                // A missing attribute becomes an empty string, so the toast formatting never
                // receives null from here.
                title = getString(R.styleable.CustomEditText_commonTitle) ?: ""
                // Falls back to the current value, 0, when the attribute is absent.
                editType = getInt(R.styleable.CustomEditText_commonEditType, editType)
                // The TypedArray is released only after both values have been read from it.
                recycle()
            }
        }
        // Runs even when attrs is null; editType is then still 0 and nothing is applied.
        applyEditType(editType)
    }

    /**
     * 设置输入类型（限制输入）.
     */
    fun applyEditType(type: Int?) {
        // Null is ignored, and codes not listed below (such as 0) fall through the when without
        // changes.
        type ?: return
        when (type) {
            // Whole numbers from 1 to 999999 with no leading zero; for example "0" or "1000000" is
            // rejected.
            1 -> {
                val filter = NumericFilters.RangeInputFilter(1, 999999)
                addFilter(filter)
                setDigits("0123456789")
            }
            13 -> {
                setDigits("0123456789")
            }
            2 -> {
                addFilter(InputFilter.LengthFilter(30))
            }
            3 -> {
                addFilter(InputFilter.LengthFilter(11))
                // Up to 11 characters on a numeric keyboard.
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            4 -> {
                addFilter(InputFilter.LengthFilter(20))
                inputType = InputType.TYPE_CLASS_NUMBER
                // setDigits runs after the inputType assignment, so its key listener, which
                // accepts digits and Latin letters, is the one left on the field.
                setDigits("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
            }
            5 -> {
                addFilter(NumberInputFilter())
                // Decimal numbers, limited by NumberInputFilter with its default settings.
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            6 -> {
                addFilter(InputFilter.LengthFilter(40))
            }
            // Codes 7 and 8 share the same 20-character limit.
            7, 8 -> {
                addFilter(InputFilter.LengthFilter(20))
            }
            9 -> {
                addFilter(InputFilter.LengthFilter(30))
            }
            11 -> {
                addFilter(InputFilter.LengthFilter(10))
            }
            10 -> {
                val filter2 = NumberInputFilter()
                // Same as code 5, but with the upper value set to 999999.99; code 14 uses
                // 99999.99.
                filter2.setMaxValue(999999.99)
                addFilter(filter2)
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            12 -> {
                // Accepts only digits and an uppercase X.
                setDigits("0123456789X")
            }
            14 -> {
                val filter3 = NumberInputFilter()
                filter3.setMaxValue(99999.99)
                addFilter(filter3)
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }
    }

    private fun setDigits(digits: String) {
        // Replacing the key listener limits typed characters to exactly those in the string.
        keyListener = DigitsKeyListener.getInstance(digits)
    }

    /**
     * 验证并获取输入框的内容.
     *
     * @return 正确时返回内容，错误时内容为null.
     */
    fun getAndCheckText(): String? {
        // A null Editable is treated the same as empty text.
        val value = text?.toString() ?: ""
        if (value.isEmpty()) {
            // String.format puts the field's title into the format string's placeholder.
            val tips = String.format(emptyHintFormat, title ?: "")
            ToastUtils.showShort(tips)
            // Callers must treat null as failed validation; the toast has already been shown.
            return null
        }
        return value
    }

    companion object {

        private var positiveIntegerPattern = "^[1-9]\\d*\$"
        private var rangeZeroTo200Pattern = "^200\$|^(\\d|[1-9]\\d|[1]\\d\\d)\$"
        private var decimalPattern = "^[\\d]{1,12}|[\\d]{1,10}\\.[\\d]|[\\d]{1,9}\\.[\\d]{2}\$"
        private var alphanumeric10Pattern = "^[a-zA-Z0-9]{1,10}\$"
        private var alphanumeric17Pattern = "^[a-zA-Z0-9]{1,17}\$"
        private var alphanumeric20Pattern = "^[a-zA-Z0-9]{1,20}\$"
        private var chineseName10Pattern = "^[\u4e00-\u9fa5]{1,10}\$"
        private var chineseName50Pattern = "^[\u4e00-\u9fa5]{1,50}\$"
        private var chineseName100Pattern = "^[\u4e00-\u9fa5]{1,100}\$"

    }

}
