/*
 * Renders a list of maintenance records as RecyclerView rows whose layout depends on each record's
 * constructionStatusAll code. getItemViewType turns the status code into one of ten private
 * view-type constants. onCreateViewHolder inflates the matching layout and builds the inner holder
 * for it, and that holder's bindItem fills the shared header view, the status-specific text fields
 * and an optional action row. Whether the action row shows is decided per record by a flag in
 * appListButton. Some buttons report back through the listener given to setListener, while others
 * open a screen directly through ARouter with the record's construction number as an extra.
 */
package com.valronia.staff.maintenance.list.accident

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceList
import com.valronia.staff.maintenance.list.view.ListCommonView
import com.valronia.staff.maintenance.MaintenanceUtils

/**
 * The context passed in is handed to the base adapter, and this class uses it for inflation,
 * holder construction and ARouter navigation; the rows come from the inherited items list.
 */
class MaintenanceListAdapter(context: Context) : BaseAdapter<BeanMaintenanceList>(context) {

    /**
     * The view-type values run from 1 to 10 and are not the status codes named in their KDoc;
     * getItemViewType maps one onto the other, for example status 0 becomes TYPE_CREATE (1), and
     * both 14 and 36 become TYPE_REJECTION_ACCIDENT (6).
     */
    companion object {
        /** 0-新建   */
        private const val TYPE_CREATE = 1

        /** 2-送修工厂  */
        private const val TYPE_ARRIVE_FACTORY = 2

        /** 5-到达事故场  */
        private const val TYPE_ARRIVE_ACCIDENT = 3

        /** 20-正在维修事故场  */
        private const val TYPE_REPAIRING_ACCIDENT = 4

        /** 25-提车离开事故场  */
        private const val TYPE_PICK_UP_ACCIDENT = 5

        /** 14、36-驳回  */
        private const val TYPE_REJECTION_ACCIDENT = 6

        /** 90-取消  */
        private const val TYPE_CANCEL = 7

        /** 35-完成  */
        private const val TYPE_FINISH_ACCIDENT = 8

        /** 37-确认  */
        private const val TYPE_CONFIRM = 9

        /** 38-提交（有定损单）  */
        private const val TYPE_SUBMISSION = 10
    }

    /** 事件监听者  */
    private var listener: OnMaintenanceActionListener? = null

    /**
     * Every constant that getItemViewType can return has exactly one branch here, so adding a
     * status needs a new constant, a mapping there and a branch here. Any other value gets an
     * EmptyHolder around a bare View, which draws nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BeanMaintenanceList> {
        return when (viewType) {
            TYPE_CREATE -> CreateHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_create))
            TYPE_ARRIVE_FACTORY -> ArriveFactoryHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_send_repair))
            TYPE_ARRIVE_ACCIDENT -> ArriveAccidentHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_arrive_accident))
            TYPE_REPAIRING_ACCIDENT -> RepairingAccidentHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_repairing_accident))
            TYPE_PICK_UP_ACCIDENT -> PickUpAccidentHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_pick_up_accident))
            TYPE_REJECTION_ACCIDENT -> RejectionAccidentHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_rejection_accident))
            TYPE_CANCEL -> CancelHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_cancel))
            TYPE_FINISH_ACCIDENT -> FinishAccidentHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_finish_accident))
            TYPE_CONFIRM -> ConfirmHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_is_confirm))
            TYPE_SUBMISSION -> SubmissionHolder(context, inflateItem(parent, R.layout.maintenance_item_maintenance_list_is_submission))
            else -> EmptyHolder(context, View(context))
        }

    }

    /**
     * Inflates with the parent so the layout root's LayoutParams are resolved against the
     * RecyclerView, but with attachToRoot false because RecyclerView attaches the row itself. With
     * true, inflate would return the parent instead of the new row.
     */
    private fun inflateItem(parent: ViewGroup, layoutRes: Int): View {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(layoutRes, parent, false)
    }

