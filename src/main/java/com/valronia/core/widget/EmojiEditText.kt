/*
 * An edit text that rejects any inserted text containing a character outside an allowlist of
 * letters, digits, CJK ideographs and many ASCII and fullwidth punctuation marks. The constructor
 * installs the rejecting InputFilter as the only filter. setProhibitEmoji replaces all filters
 * with that filter plus a length limit, and addFilter appends one more filter unless it is already
 * present.
 */
package com.valronia.core.widget

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.regex.Pattern

open class EmojiEditText(context: Context, attributeSet: AttributeSet?) : AppCompatEditText(context, attributeSet) {
    /**
     * The character class is negated, so any match means a disallowed character was found.
     */
    private val emojiRegex =
        """[^a-zA-Z0-9\u4E00-\u9FA5_,.?!:;…~_\-""/@*+'()<>{}/[/]()<>{}\[\]=%&$|\/♀♂#¥£¢€"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]"""

    init {
        setupEmojiFilter()
    }

    /**
     * 设置Emoji过滤器
     */
    private fun setupEmojiFilter() {
        filters = arrayOf(getInputFilterProhibitEmoji())
    }

    private fun getInputFilterProhibitEmoji(): InputFilter {
        return object : InputFilter {
            private val pattern = Pattern.compile(emojiRegex)

            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int,
            ): CharSequence? {
                val str = source.toString()
                    .replace("\r\n", "")
                    .replace("\r", "")
                    .replace("\n", "")
                // Line breaks are removed only for this check, so newlines are accepted. A single
                // disallowed character drops the whole inserted chunk, so pasting "ok😀" inserts
                // nothing, and returning null keeps the source unchanged.
                if (pattern.matcher(str).find()) {
                    return ""
                }

                return null
            }
        }
    }

    /**
     * 输入字符编辑框中不能包含 emoji 表情，并且不超过最大数量
     *
     * @param max 最长字符数量
     */
    fun setProhibitEmoji(max: Int) {
        filters = arrayOf(getInputFilterProhibitEmoji(), InputFilter.LengthFilter(max))
    }

    /**
     * 添加过滤器
     */
    fun addFilter(filter: InputFilter) {
        val oldFilters = filters
        if (oldFilters.isNullOrEmpty()) {
            filters = arrayOf(filter)
        } else {
            // contains compares with equals, so the same filter instance is not added twice.
            if (filters.contains(filter)) {
                return
            }
            val newFilters = Array(oldFilters.size + 1) { index ->
                if (index < oldFilters.size) {
                    oldFilters[index]
                } else {
                    filter
                }
            }
            filters = newFilters
        }
    }
}
