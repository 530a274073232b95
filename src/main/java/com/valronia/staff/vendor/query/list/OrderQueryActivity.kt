/*
 * Runs the vendor order query screen, which shows a paged, pull-to-refresh list of orders filtered
 * by one free-text search field, rent and return date ranges, and settlement and order status. The
 * layout is inflated into a root frame, and the time picker is also shown in that frame. Filter
 * widgets keep their own state. The OrderQueryView getters read it, and the radio group's checked
 * id decides which text getter returns the typed text. Loading goes through the presenter's
 * refresh, reload and loadMore, and the presenter reports back through finishRefresh,
 * finishRefreshing, showNoData and showEmptyLayout. The user's role code picks the title-bar
 * action and which detail route an order opens.
 */
package com.valronia.staff.vendor.query.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.helper.RefreshHelper
import com.valronia.core.UserStore
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.picker.time.TimePicker
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.vendor.R
import com.valronia.staff.vendor.bean.QueryOrderItem
import com.valronia.staff.vendor.query.view.QueryTimeSelector
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.vendor_activity_order_query.*
import java.util.Calendar

@Route(path = "/vendor/order/query/list")
class OrderQueryActivity : MvpActivity<QueryOrderPresenter>(), View.OnClickListener,
    BaseAdapter.OnItemClickListener<QueryOrderItem>,
    OrderQueryView, OnLoadMoreListener, OnRefreshListener {


    /**
     * Created in initView. initListener must run after it, because a null adapter would silently
     * skip registering the item click listener.
     */
    private var adapter: QueryOrderAdapter? = null
    /**
     * Kept so the time picker can be shown inside the same root frame as the page content.
     */
    private var rootLayout: FrameLayout? = null
    /**
     * Holds the checked radio id. It starts on order number, so typed text goes to getOrderNo
     * until another field is chosen.
     */
    private var searchFieldId: Int? = R.id.rb_order_query_order_no

    override fun getEmptyViewController(): EmptyViewController? {
        return getEmptyView() as EmptyViewController?
    }

    override fun onCreated(savedInstanceState: Bundle?) {

        // The frame is inflated without a parent and becomes the content view, so the query layout
        // and any picker share one container.
        rootLayout = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null) as FrameLayout
        setContentView(rootLayout)

        // Attaches the query layout into the frame. The synthetic view references used by initView
        // only resolve after this line.
        LayoutInflater.from(this).inflate(R.layout.vendor_activity_order_query, rootLayout, true)
        initView()
        initListener()

        // Runs the first load before any filter is set, so the list opens unfiltered.
        showLoadingDialog(true)
        presenter?.refresh()

        // Handles arrival after a return payment. The extra is removed so later reads of this
        // intent do not open the detail again.
        if (intent?.getBooleanExtra("is_from_return_pay_success", false) ?: false) {
            intent?.removeExtra("is_from_return_pay_success")
            val orderNo = intent?.getStringExtra("key_order_no")
            val user = UserStore.getInstance().user
            // Role "7" uses the byd detail route and every other role uses the vendor route.
            // Unlike onItemClick, no role is refused here.
            if ("7" == user.roleCode) {
                ARouter
                    .getInstance()
                    .build("/byd/order/query/info")
                    .withString("key_order_no", orderNo)
                    .navigation()
            } else {
                ARouter
                    .getInstance()
                    .build("/vendor/order/query/info")
                    .withString("key_order_no", orderNo)
                    .navigation()
            }
        }

    }

    private fun initView() {

        top_view_order_query?.setLeftImageClickListener {
            closePage()
        }

        tv_order_query_commit?.setOnClickListener(this)
        adapter = QueryOrderAdapter(this, 0)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val divDecoration = DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca))
        rv_order_query?.addItemDecoration(divDecoration)
        rv_order_query?.layoutManager = linearLayoutManager
        rv_order_query?.adapter = adapter

        srl_order_query?.setEnableRefresh(true)
        srl_order_query?.setEnableLoadMore(true)

        // The type value 0 means settlement status, and any other value means order status. The
        // current name for that type is passed to the sort list.
        status_selector?.setCallBack { type ->
            var name = ""
            // A second tap on the open drop-down closes it
            if (drop_down_view?.isExpanded() == true) {
                drop_down_view?.hide()
                status_selector?.clear()
            } else {
                if (type == 0) {
                    name = status_selector?.settleStatusName ?: ""
                } else {
                    name = status_selector?.orderStatusName ?: ""
                }
                status_selector?.highlightIcon(type)
                // A choice is applied only when it is non-null and has a non-empty sortName.
                // Otherwise the drop-down stays open and nothing reloads.
                lv_sort_list?.showSortOptions(type, name) { bean ->
                    if (bean != null && !bean.sortName.isNullOrEmpty()) {
                        status_selector?.applySortRule(type, bean)
                        drop_down_view?.hide()
                        status_selector?.clear()

                        // The status filter changed, so the list is reloaded from the start.
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                }
                drop_down_view?.show()
            }
        }

        // Clears the tab highlight when the drop-down is dismissed without a choice, so the icons
        // match the closed state.
        drop_down_view?.setOnCancelListener(object : DropDownView.CancelListener {
            override fun onCancel() {
                status_selector?.clear()
            }
        })
    }

    private fun initListener() {
        srl_order_query?.setOnRefreshListener(this as OnRefreshListener)
        srl_order_query?.setOnLoadMoreListener(this as OnLoadMoreListener)

        val user = UserStore.getInstance().user
        // Role "3" gets a link to invoices. Other roles get a clear action that empties the text,
        // dates and statuses, then reloads through onRefresh. This path skips the checks in
        // onClick.
        if (user.roleCode == "3") {
            top_view_order_query?.setRightText(AppContextHolder.getString(R.string.vendor_order_title_invoice))
            top_view_order_query?.setRightTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FFF9382B))
            top_view_order_query?.setRightTextClickListener {
                ARouter
                    .getInstance()
                    .build("/finance/invoice/travels")
                    .navigation(this)
            }
        } else {
            top_view_order_query?.setRightText(AppContextHolder.getString(R.string.vendor_order_query_check_clear))
            top_view_order_query?.setRightTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
            top_view_order_query?.setRightTextClickListener {
                et_order_query?.setText("")
                time_selector?.clearDates()
                status_selector?.resetStatus()
                onRefresh(srl_order_query)
            }
        }

        time_selector?.setOnItemClickListener(object : QueryTimeSelector.OnItemClickListener {
            override fun onItemClick(v: View?) {
                // The picker gets three calendars. The first is set to year 2019, month 0, day 1,
                // where Calendar months are zero-based. The second is now. The third is now plus
                // two years, so in year N it holds year N+2.
                val startDate = Calendar.getInstance()
                startDate.set(2019, 0, 1)
                val endDate = Calendar.getInstance()
                val nowData = Calendar.getInstance()
                nowData.set(Calendar.YEAR, nowData.get(Calendar.YEAR) + 2)
                val pvTime = TimePicker(this@OrderQueryActivity, TimePicker.TimeSelectedListener {
                    date ->
                    val time = DateUtils.dateDash.format(date)
                    Logger.debug("时间选择回调" + time)
                    time_selector.setDateText(v!!, time)
                })
                pvTime.showTimePicker(true, startDate, endDate, nowData, rootLayout)
            }
        })

        rg_order_query?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Only the id is stored. The text getters compare against it when the presenter
                // asks.
                searchFieldId = checkedId
            }
        })
        adapter?.setOnItemClickListener(this)
    }


    override fun onClick(v: View?) {
        // The checks run in order. Empty filters give the first toast, an invalid date range gives
        // the second, and only then does the list load.
        if (v?.id == R.id.tv_order_query_commit) {
            if (presenter?.areFiltersEmpty() == true) {
                ToastUtils.showShort(R.string.order_query_empty_alert)
            } else if (!presenter.isDateRangeValid()) {
                ToastUtils.showShort(R.string.order_query_date_error_alert)
            } else {
                showLoadingDialog(true)
                presenter?.refresh()
            }
        }
    }

    /**
     * Reloads each time the page comes back to the foreground, for example on return from an order
     * detail.
     */
    override fun onRestart() {
        super.onRestart()
        showLoadingDialog(true)
        presenter?.refresh()
    }


    override fun finishRefresh(success: Boolean) {
        srl_order_query?.finishRefresh(success)
    }

    override fun finishRefreshing(success: Boolean, noMoreData: Boolean) {
        RefreshHelper.finishRefreshing(srl_order_query, success, noMoreData)
    }

    /**
     * Pull-to-refresh calls reload rather than refresh and shows no loading dialog, because the
     * layout's header already shows progress.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter?.loadMore()
    }

    override fun getAdapter(): BaseAdapter<QueryOrderItem>? {
        return adapter
    }

    /**
     * Each of the five text getters returns the text only when its radio is checked, otherwise "".
     * For example, with phone checked and "138" typed, getPhone gives "138" and getOrderNo gives
     * "".
     */
    override fun getOrderNo(): String {
        var orderNo = ""
        if (searchFieldId == R.id.rb_order_query_order_no) {
            orderNo = et_order_query?.text.toString()
        }
        return orderNo
    }

    override fun getName(): String {
        var name = ""
        if (searchFieldId == R.id.rb_order_query_name) {
            name = et_order_query?.text.toString()
        }
        return name
    }

    override fun getPhone(): String {
        var phone = ""
        if (searchFieldId == R.id.rb_order_query_phone) {
            phone = et_order_query?.text.toString()
        }
        return phone
    }

    override fun getCarNo(): String {
        var carNo = ""
        if (searchFieldId == R.id.rb_order_query_car_no) {
            carNo = et_order_query?.text.toString()
        }
        return carNo
    }

    override fun getCreateName(): String {
        var createName = ""
        if (searchFieldId == R.id.rb_order_query_create_name) {
            createName = et_order_query?.text.toString()
        }
        return createName
    }

    /**
     * These return whatever the time selector holds, and they are nullable when no date has been
     * picked.
     */
    override fun getRentStartDate(): String? {
        return time_selector?.rentStart
    }

    override fun getRentEndDate(): String? {
        return time_selector?.rentEnd
    }

    override fun getReturnStartDate(): String? {
        return time_selector?.returnStart
    }

    override fun getReturnEndDate(): String? {
        return time_selector?.returnEnd
    }

    /**
     * Role "7" opens the byd detail, and roles "1", "3" and "6" open the vendor detail. Any other
     * role gets no response to the tap.
     */
    override fun onItemClick(position: Int, item: QueryOrderItem) {
        val user = UserStore.getInstance().user
        if (user.roleCode == "7") {
            ARouter
                .getInstance()
                .build("/byd/order/query/info")
                .withString("key_order_no", item.orderNo)
                .navigation()
        } else if (user.roleCode != "1" && user.roleCode != "3"  && user.roleCode != "6"){
            // Other roles may not open the order detail
            return
        } else {
            ARouter
                .getInstance()
                .build("/vendor/order/query/info")
                .withString("key_order_no", item.orderNo)
                .navigation()
        }
    }

    /**
     * Hides the empty container and reports the lack of data with a toast instead. showEmptyLayout
     * does the opposite.
     */
    override fun showNoData() {
        fl_order_query_empty_root?.visibility = View.GONE
        ToastUtils.showShort(R.string.order_query_data_none)
    }

    override fun showEmptyLayout() {
        fl_order_query_empty_root?.visibility = View.VISIBLE
    }

    /**
     * These log and return the selector's current id. The value is nullable and is passed on
     * unchanged.
     */
    override fun getSettleStatusId(): Int? {
        Logger.debug("选中的结算状态Id：" + status_selector.settleStatusId)
        return status_selector.settleStatusId
    }

    override fun getOrderStatusId(): Int? {
        Logger.debug("选中的订单状态Id：" + status_selector.orderStatusId)
        return status_selector.orderStatusId
    }

    fun getEmptyView(): EmptyStateView? {
        return null
    }

    companion object

}