    override fun getItemViewType(position: Int): Int {
        // Indexes items directly, so position must be valid for the current list; the same index
        // is read again on the next line.
        val constructionStatusAll = items[position].constructionStatusAll
        val appraiseSubmited = items[position].appraiseSubmited
        // Status codes are matched exactly. For example 25 gives TYPE_PICK_UP_ACCIDENT (5), while
        // an unlisted code such as 30 falls through to the base adapter's type, and unless that
        // value is between 1 and 10 the row is built as an EmptyHolder.
        return when (constructionStatusAll) {
            0 -> TYPE_CREATE
            2 -> TYPE_ARRIVE_FACTORY
            5 -> TYPE_ARRIVE_ACCIDENT
            // Status 14 and status 36 share one holder; RejectionAccidentHolder reads the status
            // again at tap time to choose which page type to open.
            14 -> TYPE_REJECTION_ACCIDENT
            20 -> TYPE_REPAIRING_ACCIDENT
            25 -> TYPE_PICK_UP_ACCIDENT
            90 -> TYPE_CANCEL
            35 -> TYPE_FINISH_ACCIDENT
            36 -> TYPE_REJECTION_ACCIDENT
            37 -> TYPE_CONFIRM
            38 -> TYPE_SUBMISSION
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Replaces any earlier listener. With null, or before this is called, the send-repair,
     * asset-approval, manager-approval and submit-materials buttons still take taps but do
     * nothing, because every holder calls the listener with a safe call.
     */
    fun setListener(listener: OnMaintenanceActionListener?) {
        this.listener = listener
    }

    /**
     * 0-新建的viewholder
     */
    private inner class CreateHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 维修厂  */
        private val shopText: TextView = itemView.findViewById(R.id.tv_maintenance_shop)
        /** 到店里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_create_mileage)
        /** 创建人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_create_people)
        /** 创建时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_create_time)
        /** 送修  */
        private val sendRepairText: TextView = itemView.findViewById(R.id.tv_send_repair)
        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        /**
         * Fills the shared header, garage name, mileage, creator and creation time, then connects
         * the send-repair button to the listener. The action row is shown only when the record
         * allows sending for repair.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            shopText.text = item.constructionGarageName
            // An empty mileage and the exact string "0" both clear the field, and any other text,
            // for example "12000", goes into the mileage format resource. A value such as "0.0" is
            // not equal to "0" and is formatted. The clearing branch is needed because a recycled
            // row would otherwise keep the previous record's mileage.
            if (TextUtils.isEmpty(item.mileage) || item.mileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.mileage)
            }
            peopleText.text = item.createrName
            timeText.text = item.createTime
            // The lambda captures this bind's position and item. Each bind replaces the click
            // listener, so the callback gets the index from the most recent bind, not a position
            // looked up at tap time.
            sendRepairText.setOnClickListener {
                listener?.sendRepair(position, item.constructionNo)
            }
            // Both branches set both views because holders are recycled: a row made visible for a
            // record with the flag would stay visible for a later record without it. A null
            // appListButton makes the safe call yield null, which is not true, so the row hides.
            if (item.appListButton?.sendRepairButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 2-送修的viewholder
     */
    private inner class ArriveFactoryHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 维修厂  */
        private val shopText: TextView = itemView.findViewById(R.id.tv_maintenance_shop)
        /** 创建里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_create_mileage)
        /** 送修人  */
        private val reportPeopleText: TextView = itemView.findViewById(R.id.tv_send_repair_people)
        /** 送修时间  */
        private val sendTimeText: TextView = itemView.findViewById(R.id.tv_send_repair_time)
        /** 到达工厂  */
        private val arriveText: TextView = itemView.findViewById(R.id.tv_arrive_factory)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)


        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        /**
         * Uses the same blank-or-"0" mileage rule as the create row, shows who sent the car and
         * when, and opens the arrival screen directly through ARouter instead of calling the
         * listener.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            shopText.text = item.constructionGarageName
            if (TextUtils.isEmpty(item.mileage) || item.mileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.mileage)
            }
            reportPeopleText.text = item.reportRepairName
            sendTimeText.text = item.constructionSendTime
            // Passes the construction number under the key "construction_no" and navigates with
            // the holder's context; the adapter's listener plays no part in this action.
            arriveText.setOnClickListener {
                ARouter.getInstance().build("/maintenance/factory/accident/arrive")
                        .withString("construction_no", item.constructionNo).navigation(context)
            }
            // The divider and button row follow confirmArrivalButton, and both branches reset both
            // views so recycled rows do not keep the old state.
            if (item.appListButton?.confirmArrivalButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 5-到达事故场的viewholder
     */
    private inner class ArriveAccidentHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 到达里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_arrive_mileage)
        /** 到达人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_arrive_people)
        /** 到达时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_arrive_time)
        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 资产审批  */
        private val assetApprovalText: TextView = itemView.findViewById(R.id.tv_asset_approval)

        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        /**
         * Reads the factory-in mileage, name and time rather than the general mileage and creator
         * fields used by the create and send-repair rows; asset approval goes back through the
         * listener.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            // The same blank-or-"0" rule applies to receptionFactoryInMileage: "0" clears the text
            // and "8500" is formatted with the mileage resource.
            if (TextUtils.isEmpty(item.receptionFactoryInMileage) || item.receptionFactoryInMileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.receptionFactoryInMileage)
            }
            peopleText.text = item.receptionFactoryInName
            timeText.text = item.constructionInTime
            // Sends the bind-time position and the construction number to assetAudit; nothing
            // happens when no listener is set.
            assetApprovalText.setOnClickListener {
                listener?.assetAudit(position, item.constructionNo)
            }
            // The action row appears only when assetAuditButton is true; a missing appListButton
            // hides it.
            if (item.appListButton?.assetAuditButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 20-正在维修事故场的viewholder
     */
    private inner class RepairingAccidentHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 到达里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_arrive_mileage)
        /** 到达时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_arrive_time)
        /** 开始维修时间  */
        private val beginRepairText: TextView = itemView.findViewById(R.id.tv_begin_repair_time)
        /** 完成维修  */
        private val finishRepairText: TextView = itemView.findViewById(R.id.tv_finish_repair)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        /**
         * Shows the arrival mileage and time plus the repair start time, and the finish-repair
         * button opens the completion editor.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            if (TextUtils.isEmpty(item.receptionFactoryInMileage) || item.receptionFactoryInMileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.receptionFactoryInMileage)
            }
            timeText.text = item.constructionInTime
            beginRepairText.text = item.constructionStartTime
            // This route is shared with RejectionAccidentHolder, which passes key_page_type 3 for
            // status 14 and 2 for status 36; this row always passes 1, and the construction number
            // goes under "key_construction_no".
            finishRepairText.setOnClickListener {
                ARouter.getInstance().build("/maintenance/edit/repairing/accident/complete")
                        .withString("key_construction_no", item.constructionNo)
                        .withInt("key_page_type", 1)
                        .navigation(context)

            }
            // The action row follows completeRepairButton, and both branches reset both views
            // because holders are reused.
            if (item.appListButton?.completeRepairButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 38-已提交的viewholder
     */
    private inner class SubmissionHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 定损金额  */
        private val amountText: TextView = itemView.findViewById(R.id.tv_loss_assessment_money)
        /** 提交人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_submission_people)
        /** 提交时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_submission_time)

        /** 金额显示格式  */
        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)

        /**
         * Has no divider or button row, so nothing here changes visibility. The submitter comes
         * from the same operationUserName and operationTime fields that the confirm and rejection
         * rows use.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            peopleText.text = item.operationUserName
            timeText.text = item.operationTime
            // The raw amount string passes through MaintenanceUtils.formatAmount, and its result
            // fills the price format resource read once when the holder was built.
            amountText.text = java.lang.String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionTotalFeeAmountStr))
        }
    }

    /**
     * 37-已确认的viewholder
     */
    private inner class ConfirmHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 定损金额  */
        private val amountText: TextView = itemView.findViewById(R.id.tv_loss_assessment_money)
        /** 确认人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_confirm_people)
        /** 确认时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_confirm_time)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 提交材料  */
        private val submitText: TextView = itemView.findViewById(R.id.tv_submission)

        /** 金额显示格式  */
        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)


        /**
         * Shows the loss-assessment amount and who confirmed it and when, and offers
         * submit-materials through the listener when the record allows it.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            // The amount is formatted the same way as on the submission, pick-up and finish rows:
            // formatAmount first, then the price format resource.
            amountText.text = java.lang.String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionTotalFeeAmountStr))
            peopleText.text = item.operationUserName
            timeText.text = item.operationTime
            // Sends the bind-time position and construction number to submitMaterials; nothing
            // happens when no listener is set.
            submitText.setOnClickListener {
                listener?.submitMaterials(position, item.constructionNo)
            }
            // The action row follows submitMaterialsButton, and both branches reset both views for
            // recycled rows.
            if (item.appListButton?.submitMaterialsButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 25-提车离开事故场的viewholder
     */
    private inner class PickUpAccidentHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 定损金额  */
        private val amountText: TextView = itemView.findViewById(R.id.tv_loss_assessment_money)
        /** 完成维修里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_finish_repair_mileage)
        /** 完成维修人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_finish_repair_people)
        /** 完成维修时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_finish_repair_time)
        /** 提车离开  */
        private val pickUpText: TextView = itemView.findViewById(R.id.tv_pick_up_factory)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 金额显示格式  */
        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)
        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)


        /**
         * Shows the amount, the end-of-repair mileage, the person who finished and when, and opens
         * the leave-factory screen when delivery can be confirmed.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            // The two format resources are read once per holder, not on each bind; here the price
            // format takes the formatted amount.
            amountText.text = java.lang.String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionTotalFeeAmountStr))
            // The blank-or-"0" rule applies to constructionEndMileage, so a record with "0" shows
            // an empty mileage field.
            if (TextUtils.isEmpty(item.constructionEndMileage) || item.constructionEndMileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.constructionEndMileage)
            }
            peopleText.text = item.constructionEndUserName
            timeText.text = item.constructionEndTime
            // Passes the sender's signature URL, and the report-repair name and phone under the
            // pick-up keys, along with the construction number; construction_type is always 1 from
            // this row.
            pickUpText.setOnClickListener {
                // isCooperation becomes an int extra: true gives 1 and false gives 0.
                val cooperationType = if (item.isCooperation) 1 else 0
                ARouter.getInstance().build("/maintenance/factory/leave")
                        .withString("construction_no", item.constructionNo)
                        .withInt("construction_type", 1)
                        .withInt("cooperation_type", cooperationType)
                        .withString("send_repair_signature_url", item.sendSignature)
                        .withString("pick_up_car_name", item.reportRepairName)
                        .withString("pick_up_car_phone", item.reportRepairPhone)
                        .navigation(context)
            }
            // The action row follows confirmDeliveryButton, and both branches reset both views.
            if (item.appListButton?.confirmDeliveryButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 14、36-驳回事故场的viewholder
     */
    private inner class RejectionAccidentHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 驳回人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_rejection_people)
        /** 驳回时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_rejection_time)
        /** 重新提交  */
        private val resubmitText: TextView = itemView.findViewById(R.id.tv_resubmit)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /**
         * Shows who rejected the record and when, and the resubmit button reopens the completion
         * editor in a mode chosen by the status.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            peopleText.text = item.operationUserName
            timeText.text = item.operationTime
            resubmitText.setOnClickListener {
                // The status is read from the item captured at bind time, when the button is
                // tapped; only 14 and 36 navigate, and any other value makes the tap do nothing.
                val status = item.constructionStatusAll
                // Status 14 opens the completion editor with key_page_type 3.
                if (status == 14) {
                    ARouter.getInstance().build("/maintenance/edit/repairing/accident/complete")
                            .withString("key_construction_no", item.constructionNo)
                            .withInt("key_page_type", 3)
                            .navigation(context)
                } else if (status == 36) {
                    // Status 36 opens the same route with key_page_type 2, while
                    // RepairingAccidentHolder uses 1.
                    ARouter.getInstance().build("/maintenance/edit/repairing/accident/complete")
                            .withString("key_construction_no", item.constructionNo)
                            .withInt("key_page_type", 2)
                            .navigation(context)
                }
            }
            // The action row follows resubmitButton, and both branches reset both views because
            // holders are reused.
            if (item.appListButton?.resubmitButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 90-取消的viewholder
     */
    private inner class CancelHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 取消人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_cancel_people)
        /** 取消时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_cancel_time)
        /** 取消原因  */
        private val reasonText: TextView = itemView.findViewById(R.id.tv_cancel_reason)

        /** 取消原因显示格式  */
        private val reasonFormat: String = AppContextHolder.getString(R.string.maintenance_list_cancel_reason)

        /**
         * Has no action row; the last updater and update time are shown as who cancelled and when,
         * and the reason goes into the cancel-reason format resource.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            peopleText.text = item.updaterName
            timeText.text = item.updateTime
            reasonText.text = java.lang.String.format(reasonFormat, item.constructionCancleReason)
        }
    }

    /**
     * 35-完成事故场的viewholder
     */
    private inner class FinishAccidentHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {

        /** 最上面一行公共内容  */
        private val listView: ListCommonView = itemView.findViewById(R.id.lcv_common)
        /** 提车里程  */
        private val mileageText: TextView = itemView.findViewById(R.id.tv_pick_up_mileage)
        /** 提车人  */
        private val peopleText: TextView = itemView.findViewById(R.id.tv_pick_up_people)
        /** 提车时间  */
        private val timeText: TextView = itemView.findViewById(R.id.tv_pick_up_time)
        /** 定损金额  */
        private val amountText: TextView = itemView.findViewById(R.id.tv_loss_assessment_money)
        /** 经理审批  */
        private val managerApprovalText: TextView = itemView.findViewById(R.id.tv_manager_approval)

        /** 按钮分割线  */
        private val divider: View = itemView.findViewById(R.id.v_line)
        /** 按钮布局  */
        private val buttonLayout: LinearLayout = itemView.findViewById(R.id.ll_button)

        /** 金额显示格式  */
        private val priceFormat: String = AppContextHolder.getString(R.string.maintenance_list_price_unit)
        /** 里程显示格式  */
        private val mileageFormat: String = AppContextHolder.getString(R.string.maintenance_list_mileage_unit)

        /**
         * Shows the amount, the factory-out mileage, the name and time of the pick-up, and sends
         * manager approval through the listener.
         */
        override fun bindItem(item: BeanMaintenanceList, position: Int) {
            listView.setContent(item)
            listView.setTypeVisibility(View.GONE)// 不显示第一个状态
            amountText.text = java.lang.String.format(priceFormat, MaintenanceUtils.formatAmount(item.contructionTotalFeeAmountStr))
            // The blank-or-"0" rule applies to receptionFactoryOutMileage, so "0" clears the field
            // and "15300" is formatted.
            if (TextUtils.isEmpty(item.receptionFactoryOutMileage) || item.receptionFactoryOutMileage == "0") {
                mileageText.text = ""
            } else {
                mileageText.text = java.lang.String.format(mileageFormat, item.receptionFactoryOutMileage)
            }
            peopleText.text = item.receptionFactoryOutName
            timeText.text = item.constructionOutTime
            // Sends the bind-time position and construction number to managerAudit; nothing
            // happens without a listener.
            managerApprovalText.setOnClickListener {
                listener?.managerAudit(position, item.constructionNo)
            }
            // The action row follows managerAuditButton, and both branches reset both views.
            if (item.appListButton?.managerAuditButton == true) {
                divider.visibility = View.VISIBLE
                buttonLayout.visibility = View.VISIBLE
            } else {
                divider.visibility = View.GONE
                buttonLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Placeholder for view types that have no holder: the item view is a bare View with no
     * children, and binding leaves it unchanged.
     */
    private inner class EmptyHolder(context: Context, itemView: View) : BaseViewHolder<BeanMaintenanceList>(context, itemView) {
        override fun bindItem(item: BeanMaintenanceList, position: Int) {

        }
    }

    /**
     * 点击事件监听者
     */
    interface OnMaintenanceActionListener {
        /** 送修  */
        fun sendRepair(position: Int, constructionNo: String?)

        /** 资产审批  */
        fun assetAudit(position: Int, constructionNo: String?)

        /** 经理审批  */
        fun managerAudit(position: Int, constructionNo: String?)

        /** 提交材料  */
        fun submitMaterials(position: Int, constructionNo: String?)
    }
}
