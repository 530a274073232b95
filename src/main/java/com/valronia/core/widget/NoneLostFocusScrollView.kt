/*
 * The ScrollView counterpart. It disables the focus highlight on API 26 and above, is focused
 * before its children, and takes focus on each touch through a shared listener.
 */
package com.valronia.core.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ScrollView

class NoneLostFocusScrollView constructor(
    context: Context?, attrs: AttributeSet?
) : ScrollView(context, attrs) {

    init {
        initFocusBehavior(context, attrs)
    }

    private fun initFocusBehavior(context: Context?, attributeSet: AttributeSet?) {
        //关闭默认焦点高亮框
        disableFocusHighlight()

        //允许scrollView获取焦点
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS

        //scrollView 获取焦点
        setOnTouchListener(ScrollViewFocusTouchListener)
    }

    private fun disableFocusHighlight() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultFocusHighlightEnabled = false
        }
    }

}
