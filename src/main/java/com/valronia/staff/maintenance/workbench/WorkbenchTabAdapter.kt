/*
 * Renders workbench node module tabs in a RecyclerView, with one maintenance_item_home_workbench
 * cell per item. onCreateViewHolder delegates to createTabViewHolder, which builds a
 * WorkbenchTabViewHolder whatever the view type. The holder looks up its RoadworkTabView once, and
 * bindItem copies the item's icon, count and name onto it.
 */
package com.valronia.staff.maintenance.workbench

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench
import com.valronia.staff.maintenance.widget.RoadworkTabView

class WorkbenchTabAdapter(context: Context) :
    BaseAdapter<BeanMaintenanceWorkBench.BeanNodeModuleTab>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMaintenanceWorkBench.BeanNodeModuleTab> {
        return createTabViewHolder(parent, viewType)
    }

    fun createTabViewHolder(
            parent: ViewGroup,
            viewType: Int): BaseViewHolder<BeanMaintenanceWorkBench.BeanNodeModuleTab> {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot false, RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = inflater.inflate(
                R.layout.maintenance_item_home_workbench,
                parent,
                false
        )
        return WorkbenchTabViewHolder(context, view)
    }

    inner class WorkbenchTabViewHolder(
            context: Context, itemView: View)
        : BaseViewHolder<BeanMaintenanceWorkBench.BeanNodeModuleTab>(context, itemView) {

        /**
         * Looked up once per holder. If the layout has no rw_tab_view, this stays null and
         * bindItem sets nothing.
         */
        private val tabView: RoadworkTabView? = itemView.findViewById(R.id.rw_tab_view)

        override fun bindItem(item: BeanMaintenanceWorkBench.BeanNodeModuleTab, position: Int) {
            tabView?.setTabIcon(item.nodeIcon)
            tabView?.setTabNum(item.count)
            tabView?.setTabName(item.nodeName)
        }
    }
}
