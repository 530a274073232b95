/*
 * Binds each inactive index record into a list row and wires the row's two bottom actions.
 * onCreateViewHolder delegates to createHolder, which inflates the row layout and wraps it in an
 * ItemHolder. bindItem then fills the text fields and uses two function permissions to decide
 * which actions to show. The deactivate action goes to the listener set through
 * setOnItemClickListener, while the activate action opens another route through ARouter with the
 * record passed along. The listener is read only when a click happens, so it may be set before or
 * after rows are bound.
 */
package com.valronia.staff.index.inactive.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanItemInactiveInfo
import java.io.Serializable

class InactiveListAdapter(context: Context) : BaseAdapter<BeanItemInactiveInfo>(context) {

    /**
     * Null until setOnItemClickListener is called; deactivate clicks before then are ignored by
     * the safe call.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemInactiveInfo> {
        return createHolder(parent, viewType)
    }

    /**
     * Every view type gets the same row layout, since viewType is not used. Inflating with
     * attachToRoot false leaves attaching the row to the RecyclerView.
     */
    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemInactiveInfo> {
        val view = LayoutInflater.from(context).inflate(R.layout.index_item_index_inactive_list, parent, false)
        return ItemHolder(context, view)
    }

    /**
     * Receives the record of the row whose deactivate action was tapped.
     */
    interface OnItemClickListener {

        fun onItemClick(item: BeanItemInactiveInfo)

    }

    /**
     * Inner, so that clicks can reach the adapter's listener field. Child views are looked up once
     * per holder and reused across binds.
     */
    private inner class ItemHolder(context: Context, itemView: View) : BaseViewHolder<BeanItemInactiveInfo>(context, itemView) {

        private val orderNumView: TextView = itemView.findViewById(R.id.tv_order_num)

        private val loseEfficacyTimeView: TextView = itemView.findViewById(R.id.tv_lose_efficacy_time)

        private val natureView: TextView = itemView.findViewById(R.id.tv_index_nature)

        private val typeView: TextView = itemView.findViewById(R.id.tv_index_type)

        private val cityView: TextView = itemView.findViewById(R.id.tv_index_city)

        private val sourceView: TextView = itemView.findViewById(R.id.tv_index_source)

        private val activateDeadlineView: TextView = itemView.findViewById(R.id.tv_drawer_index_activate_deadline)

        private val companyView: TextView = itemView.findViewById(R.id.tv_index_company)

        /**
         * Nullable, so bindItem still works on a row layout that lacks the divider or the bottom
         * module.
         */
        private val lineView: View? = itemView.findViewById(R.id.view_line)

        private val bottomLayout: LinearLayout? = itemView.findViewById(R.id.ll_bottom_module)

        private val deactivateView = itemView.findViewById<FunctionTextView>(R.id.tv_deactivate)

        private val activateView = itemView.findViewById<FunctionTextView>(R.id.tv_go_to_activate)

        override fun bindItem(item: BeanItemInactiveInfo, position: Int) {
            orderNumView.text = item.indexId

            // The expiry line is hidden when the due date string is null or empty, so a row never
            // shows that label with a blank date.
            val configTime = item.indexEffectiveDueDateString
            if (!configTime.isNullOrEmpty()) {
                loseEfficacyTimeView.visibility = View.VISIBLE
                loseEfficacyTimeView.text = String.format(AppContextHolder.getString(R.string.index_item_x_lose_efficacy_char), configTime)
            } else {
                loseEfficacyTimeView.visibility = View.GONE
            }
            // Unlike the expiry line, these labels are always shown, whatever their values.
            natureView.text = String.format(AppContextHolder.getString(R.string.index_item_nature_x_char), item.indexPropertyString)
            typeView.text = String.format(AppContextHolder.getString(R.string.index_item_type_x_char), item.indexTypeString)
            cityView.text = String.format(AppContextHolder.getString(R.string.index_item_city_x_char), item.indexCityName)
            sourceView.text = String.format(AppContextHolder.getString(R.string.index_item_source_x_char), item.indexSourceString)
            activateDeadlineView.text = String.format(AppContextHolder.getString(R.string.index_inactive_item_activate_deadline_x_char), item.indexActivatedRealDueDateString)
            companyView.text = String.format(AppContextHolder.getString(R.string.index_item_company_x_char), item.indexAffiliatedEnterprises)

            // The bottom actions are shown according to the deactivate and activate permission codes
            val hasDeactivatePermission = FunctionPermissionManager.hasPermission("2060202")
            // Both permissions are read again on every bind. For example, with only the activate
            // permission the third branch shows the divider and bottom module, hides deactivate
            // and shows activate.
            val hasActivatePermission = FunctionPermissionManager.hasPermission("2060203")
            if (hasDeactivatePermission && hasActivatePermission) {
                lineView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
                deactivateView?.visibility = View.VISIBLE
                activateView?.visibility = View.VISIBLE
            } else if (hasDeactivatePermission && !hasActivatePermission) {
                lineView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
                deactivateView?.visibility = View.VISIBLE
                activateView?.visibility = View.GONE
            } else if (!hasDeactivatePermission && hasActivatePermission) {
                lineView?.visibility = View.VISIBLE
                bottomLayout?.visibility = View.VISIBLE
                deactivateView?.visibility = View.GONE
                activateView?.visibility = View.VISIBLE
            } else {
                lineView?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
            }

            // Listeners are set again on every bind because holders are recycled. Capturing item
            // here ties each click to the record now shown.
            deactivateView.setOnClickListener {
                listener?.onItemClick(item)
            }
            activateView.setOnClickListener(ExecuteNavigationListener(item))
        }

    }

    /**
     * Keeps the bound record and passes it as the index_inactive_info extra. The cast requires the
     * bean to be Serializable at runtime.
     */
    private class ExecuteNavigationListener(private val info: BeanItemInactiveInfo) : View.OnClickListener {

        override fun onClick(v: View?) {
            ARouter.getInstance().build("/index/inactive/execute")
                .withSerializable("index_inactive_info", info as Serializable)
                .navigation()
        }

    }

}
