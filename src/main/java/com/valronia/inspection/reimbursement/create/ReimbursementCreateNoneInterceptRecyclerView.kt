/*
 * RecyclerView that never intercepts touch events, so a gesture that starts on a child stays with
 * that child and is not taken over for scrolling the list.
 */
package com.valronia.inspection.reimbursement.create

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ReimbursementCreateNoneInterceptRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView (context, attrs) {

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
