/*
 * Shows how a dispatch order was created, as a read-only page. The activity takes the order number
 * from its launch intent and stores it in orderNo, then asks the presenter to load the detail. The
 * presenter reads that number back through the view interface, sends one request, and passes the
 * result to showCreateDetail. showCreateDetail fills a header view and a column of labelled rows.
 * orderNo must be set before loadCreateDetail runs, because the request is built from it.
 */
package com.valronia.staff.schedule.detail.create

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.widget.ItemTextView
import com.valronia.core.widget.TopView
import com.valronia.staff.schedule.R
import com.valronia.staff.schedule.bean.ScheduleCreateDetail
import com.valronia.staff.schedule.view.DispatchTopInfoView

/**
 * Read-only page showing how the dispatch order given by the "order_no" extra was created. All
 * fields come from a single request made in onCreated.
 */
@Route(path = "/schedule/car/order/create")
class DispatchOrderCreateInfoActivity : MvpActivity<DispatchOrderCreatePresenter>(), DispatchOrderCreateView {
    /**
     * The presenter reads this through the view interface. Only this activity writes it, once, in
     * onCreated.
     */
    override var orderNo: String = ""
        private set

    override fun onCreated(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.schedule_activity_dispatch_order_create_info)
        orderNo = intent.getStringExtra("order_no") ?: ""
        // A missing extra becomes "" above, so both a missing and an empty order number close the
        // page. The return stops the request from being sent with no number.
        if (orderNo.isEmpty()) {
            finish()
            return
        }
        val topView = findViewById<TopView>(R.id.top_view_title_back)
        topView.setLeftImageClickListener { finish() }
        // This comes after orderNo is assigned, because the presenter reads the number from this
        // view when it builds the call.
        presenter.loadCreateDetail()
    }


    /**
     * Called only from the presenter's success path. A null detail or a null createDetail gives
     * the header and every row a null value.
     */
    override fun showCreateDetail(detail: ScheduleCreateDetail?) {
        val dispatchView = findViewById<DispatchTopInfoView>(R.id.dv_dispatch_head_info)
        dispatchView.bindInfo(detail?.scheduleInfo)
        val createInfo = detail?.createDetail
        findViewById<ItemTextView>(R.id.itv_dispatch_type).setRightText(createInfo?.typeText)
        findViewById<ItemTextView>(R.id.itv_dispatch_order_no).setRightText(createInfo?.associatedOrderNo)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_level).setRightText(createInfo?.carLevelName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_license).setRightText(createInfo?.carLicense)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_vin).setRightText(createInfo?.carVin)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_mode).setRightText(createInfo?.carModelName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_admin_city).setRightText(createInfo?.carAdminCityName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_admin_shop).setRightText(createInfo?.carAdminStoreName)
        // The output rows take the "to" city and store, and the park rows below take the "from"
        // city and store.
        findViewById<ItemTextView>(R.id.itv_dispatch_car_output_city).setRightText(createInfo?.toCityName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_output_shop).setRightText(createInfo?.toStoreName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_park_city).setRightText(createInfo?.fromCityName)
        findViewById<ItemTextView>(R.id.itv_dispatch_car_park_shop).setRightText(createInfo?.fromStoreName)
        findViewById<ItemTextView>(R.id.itv_dispatch_estimated_send_time).setRightText(createInfo?.estimatedSendTime)
        findViewById<ItemTextView>(R.id.itv_dispatch_estimated_delivery_time).setRightText(createInfo?.estimatedDeliveryTime)
        findViewById<ItemTextView>(R.id.itv_dispatch_create_person).setRightText(createInfo?.createUserName)
        findViewById<ItemTextView>(R.id.itv_dispatch_create_time).setRightText(createInfo?.createTime)
        findViewById<ItemTextView>(R.id.itv_dispatch_create_marks).setRightText(createInfo?.remark)
    }


}
