/*
 * Builds the collapsible sections of a maintenance order detail. Each BeanDetailItemBean row gets
 * a title bar and a content container, and its title text picks which section view is created from
 * the shared BeanMaintenanceDetail. Only the last row starts expanded, and tapping a title toggles
 * its content together with the title's right-hand image. Section views are chosen by comparing
 * the title with localized resource strings, so a title must equal one of those strings exactly. A
 * title that matches none leaves its content area empty.
 */
package com.valronia.staff.maintenance.detail.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanDetailItemBean
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.detail.view.ApprovalInfoView
import com.valronia.staff.maintenance.detail.view.ArriveInfoView
import com.valronia.staff.maintenance.detail.view.CancelInfoView
import com.valronia.staff.maintenance.detail.view.CreateInfoView
import com.valronia.staff.maintenance.detail.view.EvaluateInfoView
import com.valronia.staff.maintenance.detail.view.MaintenanceDetailItemTitle
import com.valronia.staff.maintenance.detail.view.PickUpDetailView
import com.valronia.staff.maintenance.detail.view.RepairDetailView
import com.valronia.staff.maintenance.detail.view.SendInfoView
import com.valronia.staff.maintenance.detail.view.SubmitInfoView

/**
 * Describe:订单详情 item
 */
class MaintenanceDetailAdapter(
    private val context: Context,
    private val items: ArrayList<BeanDetailItemBean>?,
    private var detail: BeanMaintenanceDetail?
) : VerticalListLayout.Adapter<BeanDetailItemBean>(items) {


    override fun getLayoutId(): Int {
        return R.layout.maintenance_item_detail
    }

    /**
     * Nothing is bound when the view or item is null, or when the backing list is null or empty.
     */
    override fun bindView(position: Int, view: View?, item: BeanDetailItemBean?) {
        if (item == null || view == null) return
        if (items == null || items.size == 0) return

        val title = view.findViewById<MaintenanceDetailItemTitle>(R.id.item_title)
        val llContentInfo = view.findViewById<LinearLayout>(R.id.ll_detail_content)
        // Only the last row starts expanded. For example, with 3 items only position 2 has its
        // content visible.
        if (position + 1 == items.size) {
            llContentInfo.visibility = View.VISIBLE
            title?.setRightImageView(true)
        } else {
            llContentInfo.visibility = View.GONE
            title?.setRightImageView(false)
        }
        // Expands or collapses the content section
        title.setOnClickListener {
            // VISIBLE is 0, INVISIBLE is 4 and GONE is 8, so any value above 0 means hidden and
            // the tap expands the section. A null container yields 0 and takes the collapse
            // branch.
            if ((llContentInfo?.visibility ?: 0) > 0) {
                llContentInfo.visibility = View.VISIBLE
                title?.setRightImageView(true)
            } else {
                llContentInfo.visibility = View.GONE
                title?.setRightImageView(false)

            }
        }
        title?.setTitleName(item.title)
        // isShowTitleStatus controls whether the status shows, and the status text always comes
        // from the materials-submitted string of submitInfo, whichever section this row is.
        title?.setStatus(item.isShowTitleStatus,detail?.submitInfo?.materialsSubmitedStr)
        // Each branch resolves its resource string at bind time and compares it with the title by
        // equality.
        when (item.title) {
            AppContextHolder.getString(R.string.maintenance_create_info)->{
                val createInfoView = CreateInfoView(context)
                createInfoView.setData(detail?.createInfo)
                llContentInfo.addView(createInfoView)
            }
            AppContextHolder.getString(R.string.maintenance_arrive_info)->{
                val arriveView = ArriveInfoView(context)
                arriveView.setData(detail?.arriveInfo)
                llContentInfo.addView(arriveView)
            }
            AppContextHolder.getString(R.string.maintenance_service_info)->{
                val sendInfoView = SendInfoView(context)
                sendInfoView.setData(detail?.sendInfo)
                llContentInfo.addView(sendInfoView)
            }
            AppContextHolder.getString(R.string.maintenance_repair_info)->{
                var repairDetailView = RepairDetailView(context)
                // The repair view also receives the accident flag, which is null when detail is
                // null.
                repairDetailView.bindRepairInfo(detail?.repairInfo,detail?.isAccidentType())
                llContentInfo.addView(repairDetailView)
            }
            AppContextHolder.getString(R.string.maintenance_invalid_info)->{
                 var cancelInfoView = CancelInfoView(context)
                // The cancellation data is read from the cancleInfo field, spelled as the bean
                // names it.
                cancelInfoView.setData(detail?.cancleInfo)
                llContentInfo.addView(cancelInfoView)
            }
            AppContextHolder.getString(R.string.maintenance_pick_up_info)->{
                var pickupView = PickUpDetailView(context)
                pickupView.setData(detail?.pickInfo)
                llContentInfo.addView(pickupView)
            }
            AppContextHolder.getString(R.string.maintenance_evaluate_info)-> {
                val evaluateInfoView = EvaluateInfoView(context)
                evaluateInfoView.setData(detail?.evaluationInfo)
                llContentInfo.addView(evaluateInfoView)
            }
            AppContextHolder.getString(R.string.maintenance_approval_info)->{
                val approvalInfoView = ApprovalInfoView(context)
                approvalInfoView.setData(detail?.approvalRecordInfo)
                llContentInfo.addView(approvalInfoView)
            }
            AppContextHolder.getString(R.string.maintenance_material_info)->{
                val submitInfoView = SubmitInfoView(context)
                submitInfoView.setData(detail?.submitInfo)
                llContentInfo.addView(submitInfoView)
            }
        }


    }

    /**
     * Returns its argument unchanged, null included.
     */
    fun passThrough(value: Boolean?): Boolean? {
        return value
    }


}
