/*
 * Shows one maintenance order. It reads the order id from the launch intent and asks the presenter
 * to fetch the detail. When the presenter calls back, it binds the header, the cancel button and
 * the reject-reason row, then builds an ordered list of section title rows chosen by the order's
 * construction status. That list, the detail bean and the accident flag go to a
 * MaintenanceDetailAdapter, which the VerticalListLayout renders. Cancelling goes through a dialog
 * whose text becomes the reason the presenter sends, and between onCreated and onDestroy the
 * screen listens on EventBus for copy results.
 */
package com.valronia.staff.maintenance.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.valronia.base.mvp.MvpActivity
import com.valronia.common.widget.TopToastView
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanDetailItemBean
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.databinding.MaintenanceActivityDetailBinding
import com.valronia.staff.maintenance.detail.adapter.MaintenanceDetailAdapter
import com.valronia.staff.maintenance.event.EventCopyNumberSuccess
import com.valronia.staff.maintenance.widget.dialog.MaintenanceDialog

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/maintenance/detail")
class MaintenanceDetailActivity : MvpActivity<MaintenanceDetailPresenter>(), MaintenanceDetailView {

    /**
     * Created in onCreated by DataBindingUtil, so it exists before the presenter can call
     * showDetail and set the model.
     */
    private var binding: MaintenanceActivityDetailBinding? = null

    private var orderId: String? = null
    /**
     * Nullable because isAccidentType() is read through a nullable receiver; every check uses ==
     * true, so null behaves like false.
     */
    private var isAccidentType: Boolean? = false
    /**
     * Recreated as a new list on every showDetail call, so a reload after cancelling replaces the
     * rows instead of appending to them.
     */
    private var detailItems: ArrayList<BeanDetailItemBean>? = null

