/*
 * Moves the ViewPager, without animation, to the page whose tab entry carries the checked
 * RadioButton id, and does nothing when no pager was given.
 */
package com.valronia.common.bottomtab

import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager

class BottomTabCheckListener(
        private val viewPager: ViewPager?,
        private val bottomTabList: ArrayList<BottomTabInfo>
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        viewPager?.let { viewPager ->
            val oldIndex = viewPager.currentItem
            (0 until bottomTabList.size).filter {
                checkedId == bottomTabList[it].radioButtonId
            }.filter {
                // Skipping the current page avoids a redundant setCurrentItem when the page
                // listener has just checked this button itself.
                oldIndex != it
            }.forEach {
                viewPager.setCurrentItem(it, false)
            }
        }
    }

}
