/*
 * Binds each BeanItemApplyInfo to one list row: text fields are filled from formatted string
 * resources, the status label gets a background picked from the item's status, and a bottom action
 * bar holds edit, submit and delete buttons. Each button appears only when both a
 * function-permission check and the matching item flag allow it, and the bar with its divider
 * appears if at least one button does. Edit taps go straight to the edit page with the item id.
 * Submit and delete taps go to the ItemActionListener the host registers through
 * setOnItemActionListener.
 */
package com.valronia.staff.index.apply.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.widget.FunctionTextView
import com.valronia.staff.index.R
import com.valronia.staff.index.bean.BeanItemApplyInfo

class ApplyListAdapter(context: Context) : BaseAdapter<BeanItemApplyInfo>(context) {

    /**
     * Stays null until setOnItemActionListener is called; until then, submit and delete taps do
     * nothing.
     */
    private var actionListener: ItemActionListener? = null

    /**
     * Every row uses the same layout whatever viewType is. Inflating against parent without
     * attaching gives the view the parent's layout params while leaving it to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanItemApplyInfo> {
        val layoutView =
            LayoutInflater.from(context).inflate(R.layout.index_item_index_apply_list, parent, false)
        return ItemViewHolder(context, layoutView)
    }

    /**
     * Replaces any earlier listener. The click lambdas read actionListener when tapped, not when
     * bound, so a listener set after rows are bound still receives their taps.
     */
    fun setOnItemActionListener(listener: ItemActionListener) {
        this.actionListener = listener
    }


    /**
     * Receives the row item for taps the adapter does not handle itself. Editing is routed
     * directly, so only submit and delete pass through here.
     */
    interface ItemActionListener {
        /**
         * 提交审核
         */
        fun onSubmitApprove(item: BeanItemApplyInfo)

        /**
         * 删除草稿
         */
        fun onDelete(item: BeanItemApplyInfo)
    }

    /**
     * Inner so that its click handlers can reach the adapter's actionListener.
     */
    inner class ItemViewHolder(context: Context, itemView: View) :
        BaseViewHolder<BeanItemApplyInfo>(context, itemView) {

        /**
         * Views are looked up once per holder and reused each time the holder is rebound to
         * another item.
         */
        private val orderNumView = itemView.findViewById<TextView>(R.id.tv_order_num)
        private val statusView = itemView.findViewById<TextView>(R.id.tv_index_status)
        private val createTimeView = itemView.findViewById<TextView>(R.id.tv_create_time)
        private val numberView = itemView.findViewById<TextView>(R.id.tv_index_number)
        private val typeView = itemView.findViewById<TextView>(R.id.tv_index_type)
        private val cityView = itemView.findViewById<TextView>(R.id.tv_index_city)
        private val serviceNumView = itemView.findViewById<TextView>(R.id.tv_index_service_num)
        private val notServiceNumView = itemView.findViewById<TextView>(R.id.tv_index_not_service_num)
        private val companyView = itemView.findViewById<TextView>(R.id.tv_index_company)
        private val applicantView = itemView.findViewById<TextView>(R.id.tv_index_applicant)

        private val lineView = itemView.findViewById<View>(R.id.view_line)
        private val bottomLayout = itemView.findViewById<LinearLayout>(R.id.ll_bottom_module)
        private val enterEditView = itemView.findViewById<FunctionTextView>(R.id.tv_enter_edit)
        private val submitApproveView = itemView.findViewById<FunctionTextView>(R.id.tv_submit_approve)
        private val deleteView = itemView.findViewById<FunctionTextView>(R.id.tv_delete)


        /**
         * Holders are recycled, so every view whose state depends on the item is set on both sides
         * of each condition. Skipping a branch would leave values from the previous row showing.
         */
        override fun bindItem(item: BeanItemApplyInfo, position: Int) {
            orderNumView.text = item.applicationNum
            statusView.text = item.applicationStatusStr
            statusView.setBackgroundResource(
                item.getApplicationStatusBgColorRes(item.applicationStatus
                ))
            // A null or empty creation time hides the line entirely rather than showing the format
            // pattern with a blank value.
            if (!item.createTimeString.isNullOrEmpty()) {
                createTimeView.visibility = View.VISIBLE
                createTimeView.text = String.format(
                    AppContextHolder.getString(R.string.index_apply_item_x_create_char),
                    item.createTimeString
                )
            } else {
                createTimeView.visibility = View.GONE
            }
            // Each label fills a string resource pattern with one field of the item through
            // String.format.
            numberView.text = String.format(
                AppContextHolder.getString(R.string.index_apply_item_number_x_char),
                item.indexTotalNum
            )
            typeView.text = String.format(
                AppContextHolder.getString(R.string.index_item_type_x_char),
                item.indexTypeStr
            )
            cityView.text = String.format(
                AppContextHolder.getString(R.string.index_item_city_x_char),
                item.applicationIndexCityName
            )
            serviceNumView.text = String.format(
                AppContextHolder.getString(R.string.index_apply_item_service_num_x_char),
                item.operatingStatusNum
            )
            notServiceNumView.text = String.format(
                AppContextHolder.getString(R.string.index_apply_item_not_service_num_x_char),
                item.nonOperatingStatusNum
            )
            companyView.text = String.format(
                AppContextHolder.getString(R.string.index_item_company_x_char),
                item.applicationIndexStructName
            )
            applicantView.text = String.format(
                AppContextHolder.getString(R.string.index_apply_item_applicant_x_char),
                item.createName
            )
            // Permissions are checked on every bind, so a change in granted functions shows up as
            // soon as rows are rebound. Each code gates exactly one button below.
            val expectSubmit = FunctionPermissionManager.hasPermission("2060403")
            val expectDelete = FunctionPermissionManager.hasPermission("2060404")
            val expectEditEnter = FunctionPermissionManager.hasPermission("2060405")


            // The divider and bar start hidden, and any of the three branches may turn them on.
            // For example, with edit and delete denied but submit allowed and isShowSubmitReview
            // true, the bar and divider show with only the submit button inside.
            lineView.visibility = View.GONE
            bottomLayout.visibility = View.GONE
            if(expectEditEnter && item.isShowEditButton) {
                lineView.visibility = View.VISIBLE
                bottomLayout.visibility = View.VISIBLE
                enterEditView.visibility = View.VISIBLE
            }else{
                enterEditView.visibility = View.GONE
            }
            if(expectSubmit && item.isShowSubmitReview) {
                lineView.visibility = View.VISIBLE
                bottomLayout.visibility = View.VISIBLE
                submitApproveView.visibility = View.VISIBLE
            }else{
                submitApproveView.visibility = View.GONE
            }
            if (expectDelete && item.isShowDeleteButton) {
                lineView.visibility = View.VISIBLE
                bottomLayout.visibility = View.VISIBLE
                deleteView.visibility = View.VISIBLE
            } else {
                deleteView.visibility = View.GONE
            }

            //按钮点击事件
            enterEditView.setOnClickListener {
                // The lambda captures this bind's item and is replaced on each bind, so the id
                // sent as "id" always belongs to the row currently shown.
                ARouter.getInstance()
                    .build("/index/apply/edit")
                    .withString("id", item.id)
                    .navigation()
            }
            // Submit and delete only hand the item to the listener; any request and list update
            // happen in whoever implements ItemActionListener.
            submitApproveView.setOnClickListener {
                actionListener?.onSubmitApprove(item)
            }
            deleteView.setOnClickListener {
                actionListener?.onDelete(item)
            }
        }
    }
}
