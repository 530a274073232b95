/*
 * Links a RadioGroup of tab buttons to a ViewPager of tab fragments so that each follows the
 * other. setup fills the group with one button per BottomTabInfo and checks the button at
 * selectedIndex. It then gives the pager an adapter and jumps to the same index. The check
 * listener moves the pager when a button is clicked, and the page listener checks the button when
 * the pager is swiped. detach removes only the page listener.
 */
package com.valronia.common.bottomtab

import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

class BottomTabController(
        private var fragmentManager: FragmentManager,
        private var inflater: LayoutInflater?,
        private var radioGroup: RadioGroup?,
        @LayoutRes private var layoutResId: Int,
        private var viewPager: ViewPager?,
        private val bottomTabList: ArrayList<BottomTabInfo>,
        private var selectedIndex: Int
) {

    /**
     * Both listeners are built at construction from the pager and group passed to the constructor.
     */
    private val checkListener = BottomTabCheckListener(viewPager, bottomTabList)
    private val pageListener = BottomTabPageListener(radioGroup) // radioButton选中

    /***********************public***********************/
    fun setup() {
        radioGroup?.let { radioGroup ->
            radioGroup.removeAllViews()

            // This is set before addTabs checks the starting button, so that initial check already
            // reaches the listener.
            radioGroup.setOnCheckedChangeListener(checkListener)
        }

        addTabs(inflater, radioGroup, layoutResId, bottomTabList, selectedIndex)

        viewPager?.let { viewPager ->
            viewPager.addOnPageChangeListener(pageListener)

            val adapter = BottomTabPagerAdapter(bottomTabList, fragmentManager)
            viewPager.adapter = adapter
            // The limit equals the tab count, so no tab's fragment is dropped when moving between
            // tabs.
            viewPager.offscreenPageLimit = bottomTabList.size
            viewPager.setCurrentItem(selectedIndex, false)
        }
    }

    fun detach() {
        viewPager?.removeOnPageChangeListener(pageListener)
    }

    /***********************private***********************/
    private fun addTabs(inflater: LayoutInflater?, group: RadioGroup?,
                        @LayoutRes resId: Int,
                        list: ArrayList<BottomTabInfo>, index: Int) {
        if (null == group || null == inflater) {
            return
        }

        for (info in list) {
            (inflater.inflate(resId, group, false) as RadioButton).apply {
                // The button id comes from the tab entry, which is the id the check listener
                // matches against.
                id = info.radioButtonId
                setText(info.textId)
                setCompoundDrawablesWithIntrinsicBounds(0, info.drawableId, 0, 0)
                group.addView(this)
            }
        }

        // An index outside the button range leaves every button unchecked.
        if (group.childCount > index && index >= 0) {
            group.getChildAt(index)?.takeIf {
                it is RadioButton
            }?.apply {
                (this as RadioButton).isChecked = true
            }
        }
    }
}
