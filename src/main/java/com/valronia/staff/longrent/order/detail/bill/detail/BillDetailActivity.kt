/*
 * Shows one bill's detail, routed at /longrent/order/bill/detail and keyed by the bill_code intent
 * extra. onCreated sets the layout, builds three vertical lists for fee records, returned amounts
 * and adjustments, shows a loading dialog and asks BillDetailPresenter to load the bill. When the
 * presenter calls showBillDetail, it fills the header, an info block built by DetailItemFactory
 * and each of the three list sections. The lists must be built before the load starts, since
 * showBillDetail writes into their adapters.
 */
package com.valronia.staff.longrent.order.detail.bill.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.widget.TopView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBillDetail
import com.valronia.staff.longrent.info.DetailItemFactory
import com.valronia.staff.longrent.info.FillingItemAdapter

/**
 * 订单账单明细详情页面。
 *
 */

@Route(path = "/longrent/order/bill/detail")
class BillDetailActivity : MvpActivity<BillDetailPresenter>(), BillDetailView {

    /**
     * The three adapters stay null until initRecyclerViews runs and are only reached through safe
     * calls.
     */
    private var billDetailAdapter: FeeRecordAdapter? = null
    private var returnAmountAdapter: ReturnAmountAdapter? = null
    private var adjustmentAdapter: BillAdjustmentAdapter? = null

    override fun onCreated(savedInstanceState: Bundle?) {

        setContentView(R.layout.longrent_activity_bill_detail)

        val billCode = intent?.getStringExtra("bill_code")

        // A null or empty code ends the screen before any view is wired or any request is made.
        if (billCode.isNullOrEmpty()) {

            finish()

            return
        }

        findViewById<TopView>(R.id.top_view_title_back)
                ?.setLeftImageClickListener {

                    finish()
                }

        initRecyclerViews()

        // The presenter calls hideLoading on every callback path after this dialog opens.
        showLoadingDialog(true)

        presenter.loadBillDetail(billCode)

    }

    private fun initRecyclerViews() {

        // 账单金额记录列表初始化

        billDetailAdapter = FeeRecordAdapter(this)

        // Each list gets a vertical, non-reversed LinearLayoutManager and has nested scrolling
        // turned off; the same three steps repeat for the other two lists.
        findViewById<RecyclerView>(R.id.rv_bill_detail_list)?.layoutManager = LinearLayoutManager(this@BillDetailActivity,
                LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_bill_detail_list)?.adapter = billDetailAdapter

        findViewById<RecyclerView>(R.id.rv_bill_detail_list)?.setNestedScrollingEnabled(false)

        // 已收回金额记录列表初始化

        returnAmountAdapter = ReturnAmountAdapter(this)

        findViewById<RecyclerView>(R.id.rv_return_amount_record_list)?.layoutManager = LinearLayoutManager(this@BillDetailActivity,
                LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_return_amount_record_list)?.adapter = returnAmountAdapter

        findViewById<RecyclerView>(R.id.rv_return_amount_record_list)?.setNestedScrollingEnabled(false)

        // 账单调整记录列表初始化

        adjustmentAdapter = BillAdjustmentAdapter(this)

        findViewById<RecyclerView>(R.id.rv_bill_adjustment_record_list)?.layoutManager = LinearLayoutManager(this@BillDetailActivity,
                LinearLayoutManager.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_bill_adjustment_record_list)?.adapter = adjustmentAdapter

        findViewById<RecyclerView>(R.id.rv_bill_adjustment_record_list)?.setNestedScrollingEnabled(false)

    }

    override fun showBillDetail(beanBillDetail: BeanBillDetail?) {

        // With a null detail the title reads the literal text null followed by the suffix, and the
        // amount and status are cleared.
        findViewById<TextView>(R.id.tv_bill_title)?.text = "${beanBillDetail?.billTypeName}${AppContextHolder.getString(R.string.longtent_order_manage_detail_tab_bill_detail_yuan_char)}"

        findViewById<TextView>(R.id.tv_bill_amount)?.text = beanBillDetail?.adjustTotalAmount

        findViewById<TextView>(R.id.tv_bill_status)?.text = beanBillDetail?.billStatusName

        // 加载账单主体信息

        val fillingItems = DetailItemFactory.buildBillItems(beanBillDetail)

        findViewById<VerticalListLayout>(R.id.vll_bill_info_list)?.setAdapter(FillingItemAdapter(fillingItems))

        // 加载金额记录信息

        val billDetails = beanBillDetail?.billDetails

        // Each section below is shown only for a non-null, non-empty list. Otherwise it is hidden
        // and its adapter is left untouched, so any rows it already held stay in it.
        if (billDetails != null && billDetails.size > 0) {

            findViewById<LinearLayout>(R.id.ll_bill_detail_module)?.visibility = View.VISIBLE

            billDetailAdapter?.replaceItems(billDetails)

        } else {

            findViewById<LinearLayout>(R.id.ll_bill_detail_module)?.visibility = View.GONE
        }

        // 加载应收回金额记录信息

        val returnAmountDetails = beanBillDetail?.returnAmountDetails

        if (returnAmountDetails != null && returnAmountDetails.size > 0) {

            findViewById<LinearLayout>(R.id.ll_receivable_records_module)?.visibility = View.VISIBLE

            val returnAmount = beanBillDetail?.returnAmount

            // The already-returned total is formatted into its resource string only when return
            // records exist.
            findViewById<TextView>(R.id.tv_return_amount)?.text = String.format(AppContextHolder.getString(R.string.longtent_order_manage_detail_tab_already_return_amount_char), returnAmount)

            returnAmountAdapter?.replaceItems(returnAmountDetails)

        } else {

            findViewById<LinearLayout>(R.id.ll_receivable_records_module)?.visibility = View.GONE
        }

        // 加载账单调整记录信息

        val adjustmentBillProcess = beanBillDetail?.adjustmentBillProcess

        if (adjustmentBillProcess != null && adjustmentBillProcess.size > 0) {

            findViewById<LinearLayout>(R.id.ll_adjustment_record_module)?.visibility = View.VISIBLE

            adjustmentAdapter?.replaceItems(adjustmentBillProcess)

        } else {

            findViewById<LinearLayout>(R.id.ll_adjustment_record_module)?.visibility = View.GONE
        }
    }

    companion object
}