    /**
     * Called by the presenter after a successful load. With null data only the binding model and
     * the header texts change, and the list keeps whatever adapter it had.
     */
    override fun showDetail(data: BeanMaintenanceDetail?) {
        binding?.model = data
        findViewById<TextView>(R.id.tv_top_view_title)?.text = data?.title
        findViewById<TextView>(R.id.tv_top_view_status)?.text = data?.statusName.toString()
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.apply {
            setOnClickListener { closePage() }
        }
        isAccidentType = data?.isAccidentType()

        data?.let {
            val onLineStatus = it.constructionStatus

            // The cancel action in the header is visible only when isCancle is exactly true; false
            // or null hides it.
            if (data.isCancle == true) {
                findViewById<TextView>(R.id.tv_top_view_right_text)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_top_view_right_text)?.visibility = View.GONE
            }
            // The reject-reason row is shown only for a non-empty reason.
            if (data.rejectReason.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_reject_reason)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_reject_reason)?.visibility = View.VISIBLE
            }
            detailItems = ArrayList()
            // The first matching branch wins, so an order with appraiseSubmited == 1 gets the
            // appraised layout whatever its status. A status matched by no branch, for example 1,
            // leaves the list empty.
            when {
                // Appraised orders get the base rows, the repair rows with the current status, and
                // then an evaluation row when evaluationInfo is present. An approval row follows
                // only for accident orders that have an approval record.
                data.appraiseSubmited == 1 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data, onLineStatus)
                    data.evaluationInfo?.let { detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_evaluate_info))) }
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info)))
                }
                // Status 0 shows only the creation row; status 2 adds the service row when
                // sendInfo is present.
                onLineStatus == 0 -> detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_create_info)))
                onLineStatus == 2 -> {
                    detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_create_info)))
                    data.sendInfo?.let { detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_service_info))) }
                }
                onLineStatus == 5 -> detailItems = appendBaseItems(detailItems, data)
                onLineStatus == 14 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info)))
                }
                onLineStatus == 20 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data, onLineStatus)
                    // In the 20, 25 and 10..13 branches the approval row carries the status and
                    // false; the other branches use the single-argument form.
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info), onLineStatus, false))
                }
                onLineStatus == 25 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data, onLineStatus)
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info), onLineStatus, false))
                }
                // Example: an accident order with status 11, sendInfo, repairInfo, submitInfo and
                // an approval record, but no arrive or pick info. The rows are creation, service,
                // repair, material (11, true) and approval (11, false).
                onLineStatus in 10..13 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data, onLineStatus)
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info), onLineStatus, false))
                }
                // Statuses 35 and 90 call appendRepairItems without a status, so their material
                // row gets the default 0.
                onLineStatus == 35 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data)
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info)))
                }
                onLineStatus in 36..38 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data, onLineStatus)
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info)))
                }
                onLineStatus == 90 -> {
                    detailItems = appendBaseItems(detailItems, data)
                    detailItems = appendRepairItems(detailItems, data)
                    // Status 90 always adds the invalid-info row after the repair rows and before
                    // any approval row.
                    detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_invalid_info)))
                    if (isAccidentType == true && data.approvalRecordInfo != null) detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_approval_info)))
                }

            }
            val adapter = MaintenanceDetailAdapter(this@MaintenanceDetailActivity, detailItems, data)
            // Hands the accident flag to the adapter separately from the list and the bean.
            adapter.passThrough(isAccidentType)
            findViewById<VerticalListLayout>(R.id.vll_detail_list)?.adapter = adapter
        }
    }

    /**
     * @描述 => 获取基础的运单信息
     */
    private fun appendBaseItems(detailItems: ArrayList<BeanDetailItemBean>?, data: BeanMaintenanceDetail): ArrayList<BeanDetailItemBean>? {
        // The creation row is always added. The service and arrive rows are added only when their
        // info objects are non-null, and they go into the field list, which every caller passes in
        // as the parameter, so all rows land in one list.
        detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_create_info)))
        data.sendInfo?.let { this.detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_service_info))) }
        data.arriveInfo?.let { this.detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_arrive_info))) }
        return detailItems
    }

    /**
     * @描述 => 获取不同状态的运单维修信息
     */
    private fun appendRepairItems(detailItems: ArrayList<BeanDetailItemBean>?, data: BeanMaintenanceDetail, status: Int = 0): ArrayList<BeanDetailItemBean>? {
        // Rows are added in the order repair, pick-up, material, each only when its info is
        // non-null. Only the material row carries the status and the true flag.
        data.repairInfo?.let { this.detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_repair_info))) }
        data.pickInfo?.let { this.detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_pick_up_info))) }
        data.submitInfo?.let { this.detailItems?.add(BeanDetailItemBean(AppContextHolder.getString(R.string.maintenance_material_info), status, true)) }
        return detailItems
    }

    /**
     * Read by the presenter for both the detail load and the cancel request.
     */
    override fun getOrderId(): String? = orderId

    override fun getConstructionType(): Int? {
        // Returns 0 when the intent has no construction_type extra. The presenter uses the value
        // to tag the list-refresh event after a cancel.
        return intent.getIntExtra("construction_type", 0)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.maintenance_activity_detail)
        // Paired with unregisterEventBus in onDestroy, so copy events reach onEvent only while the
        // activity exists.
        registerEventBus()
        findViewById<ImageView>(R.id.iv_top_view_left_image)?.apply {
            setOnClickListener { closePage() }
        }
        // orderId stays null when the launching intent has no order id extra.
        intent.getStringExtra("INTENT_MAINTENANCE_ORDER_ID")?.let {
            orderId = intent.getStringExtra("INTENT_MAINTENANCE_ORDER_ID")
        }
        // An absent or empty id asks the page to close.
        if (orderId.isNullOrEmpty())
            closePage()
        presenter.loadDetail()
        //取消运单
        findViewById<TextView>(R.id.tv_top_view_right_text)?.setOnClickListener {
            // Only the dialog's text is used, as the cancel reason; the image URL from onConfirm
            // is not passed on.
            DialogUtils.showDialog(
                    this,
                    MaintenanceDialog(this,
                            4,
                            object : MaintenanceDialog.OperationListener {
                                override fun onConfirm(editTextContent: String, imgUrl: String) {
                                    presenter.cancelConstruction(editTextContent)
                                }

                                // Dismissing the dialog needs no action from this screen.
                                override fun onCancel() {

                                }

                            })
            )
        }
    }

    /**
     * Delivered on the main thread because the handler updates the toast view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventCopyNumberSuccess: EventCopyNumberSuccess) {
        // A null result counts as a failure and shows the failure message.
        if (eventCopyNumberSuccess.boolean == true)
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(resources.getString(R.string.maintenance_details_basic_copy_success))
        else
            findViewById<TopToastView>(R.id.top_toast_view)?.showMessage(resources.getString(R.string.maintenance_details_basic_copy_failed))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the registration in onCreated.
        unregisterEventBus()
    }

}
