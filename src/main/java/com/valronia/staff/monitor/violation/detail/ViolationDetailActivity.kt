/*
 * Shows a single violation record as a vertical list of label/value rows. onCreated reads the
 * BeanViolation passed under "key_data", wires the back button and turns the record into
 * ViolationItem rows through buildItems. ViolationDetailAdapter then draws those rows into the
 * vertical list layout. When the extra is missing or holds another type, the page closes instead.
 */
package com.valronia.staff.monitor.violation.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanViolation
import kotlinx.android.synthetic.main.monitor_activity_violation_detail.*

@Route(path = "/monitor/violation/detail")
class ViolationDetailActivity : MvpActivity<ViolationDetailPresenter>(), ViolationDetailView {

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.monitor_activity_violation_detail)
        // getSerializableExtra yields null when the key is absent, so the check below covers both
        // a missing extra and a wrong type.
        val data = intent?.getSerializableExtra("key_data")
        if (data != null && data is BeanViolation) {
            top_view_violation_detail?.setLeftImageClickListener {
                onBackPressed()
            }
            val items = buildItems(data)
            vll_violation_detail?.setAdapter(ViolationDetailAdapter(items))
        } else {
            // Without a usable record the screen closes rather than staying empty, and the back
            // button is never wired in this branch.
            closePage()
        }
    }

    // Builds ten rows whose on-screen order is the order of these add calls. Fields passed without
    // a default rely on ViolationItem.content being nullable, and the adapter shows null as empty
    // text.
    private fun buildItems(violation: BeanViolation): ArrayList<ViolationItem> {
        val items = ArrayList<ViolationItem>()
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_car_license), violation.carNo))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_engine_no), violation.enginenNo))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_vin_no), violation.vin))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_time), violation.time ?: ""))
        // A null degree falls back to 0 before formatting, so the points row still renders the
        // format string with 0 instead of failing.
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_point),
                String.format(AppContextHolder.getString(R.string.monitor_violation_detail_point_format), violation.degree ?: 0)))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_money), violation.count))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_reason), violation.reason))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_address), violation.location))
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_create_time), violation.createTime ?: ""))
        // The status row text is picked from isProcessed, giving one of two localized strings.
        val processedStatus =
                if (violation.isProcessed) AppContextHolder.getString(R.string.monitor_violation_processed) else AppContextHolder.getString(R.string.monitor_violation_not_processed)
        items.add(ViolationItem(AppContextHolder.getString(R.string.monitor_violation_detail_status), processedStatus))
        return items
    }

    companion object
}
