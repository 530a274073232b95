/*
 * Shows the check record of an order. It reads the order number and dispatch type from the intent,
 * sets the title, and asks DispatchCheckPresenter to load the record. The result comes back
 * through showCheckInfo. A null record shows the empty state and hides the three info sections,
 * and otherwise the sections are made visible and filled.
 */
package com.valronia.staff.schedule.check

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.BasicInfo
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.AppContextHolder
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.CarDispatchCheckInfo
import kotlinx.android.synthetic.main.schedule_activity_dispatch_check_car_info.*

@Route(path = "/schedule/order/check/info")
class DispatchCheckCarInfoActivity: MvpActivity<DispatchCheckPresenter>(), DispatchCheckView {

    private var emptyViewHelper: EmptyStateView? = null
    private var dispatchType: String? = ""
    private var orderNo: String = ""

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.schedule_activity_dispatch_check_car_info)
        // A missing extra becomes an empty string, and the load still runs with it.
        orderNo = intent?.getStringExtra("order_no") ?: ""
        top_view_title_back.setLeftImageClickListener { finish() }
        // The empty state stays hidden until a load finishes with a null record. The value 11 is
        // passed through unchanged.
        emptyViewHelper = EmptyStateView(layoutInflater, check_empty_root, 11)
        emptyViewHelper?.hide()
        dispatchType = intent.getStringExtra("dispatch_type")
        // Only the exact value "dispatch_out" selects the output title. Any other value, including
        // a missing extra, gets the input title.
        if (dispatchType == "dispatch_out") {
            top_view_title_back.setTitle(AppContextHolder.getString(R.string.schedule_output_check_car_order_info))
        } else {
            top_view_title_back.setTitle(AppContextHolder.getString(R.string.schedule_input_check_car_order_info))
        }
        // The load starts only after the views are set up, because its callback writes to them.
        presenter.loadCheckInfo()
    }

    override fun getOrderNo(): String {
        return orderNo
    }

    override fun showCheckInfo(checkInfo: CarDispatchCheckInfo?) {
        if (checkInfo == null) {
            hideCheckInfo()
        } else {
            showCheckInfoViews()
            // The rows are shown in this fixed order. Nullable text fields fall back to an empty
            // string, and mileage is converted with toString.
            val basicInfoList = arrayListOf(
                    BasicInfo(AppContextHolder.getString(R.string.schedule_car_type), checkInfo.basicInfoDTO.carModelName ?: ""),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_car_license_2), checkInfo.basicInfoDTO.carLicense ?: ""),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_check_car_person), checkInfo.basicInfoDTO.gaincarStaffName ?: ""),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_remain_oil), checkInfo.basicInfoDTO.gaincarOilQuantity ?: ""),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_check_car_mileage), checkInfo.basicInfoDTO.gaincarMileageQuantity.toString()),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_check_car_time), checkInfo.basicInfoDTO.gaincarTime ?: ""),
                    BasicInfo(AppContextHolder.getString(R.string.schedule_check_remark), checkInfo.basicInfoDTO.gaincarMemo ?: "")
            )
            basic_info?.showBasicInfo(basicInfoList)
            checked_info?.showCheckedInfo(checkInfo.checkedInfo)
            outward_info?.showOutwardInfo(checkInfo.outwardInfo)
        }
    }

    // This method and showCheckInfoViews toggle the same four views in opposite directions, so the
    // empty state and the sections never show together.
    private fun hideCheckInfo() {
        emptyViewHelper?.showEmpty()
        basic_info?.visibility = View.GONE
        checked_info?.visibility = View.GONE
        outward_info?.visibility = View.GONE
    }

    private fun showCheckInfoViews() {
        emptyViewHelper?.hide()
        basic_info?.visibility = View.VISIBLE
        checked_info?.visibility = View.VISIBLE
        outward_info?.visibility = View.VISIBLE
    }
}
