/*
 * Inflates the approval detail layout and fills its vertical list with approval records. setData
 * joins the asset records with the manager records, when present, in that order. It turns each
 * record into a BeanParcelItem and hands the list to a DetailItemAdapter on the list view. A null
 * info or a null asset list leaves the view unchanged.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter

class ApprovalInfoView(context: Context?) : LinearLayout(context) {

    private var context: Context? = null

    init {
        this.init(context, null)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {

        LayoutInflater.from(context)
            .inflate(R.layout.maintenance_view_approval_detail_info, this, true)
        this.context = context
    }

    fun setData(info: BeanMaintenanceDetail.ApprovalInfo?) {
        val approvalInfoList = ArrayList<BeanParcelItem>()


        if (info == null) {
            return
        }

        // A null asset list ends the call, even when manager records exist.
        val approvalRecordListResourceList = info.approvalRecordAssetList ?: return
        val approvalRecordListUserList = info.approvalRecordManagerList
        val commonDetailBasicInfos = ArrayList<CommonDetailBasicInfo>()
        commonDetailBasicInfos.addAll(approvalRecordListResourceList)
        if(approvalRecordListUserList!=null){
            commonDetailBasicInfos.addAll(approvalRecordListUserList)
        }

        for ((index, item) in commonDetailBasicInfos.withIndex()) {

            val key = item.infoKey
            // Entries are classified by comparing infoKey with the text of string resources.
            if (key == AppContextHolder.getString(R.string.maintenance_reject_reason)) {
                approvalInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue))
            } else if (key == AppContextHolder.getString(R.string.maintenance_approval_time)) {
                // Every approval-time entry except the last one in the merged list is created with
                // 3 as an extra argument. For keys [reject reason, approval time, approval time],
                // only the middle entry gets 3.
                if (index + 1 == commonDetailBasicInfos.size) {
                    approvalInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue))
                } else {
                    approvalInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue, 3))
                }
            } else {
                approvalInfoList.add(BeanParcelItem.create(item.infoKey, item.infoValue))
            }
        }

        val vllArrivedInfo = findViewById<TypedVerticalListLayout>(R.id.vll_assets_approval_info)
        vllArrivedInfo?.setAdapter(DetailItemAdapter(context, approvalInfoList))

    }
}
