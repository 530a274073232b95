/*
 * Attaches text watchers that strip disallowed characters from an EditText as the user types. Each
 * bind function adds one watcher, and that watcher's onTextChanged runs a regex filter over the
 * whole current text. If anything was removed, the watcher rewrites the field and moves the cursor
 * to the end. The three filters have the same shape and differ only in which extra characters they
 * keep beyond ASCII letters, digits and the CJK range U+4E00 to U+9FA5.
 */
package com.valronia.core.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.util.regex.Pattern

object TextInputUtil {
    fun bindAlnumFilter(text: EditText?) {
        if (text == null) {
            return
        }
        text.addTextChangedListener(AlnumWatcher(text))
    }

    fun bindAlnumPunctFilter(text: EditText?) {
        if (text == null) {
            return
        }
        text.addTextChangedListener(AlnumPunctWatcher(text))
    }

    fun bindAlnumHashFilter(text: EditText?) {
        if (text == null) {
            return
        }
        text.addTextChangedListener(AlnumHashWatcher(text))
    }

    /**
     * Every character outside the class is deleted, so inner whitespace is already gone before
     * trim runs; for example "a b!中" becomes "ab中".
     */
    private fun filterAlnum(str: String): String {
        val pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]")
        val matcher = pattern.matcher(str)
        return matcher.replaceAll("").trim()
    }

    private fun filterAlnumPunct(str: String): String {
        // Also keeps the fullwidth comma, ideographic full stop, fullwidth exclamation mark and
        // semicolon, the ideographic enumeration comma, and the ASCII characters , . ! ;.
        val pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5\uff0c\u3002\uff01\uff1b,\u3001.!;]")
        val matcher = pattern.matcher(str)
        return matcher.replaceAll("").trim()
    }

    private fun filterAlnumHash(str: String): String {
        // 标签，支持中文、英文、数字
        val pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5#]")
        val matcher = pattern.matcher(str)
        return matcher.replaceAll("").trim()
    }

    private class AlnumWatcher(private val text: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        /**
         * setText calls this method again. On that second pass the text is already filtered, so
         * origin equals modified and the recursion stops.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val origin = text.text.toString()
            val modified = filterAlnum(origin)
            if (origin != modified) {
                text.setText(modified)
                // The cursor goes to the end because a removal could leave the old position past
                // the new length.
                text.setSelection(modified.length)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Do nothing.
        }
    }

    private class AlnumPunctWatcher(private val text: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val origin = text.text.toString()
            val modified = filterAlnumPunct(origin)
            if (origin != modified) {
                text.setText(modified)
                text.setSelection(modified.length)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Do nothing.
        }
    }

    private class AlnumHashWatcher(private val text: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val origin = text.text.toString()
            val modified = filterAlnumHash(origin)
            if (origin != modified) {
                text.setText(modified)
                text.setSelection(modified.length)
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Do nothing.
        }
    }
}
