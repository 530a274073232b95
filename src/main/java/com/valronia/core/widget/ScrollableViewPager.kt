/*
 * A ViewPager whose touch paging stays off until setScrollable(true). While it is off, it never
 * intercepts touches, so children still get them, and it consumes any touch that reaches it
 * without paging.
 */
package com.valronia.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 描述：封装了 ViewPager
 */
class ScrollableViewPager( context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollable: Boolean = false

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
        postInvalidate()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollable) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true without calling super swallows the gesture, so it neither pages nor
        // bubbles up to the parent.
        return if (scrollable) super.onTouchEvent(ev) else true
    }
}
