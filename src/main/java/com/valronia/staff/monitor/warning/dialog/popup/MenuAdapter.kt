/*
 * Adapts a list of IBeanListMenu items to popup menu rows. Each row is inflated from
 * monitor_item_list_menu_popup and shows the item's name, and the row at the last position hides
 * its divider line.
 */
package com.valronia.staff.monitor.warning.dialog.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.common.bean.IBeanListMenu
import com.valronia.staff.monitor.R

class MenuAdapter(context: Context) : BaseAdapter<IBeanListMenu>(context) {
    // region 新增item
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<IBeanListMenu> {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<IBeanListMenu> {
        // The row is inflated against the parent for its layout params but not attached, because
        // the RecyclerView attaches it.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater.inflate(R.layout.monitor_item_list_menu_popup, parent, false)
        return MenuItemViewHolder(context, itemView)
    }
    // endregion
    private inner class MenuItemViewHolder(context: Context, itemView: View) : BaseViewHolder<IBeanListMenu>(context, itemView) {
        private val labelTv: TextView = itemView.findViewById(R.id.tv_name)
        private val lineView = itemView.findViewById<View>(R.id.v_line)

        override fun bindItem(item: IBeanListMenu, position: Int) {
            labelTv.text = item.name
            // Only the final row loses the separator. With 3 items, position 2 equals itemCount -
            // 1, so its line turns invisible while keeping its space.
            if (position == itemCount - 1) {
                lineView.visibility = View.INVISIBLE
            }
        }
    }
}
