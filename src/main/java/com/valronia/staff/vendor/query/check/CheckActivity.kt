/*
 * Vehicle check screen for one order. It reads the order number from the intent, builds a tabbed
 * pager for rent and return checks, and asks CheckPresenter for the order detail. When the detail
 * comes back through showOrderDetail, the car plate and model go into the top area. The same
 * detail is then handed to the fragments at pages 0 and 1.
 */
package com.valronia.staff.vendor.query.check

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.common.bean.OrderDetailInfo
import com.valronia.core.tablayout.TabLayout
import com.valronia.core.widget.ScrollableViewPager
import com.valronia.core.widget.TopView
import com.valronia.staff.vendor.R

/**
 * 车辆检查页面
 */
@Route(path = "/vendor/order/query/check")
class CheckActivity : MvpActivity<CheckPresenter>(), CheckView {

    /**
     * Set only by hasOrderNo, and non-empty whenever initView and loadData run.
     */
    private var orderNo: String? = null
    private var pagerAdapter: CheckPagerAdapter? = null

    companion object {}

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.vendor_activity_order_query_check)
        // hasOrderNo must run first because it fills orderNo. Without an order number, the page
        // closes before any view setup or request.
        if (hasOrderNo()) {
            initView()
            loadData()
        } else {
            closePage()
        }
    }

    private fun hasOrderNo(): Boolean {
        orderNo = intent.getStringExtra("key_order_no")
        return !TextUtils.isEmpty(orderNo)
    }

    private fun initView() {
        val topView = findViewById<TopView>(R.id.top_view)
        topView?.setLeftImageClickListener { closePage() }

        pagerAdapter = CheckPagerAdapter(supportFragmentManager)
        val vp = findViewById<ScrollableViewPager>(R.id.query_check_vp)
        vp.adapter = pagerAdapter

        // Tabs are built from the pager's adapter, so the adapter must already be set above before
        // this call.
        findViewById<TabLayout>(R.id.tab_query_check).setupWithViewPager(findViewById(R.id.query_check_vp))
        findViewById<TabLayout>(R.id.tab_query_check).isNeedSwitchAnimation = true
        // Selected and unselected tab text share one color, so the current tab is not marked by
        // text color.
        findViewById<TabLayout>(R.id.tab_query_check).setTabTextColors(
                resources.getColor(R.color.color_black),
                resources.getColor(R.color.color_black))

        // Keeps up to two pages on each side of the current one alive, so neighbouring fragments
        // are kept rather than rebuilt while swiping.
        findViewById<ScrollableViewPager>(R.id.query_check_vp).offscreenPageLimit = 2
        findViewById<ScrollableViewPager>(R.id.query_check_vp).setScrollable(true)

        val pageCount = pagerAdapter?.count ?: 0
        //初始化TabLayout的标题
        for (position in 0 until pageCount) {
            val tab = findViewById<TabLayout>(R.id.tab_query_check).getTabAt(position)
            tab?.let {
                it.setCustomView(R.layout.vendor_check_item_tab)
                val tabView = it.customView
                val title = tabView?.findViewById<TextView>(R.id.tab_name)
                // Position 0 gets the rent title and every later position gets the return title.
                // With three pages, pages 1 and 2 would both read return.
                if (position == 0) {
                    title?.text = getString(R.string.vendor_order_query_check_type_rent)
                } else {
                    title?.text = getString(R.string.vendor_order_query_check_type_return)
                }
            }
        }
    }

    private fun loadData() {
        presenter.loadOrderDetail(orderNo)
    }

    override fun showOrderDetail(detail: OrderDetailInfo?) {
        bindTopInfo(detail)
        // The fragment update is posted on handler4 with a 1 ms delay instead of running at once.
        // If getCheckFragment returns null for a page, the safe call skips that page.
        handler4?.postDelayed({
            pagerAdapter?.getCheckFragment(0)?.showOrderDetail(detail)
            pagerAdapter?.getCheckFragment(1)?.showOrderDetail(detail)
        }, 1)
    }

    /**
     * 车牌号、车型绑定
     */
    private fun bindTopInfo(detail: OrderDetailInfo?) {
        // A null detail or a null field sets null text on the top area views.
        findViewById<TopInfoArea>(R.id.top_info_area)?.setCarLicense(detail?.carLicense)
        findViewById<TopInfoArea>(R.id.top_info_area)?.setCarType(detail?.carModelName)
    }

}
