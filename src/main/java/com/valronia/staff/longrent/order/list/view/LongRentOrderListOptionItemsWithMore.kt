/*
 * Shows a row of menu buttons with a "more" overflow. bindButtons sorts the given menus, keeps the
 * first three for the inline HorizontalListLayout and puts the rest into a ListMenuPopup opened
 * from tv_more. Inline buttons run their clickTask through MenuClickListener, and popup items run
 * it from the popup listener, so both paths do the same thing. An empty list hides the whole view.
 */
package com.valronia.staff.longrent.order.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.common.bean.IBeanListMenu
import com.valronia.common.widget.listmenu.ListMenuPopup
import com.valronia.core.widget.HorizontalListLayout
import com.valronia.staff.longrent.R

class LongRentOrderListOptionItemsWithMore : LinearLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout(context, attrs)
    }

    private fun inflateLayout(context: Context?, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.longrent_option_items_with_more, this, true)
    }

    /**
     * Returns true when the view is shown and false when buttons is empty. The caller's list is
     * sorted in place, so its order changes.
     */
    fun bindButtons(buttons: ArrayList<IBeanListMenu>): Boolean {
        if (buttons.isNotEmpty()) {
            visibility = View.VISIBLE
            buttons.sort()
            val moreButtons = ArrayList<IBeanListMenu>()
            val shownMenus = ArrayList<IBeanListMenu>()
            // The first three buttons are shown inline, the rest go into the "more" popup
            if (buttons.size > 3) {
                for (i in 0 until buttons.size) {
                    if (i < 3) {
                        shownMenus.add(buttons[i])
                    } else {
                        moreButtons.add(buttons[i])
                    }
                }
                findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
            } else {
                shownMenus.addAll(buttons)
                findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            }
            // Reversing puts the inline buttons in reverse sorted order: for sorted A, B, C, D, E
            // the inline row gets C, B, A and the popup gets D, E.
            shownMenus.reverse()
            findViewById<TextView>(R.id.tv_more).setOnClickListener {
                val popup = ListMenuPopup(context)
                popup.listener = object : ListMenuPopup.OnItemSelectedListener {
                    override fun onItemSelected(item: IBeanListMenu) {
                        item.clickTask?.run()
                    }
                }
                popup.show(moreButtons)
                popup.showAtAnchor(findViewById(R.id.tv_more))
            }
            val adapter = MenuButtonAdapter(shownMenus)
            adapter.setClickListener(MenuClickListener)
            findViewById<HorizontalListLayout>(R.id.hll_buttons)?.setAdapter(adapter)
            return true
        }
        visibility = View.GONE
        return false
    }
}
