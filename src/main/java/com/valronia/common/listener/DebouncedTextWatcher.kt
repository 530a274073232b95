/*
 * Delays a text callback until typing pauses. beforeTextChanged saves the old text, and
 * afterTextChanged compares it with the new text. On a real change, afterTextChanged drops any
 * pending post and schedules callback 500 ms later on the main looper. The three hook properties
 * run on every edit, whatever the debounce does.
 */
package com.valronia.common.listener

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

/**
 * 带防抖功能的 TextWatcher。
 *
 * 在文本发生变化后，延迟 [KEYWORD_DELAY_TIME] 才触发回调。
 *
 * @param callback 满足条件时的文本变更回调
 */
class DebouncedTextWatcher(
    val callback: (text: String) -> Unit = {}
) : TextWatcher {

    companion object {
        private const val KEYWORD_DELAY_TIME: Long = 500L
    }

    private var previousText = ""
    private var currentText = ""
    private val handler = Handler(Looper.getMainLooper())

    // 外部扩展回调
    var beforeTextChangedCallback: ((CharSequence?, Int, Int, Int) -> Unit) = { _, _, _, _ -> }
    var onTextChangedCallback: ((CharSequence?, Int, Int, Int) -> Unit) = { _, _, _, _ -> }
    var afterTextChangedCallback: ((Editable?) -> Unit) = {}

    override fun afterTextChanged(s: Editable?) {
        currentText = s?.toString().orEmpty()
        // An edit that leaves the text equal does not reschedule, so a call already pending still
        // fires on time.
        if (currentText != previousText) {
            // 文本确实发生了变化，防抖后触发回调
            handler.removeCallbacksAndMessages(null)
            // The lambda reads currentText when it runs. Typing a, ab, abc 200 ms apart gives one
            // call with abc about 500 ms after the last key.
            handler.postDelayed({ callback(currentText) }, KEYWORD_DELAY_TIME)
        }
        afterTextChangedCallback(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        previousText = s?.toString().orEmpty()
        beforeTextChangedCallback(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChangedCallback(s, start, before, count)
    }

    /**
     * 取消待执行的防抖回调
     */
    fun cancelPendingCallback() {
        handler.removeCallbacksAndMessages(null)
    }
}
