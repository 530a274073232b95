/*
 * A NestedScrollView that takes focus itself ahead of its children, both in focus search and on
 * every touch. The platform focus highlight is turned off where supported.
 */
package com.valronia.core.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class NoneLostFocusNestedScrollView constructor(
    context: Context, attrs: AttributeSet?
) : NestedScrollView(context, attrs) {

    init {
        initFocusBehavior(context, attrs)
    }

    private fun initFocusBehavior(context: Context?, attributeSet: AttributeSet?) {
        //scrollView 先于childView 获取焦点
        descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        //关闭默认焦点高亮框
        disableFocusHighlight()
        //scrollView 获取焦点
        setOnTouchListener(NestedScrollViewFocusTouchListener)
    }

    private fun disableFocusHighlight() {
        // The highlight setting exists only from API 26, so older versions skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultFocusHighlightEnabled = false
        }
    }

}
