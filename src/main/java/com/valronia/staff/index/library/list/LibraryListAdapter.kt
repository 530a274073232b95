/*
 * Binds library entries into list rows. onCreateViewHolder inflates the row layout and wraps it in
 * the inner holder, whose bindItem fills every text field from one BeanItemLibraryInfo. The status
 * badge and due-date line appear only when their strings are present. The edit entry appears only
 * when both the function permission and the item's flag allow it, and tapping it routes to the
 * library edit screen with the item's id. Because holders are reused across rows, each bind writes
 * every visibility and listener again instead of relying on earlier state.
 */
package com.valronia.staff.index.library.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanItemLibraryInfo

class LibraryListAdapter(context: Context) : BaseAdapter<BeanItemLibraryInfo>(context) {

    /**
     * Holds the row's views, looked up once at construction so bindItem only assigns values.
     */
    private inner class LibraryItemViewHolder(context: Context, itemView: View) : BaseViewHolder<BeanItemLibraryInfo>(context, itemView) {

        private val orderNumView: TextView = itemView.findViewById(R.id.tv_order_num)
        private val statusView: TextView = itemView.findViewById(R.id.tv_index_status)
        private val loseEfficacyTimeView: TextView = itemView.findViewById(R.id.tv_lose_efficacy_time)
        private val natureView: TextView = itemView.findViewById(R.id.tv_index_nature)
        private val typeView: TextView = itemView.findViewById(R.id.tv_index_type)
        private val cityView: TextView = itemView.findViewById(R.id.tv_index_city)
        private val oldLicenseView: TextView = itemView.findViewById(R.id.tv_index_library_old_license)
        private val newLicenseView: TextView = itemView.findViewById(R.id.tv_index_library_new_license)
        private val companyView: TextView = itemView.findViewById(R.id.tv_index_company)

        /**
         * The divider and the edit entry always share visibility: both are shown or both are
         * hidden together.
         */
        private val lineView:View = itemView.findViewById(R.id.view_line)
        private val enterEditView: FunctionTextView = itemView.findViewById(R.id.tv_enter_edit)

        /**
         * Runs for each row that scrolls into view, possibly on a holder that showed another item
         * before, so every branch below sets visibility both ways. Dropping an else would leave a
         * stale badge, date or edit button from the previous item.
         */
        override fun bindItem(item: BeanItemLibraryInfo, position: Int) {
            orderNumView.text = item.indexId

            val indexStatusString = item.indexStatusString
            // A null or empty status string hides the badge. Otherwise the label and a background
            // chosen by getIndexStatusBgColorRes from the numeric status are applied together, so
            // colour and text stay in step.
            if (indexStatusString.isNullOrEmpty()) {
                statusView.visibility = View.GONE
            } else {
                statusView.visibility = View.VISIBLE
                statusView.text = item.indexStatusString
                statusView.setBackgroundResource(item.getIndexStatusBgColorRes(item.indexStatus))
            }

            val indexEffectiveDueDateString = item.indexEffectiveDueDateString
            // Both conditions are needed. The item flag must ask for the date and the date string
            // must be non-empty; for example, a flagged item with an empty date still hides the
            // line.
            if (item.isShowEffectiveDueDate && !indexEffectiveDueDateString.isNullOrEmpty()) {
                loseEfficacyTimeView.visibility = View.VISIBLE
                loseEfficacyTimeView.text = String.format(
                    AppContextHolder.getString(R.string.index_item_x_lose_efficacy_char),
                    indexEffectiveDueDateString
                )
            } else {
                loseEfficacyTimeView.visibility = View.GONE
            }

            // Each detail line fills one placeholder in a localized template fetched through
            // AppContextHolder, so wording and label order live in the string resources.
            natureView.text = String.format(
                AppContextHolder.getString(R.string.index_item_nature_x_char),
                item.indexPropertyString
            )
            typeView.text = String.format(
                AppContextHolder.getString(R.string.index_item_type_x_char),
                item.indexTypeString
            )
            cityView.text = String.format(
                AppContextHolder.getString(R.string.index_item_city_x_char),
                item.indexCityName
            )
            oldLicenseView.text = String.format(
                AppContextHolder.getString(R.string.index_library_item_old_license_x_char),
                item.originalIndexLicensePlate
            )
            newLicenseView.text = String.format(
                AppContextHolder.getString(R.string.index_library_item_new_license_x_char),
                item.indexLicensePlate
            )
            companyView.text = String.format(
                AppContextHolder.getString(R.string.index_item_company_x_char),
                item.indexAffiliatedEnterprises
            )

            // The edit entry is only offered with this function permission
            if (FunctionPermissionManager.hasPermission("2060103")) {
                // Without the permission the outcome is the same, hidden, whatever
                // isShowEditButton says.
                if (item.isShowEditButton) {
                    lineView.visibility = View.VISIBLE
                    enterEditView.visibility = View.VISIBLE
                } else {
                    lineView.visibility = View.GONE
                    enterEditView.visibility = View.GONE
                }
            } else {
                lineView.visibility = View.GONE
                enterEditView.visibility = View.GONE
            }
            // Set on every bind, replacing the previous item's listener, so the captured item.id
            // always matches the row now shown. It is attached even while the button is hidden.
            enterEditView.setOnClickListener {
                ARouter.getInstance()
                    .build("/index/library/edit")
                    .withString("id", item.id)
                    .navigation()
            }
        }
    }

    /**
     * One layout serves all view types. attachToRoot is false because the RecyclerView adds the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemLibraryInfo> {
        val view = LayoutInflater.from(context).inflate(
            R.layout.index_item_index_library_list,
            parent, false
        )
        return LibraryItemViewHolder(context, view)
    }

}
