/*
 * Binds menu items to the inline button row, using one longrent_order_list_bottom_button view per
 * item to show its name.
 */
package com.valronia.staff.longrent.order.list.view

import android.view.View
import android.widget.TextView
import com.valronia.common.bean.IBeanListMenu
import com.valronia.core.widget.HorizontalListLayout
import com.valronia.staff.longrent.R

class MenuButtonAdapter(leftButtons: ArrayList<IBeanListMenu>) : HorizontalListLayout.ItemAdapter<IBeanListMenu>(leftButtons) {

    override fun getLayoutId(): Int {
        return R.layout.longrent_order_list_bottom_button
    }

    override fun onBindView(position: Int, view: View?, item: IBeanListMenu?) {
        // A null item or view leaves the button unchanged; the cast expects the layout's root to
        // be a TextView.
        if ((item != null) && (view != null)) {
            (view as TextView).text = item.name
        }
    }
}
