/*
 * Checks the RadioButton at the selected page's position, so swiping the ViewPager updates the
 * bottom tabs; scroll callbacks are ignored.
 */
package com.valronia.common.bottomtab

import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager

class BottomTabPageListener(
        private val radioGroup: RadioGroup?
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        val childCount = radioGroup?.childCount ?: 0
        if (childCount == 0) {
            return
        }
        // A position outside the group's children, or a child that is not a RadioButton, is
        // ignored instead of failing.
        if (position < 0 || childCount <= position) {
            return
        }
        radioGroup?.getChildAt(position)?.takeIf {
            it is RadioButton
        }?.apply {
            (this as RadioButton).isChecked = true
        }
    }
}
