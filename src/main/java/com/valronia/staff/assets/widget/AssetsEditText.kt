/*
 * An emoji-capable text field whose behaviour depends on an integer edit type read from XML. The
 * type sets a length limit, a two-decimal limit or a 1–200 range filter that applies while typing,
 * and it decides which checks getAndCheckText runs when the value is read. Attributes are read
 * once during construction, so these limits stay fixed for the life of the view. When a check
 * fails, the field shows a short toast and returns null, so callers only need a null check before
 * using the value.
 */
package com.valronia.staff.assets.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.assets.R

class AssetsEditText(context: Context, attributeSet: AttributeSet?) : EmojiEditText(context, attributeSet) {

    private var title: String? = null

    /**
     * Edit type from the aetEditType attribute. It stays 0 when no attributes are given, which
     * means no length limit and only the empty check.
     */
    private var editType = 0

    /**
     * Format string that is filled with the title when the field is left empty.
     */
    private val emptyMessageFormat = AppContextHolder.getString(R.string.assets_input_empty_format)

    /**
     * Limits input to two digits after the decimal point. It is only attached for the amount-style
     * edit types.
     */
    private val decimalWatcher = DecimalLimitWatcher(2)

    /**
     * Property initializers above run before this block, in declaration order, so decimalWatcher
     * and emptyMessageFormat already exist when readAttributes uses them. Moving this block above
     * them would leave them null at that point.
     */
    init {
        readAttributes(context, attributeSet)
    }

    private fun readAttributes(context: Context?, attributeSet: AttributeSet?) {
        context?.let { ctx ->
            attributeSet?.let { attrs ->
                val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.AssetsEditText)
                title = typedArray.getString(R.styleable.AssetsEditText_aetTitle) ?: ""
                editType = typedArray.getInt(R.styleable.AssetsEditText_aetEditType, editType)
                typedArray.recycle()
            }
        }

        // Maximum input length for each edit type; 0 means no limit.
        val count: Int = when (editType) {
            // For example, type 1 gets a 17-character filter, while type 12 is not listed, falls
            // to else and gets no length filter.
            0 -> 0
            1 -> 17
            2 -> 25
            3 -> 100
            4 -> 20
            5 -> 50
            6 -> 12
            7 -> 100
            8 -> 12
            9 -> 3
            10 -> 10
            11 -> 8
            13 -> 11
            else -> 0
        }
        if (count > 0) {
            addFilter(InputFilter.LengthFilter(count))
        }

        // Types 13, 6 and 8 share the two-decimal watcher. Type 13 has no named constant but is
        // treated the same way.
        if (13 == editType || EDIT_TYPE_AMOUNT == editType
                || EDIT_TYPE_AMOUNT_TAX == editType) {
            addTextChangedListener(decimalWatcher)
        }

        if (EDIT_TYPE_PERCENT == editType) {
            // Type 9 drops any keystroke that would leave the text starting with 0 or outside
            // 1–200. Deletions still go through, because the filter's empty result equals their
            // empty source.
            addFilter(InputFilters.NumberRangeFilter(1, 200))
        }
    }

    /**
     * Checks run in order: non-empty first, then the trimmed length of 7–8 for type 11, then an
     * exact length of 17 for type 1. Type 0 returns right after the empty check. On success the
     * raw, untrimmed text is returned.
     */
    fun getAndCheckText(): String? {
        val res = this.text?.toString() ?: ""
        // Whitespace-only text is not empty here, so it passes this check.
        if (res.isEmpty()) {
            val message = String.format(emptyMessageFormat, title ?: "")
            ToastUtils.showShort(message)
            return null
        }

        if (EDIT_TYPE_NORMAL == editType) {
            return res
        }

        // Length is measured after trimming, so "AB12345 " counts as 7 and passes, but the
        // untrimmed text is still returned.
        if (EDIT_TYPE_LICENSE_NUM == editType) {
            val length = text?.trim()?.length ?: 0
            if (length < 7 || length > 8) {
                ToastUtils.showShort(R.string.assets_license_num_format_error)
                return null
            }
        }

        val checkResult = checkVinFormat(editType, res)
        if (!checkResult) {
            return null
        }

        return res
    }

    /**
     * Only type 1 is constrained here: the current untrimmed text must be exactly 17 characters.
     * Every other type returns true.
     */
    private fun checkVinFormat(editType: Int, res: String): Boolean {
        if (editType == EDIT_TYPE_VIN) {
            val length = text?.length ?: 0
            if (length != 17) {
                ToastUtils.showShort(R.string.assets_vin_format_error)
                return false
            }
        }
        return true
    }

    // Drops digits typed beyond the allowed number of decimal places.
    private inner class DecimalLimitWatcher constructor(private val decimalLimit: Int) : TextWatcher {

        /**
         * With a limit of 2, "12.345" has its dot at index 2 and three decimals, so characters
         * from index 5 onward are deleted, leaving "12.34". That delete triggers this callback
         * again, which now finds two decimals and stops. Text with no dot, or starting with a dot,
         * is left alone because indexOf is not above 0.
         */
        override fun afterTextChanged(s: Editable?) {
            val sValue = s?.toString() ?: ""
            val indexOf = sValue.indexOf(".")
            if (indexOf <= 0) {
                return
            }
            try {
                val size = sValue.length - indexOf - 1
                if (size > decimalLimit) {
                    val i = indexOf + decimalLimit + 1
                    val length = sValue.length
                    if (i <= length) {
                        s?.delete(i, length)
                    }
                }
            } catch (e: Exception) {
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    companion object {

        private const val EDIT_TYPE_VIN = 1

        private const val EDIT_TYPE_NORMAL = 0
        private const val EDIT_TYPE_AMOUNT = 6
        private const val EDIT_TYPE_AMOUNT_TAX = 8
        private const val EDIT_TYPE_PERCENT = 9
        private const val EDIT_TYPE_LICENSE_NUM = 11

        private var vinPattern2 = "^[a-zA-Z0-9]{1,17}$"

        private var shortAlnumPattern = "^[a-zA-Z0-9]{1,10}$"

        private var chinesePattern100 = "^[\u4e00-\u9fa5]{1,100}$"

        private var alnumPattern20 = "^[a-zA-Z0-9]{1,20}$"

        private var chinesePattern50 = "^[\u4e00-\u9fa5]{1,50}$"

        private var amountPattern = "^[\\d]{1,12}|[\\d]{1,10}\\.[\\d]|[\\d]{1,9}\\.[\\d]{2}$"

        private var percentPattern = "^200$|^(\\d|[1-9]\\d|[1]\\d\\d)$"

        private var chinesePattern10 = "^[\u4e00-\u9fa5]{1,10}$"

        private var positiveIntPattern = "^[1-9]\\d*$"

    }

}
