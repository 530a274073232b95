/*
 * Shows the approval records for one delivery code. onCreated reads the code and car licence from
 * the intent, fills the header and builds four lists. It then shows a loading dialog and asks the
 * presenter to load the detail. The presenter calls showApproveDetail, which shows or hides each
 * of the three approval modules depending on whether its list has entries, and hands each list to
 * its adapter. The duration list is passed on without any visibility switch. The adapters are
 * created once, in initRecyclerViews, before the request is sent, so they are in place when the
 * response arrives.
 */
package com.valronia.staff.longrent.order.detail.approve.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanApproveDetail

/**
 * 审批详情
 */
@Route(path = "/longrent/order/approve/detail")
class ApproveDetailActivity : MvpActivity<ApproveDetailPresenter>(), ApproveDetailView {

    companion object {

        /**
         * Intent extra keys. The delivery code is required; the licence is shown as given, even
         * when it is null.
         */
        private const val ARG_DELIVERY_CODE = "delivery_code"
        private const val ARG_CAR_LICENSE = "car_license"

    }

    /**
     * One adapter per section. Each is created in initRecyclerViews and refilled by
     * showApproveDetail on each response.
     */
    private var planCarInfoAdapter: ApproveDetailAdapter? = null
    private var rentCarInfoAdapter: ApproveDetailAdapter? = null
    private var returnCarInfoAdapter: ApproveDetailAdapter? = null
    private var replaceDurationAdapter: ReplaceDurationAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.longrent_activity_approve_detail)
        val deliveryCode = intent?.getStringExtra(ARG_DELIVERY_CODE)
        val carLicense = intent?.getStringExtra(ARG_CAR_LICENSE)
        // With no delivery code there is nothing to query, so the screen closes before any list or
        // request is set up. Null and empty are treated alike.
        if (deliveryCode.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_car_license)?.text = carLicense
        findViewById<TextView>(R.id.tv_approve_order_num)?.text = deliveryCode

        //返回
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener {
            finish()
        }
        // The lists and adapters must exist before the request starts, because showApproveDetail
        // only updates adapters that are already attached.
        initRecyclerViews()
        // The presenter closes this dialog through hideLoading on success, error, code failure,
        // empty body and network error, unless it has already detached.
        showLoadingDialog(true)
        presenter.loadApproveDetail(deliveryCode)
    }

    private fun initRecyclerViews() {
        planCarInfoAdapter = ApproveDetailAdapter(this)
        // Each of the four lists gets the same setup: nested scrolling off, a vertical
        // non-reversed LinearLayoutManager and its own adapter.
        findViewById<RecyclerView>(R.id.rv_plan_car_info_list)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_plan_car_info_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_plan_car_info_list)?.adapter = planCarInfoAdapter

        rentCarInfoAdapter = ApproveDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rv_rent_car_info_list)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_rent_car_info_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_rent_car_info_list)?.adapter = rentCarInfoAdapter

        returnCarInfoAdapter = ApproveDetailAdapter(this)
        findViewById<RecyclerView>(R.id.rv_return_car_info_list)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_return_car_info_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_return_car_info_list)?.adapter = returnCarInfoAdapter

        // The duration list uses a different adapter. Each of its rows holds its own nested
        // approval list.
        replaceDurationAdapter = ReplaceDurationAdapter(this)
        findViewById<RecyclerView>(R.id.rv_lengthen_replace_info_list)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_lengthen_replace_info_list)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_lengthen_replace_info_list)?.adapter = replaceDurationAdapter
    }

    override fun showApproveDetail(bean: BeanApproveDetail?) {
        // 是否有排车审批
        if (bean?.dispatchActInstList != null && bean.dispatchActInstList!!.size > 0) {
            findViewById<LinearLayout>(R.id.ll_plan_car_Info_module)?.visibility = View.VISIBLE
            planCarInfoAdapter?.replaceItems(bean.dispatchActInstList)
        } else {
            findViewById<LinearLayout>(R.id.ll_plan_car_Info_module)?.visibility = View.GONE
        }
        // 是否有租车
        if (bean?.deliverActInstList != null && bean.deliverActInstList!!.size > 0) {
            findViewById<LinearLayout>(R.id.ll_rent_car_Info_module)?.visibility = View.VISIBLE
            rentCarInfoAdapter?.replaceItems(bean.deliverActInstList)
        } else {
            findViewById<LinearLayout>(R.id.ll_rent_car_Info_module)?.visibility = View.GONE
        }
        // 是否有还车
        if (bean?.returnActInstList != null && bean.returnActInstList!!.size > 0) {
            findViewById<LinearLayout>(R.id.ll_return_car_Info_module)?.visibility = View.VISIBLE
            returnCarInfoAdapter?.replaceItems(bean.returnActInstList)
        } else {
            findViewById<LinearLayout>(R.id.ll_return_car_Info_module)?.visibility = View.GONE
        }
        // The duration list is always forwarded, even when null, and has no module to hide here.
        // How a null list is handled is left to replaceItems.
        replaceDurationAdapter?.replaceItems(bean?.replaceDurationList)
    }

}
