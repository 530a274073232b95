/*
 * A SmartRefreshLayout subclass that can be built from XML; it adds no behavior, so its header and
 * footer come from SmartRefreshLayout's global defaults.
 */
package com.valronia.common.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 刷新控件.
 */
class RefreshLayout(context: Context?, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs) {

    init {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
    }
}
