/*
 * Runs a clicked inline menu button's clickTask if it has one; as a stateless object, one instance
 * serves every row.
 */
package com.valronia.staff.longrent.order.list.view

import android.view.View
import com.valronia.common.bean.IBeanListMenu
import com.valronia.core.widget.HorizontalListLayout

object MenuClickListener : HorizontalListLayout.ItemClickListener<IBeanListMenu> {

    override fun onItemClick(position: Int, view: View?, item: IBeanListMenu) {
        item.clickTask?.run()
    }
}
