/*
 * Searches orders by one text field, by rent and return date ranges, and by settle and order
 * status, and lists the matches with pull-to-refresh and load-more. The checked radio button
 * decides what the text field means. As the OrderQueryView side, the activity exposes every filter
 * through getters and the list through getAdapter, and the presenter's refresh-state callbacks end
 * the refresh layout's progress. The commit button, the clear text, a chosen sort rule and
 * onRestart all show the loading dialog and call presenter.refresh. The pull gestures call reload
 * and loadMore instead. Tapping a result opens that order's detail page.
 */
package com.valronia.staff.query.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.common.helper.RefreshHelper
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.DateUtils
import com.valronia.core.utils.picker.time.TimePicker
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.core.widget.decoration.DividerDecoration
import com.valronia.staff.R
import com.valronia.staff.StaffNavigator
import com.valronia.staff.bean.QueryOrderItem
import com.valronia.staff.query.list.view.QueryTimeSelector
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_order_query.*
import java.util.Calendar
import java.util.Date

/**
 * Registered as both the refresh and load-more listener of srl_order_query in initListeners; onRefresh and
 * onLoadMore are its callbacks.
 */
@Route(path = "/order/query/list")
class OrderQueryActivity : MvpActivity<OrderQueryPresenter>(), View.OnClickListener, BaseAdapter.OnItemClickListener<QueryOrderItem>, OrderQueryView, OnLoadMoreListener, OnRefreshListener {

    companion object

    /**
     * Created in initTopView and null until then, so anything that uses it must run after that
     * call.
     */
    private var orderAdapter: OrderQueryAdapter? = null

    /**
     * rg_order_query 当前选中的 id
     */
    private var checkedRadioId: Int? = R.id.rb_order_query_order_no

    /**
     * Always null, since createEmptyView returns null.
     */
    override fun getEmptyViewController(): EmptyViewController? {
        return createEmptyView() as EmptyViewController?
    }

    /**
     * Inflated from common_selector_root in onCreated; it holds the page content and is also the
     * parent the time picker is shown in.
     */
    private var rootLayout: FrameLayout? = null

    /**
     * Order matters: initTopView creates orderAdapter before initListeners registers the item
     * click listener through orderAdapter?. If the two calls were swapped, that registration would
     * silently do nothing. The first query runs last, with the loading dialog up.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // Inflated without a parent because it becomes the content view itself; the activity
        // layout is attached inside it two lines below.
        val view = LayoutInflater.from(this).inflate(R.layout.common_selector_root, null)
        rootLayout = view as FrameLayout

        // 页面内容加载到 rootLayout 中
        setContentView(rootLayout)
        LayoutInflater.from(this).inflate(R.layout.activity_order_query, rootLayout, true)

        initTopView()

        initListeners()

        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun initTopView() {
        findViewById<TopView>(R.id.top_view_order_query)?.apply {
            setLeftImageClickListener {
                closePage()
            }
        }

        tv_order_query_commit.setOnClickListener(this)

        orderAdapter = OrderQueryAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val itemDecoration = DividerDecoration(resources.getDrawable(R.drawable.shape_division_line_ffcacaca))
        rv_order_query?.apply {
            addItemDecoration(itemDecoration)
            setLayoutManager(layoutManager)
            adapter = orderAdapter
        }

        srl_order_query?.apply { setEnableRefresh(true) }
        srl_order_query?.apply { setEnableLoadMore(true) }

        status_selector?.apply {
            // it is the index of the tapped status tab: 0 picks the settle status name, and any
            // other value picks the order status name. A tap while the drop-down is open only
            // closes it and clears the selector, so the tab acts as a toggle.
            setCallBack {
                if(drop_down_view?.isExpanded() ?: false) {
                    drop_down_view?.hide()
                    status_selector?.clearStatuses()
                } else {
                    var curStatus = ""
                    if (it == 0) {
                        curStatus = status_selector?.settleStatusName ?: ""
                    } else {
                        curStatus = status_selector?.orderStatusName ?: ""
                    }
                    status_selector?.highlightIcon(it)

                    // A rule is applied only when it is non-null with a non-empty sortName;
                    // otherwise the drop-down stays open and nothing reloads. On a valid choice
                    // the rule is applied, the drop-down closes, the selector is cleared and the
                    // list refreshes.
                    lv_sort_list?.showSortOptions(it, curStatus) { sortRule ->
                        if(sortRule != null && !sortRule.sortName.isNullOrEmpty()) {
                            status_selector?.applySortRule(it, sortRule)
                            drop_down_view?.hide()
                            status_selector?.clearStatuses()
                            showLoadingDialog(true)
                            presenter?.refresh()
                        }
                    }
                    // Shown right after the sort options are filled; the callback above fires
                    // later, when a choice is made.
                    drop_down_view?.show()
                }
            }
        }

        drop_down_view?.apply {
            // Closing the drop-down without a choice still runs clearStatuses, like the other
            // close paths.
            setOnCancelListener(object : DropDownView.CancelListener {
                override fun onCancel() {
                    status_selector?.clearStatuses()
                }
            })
        }
    }

    private fun initListeners() {
        srl_order_query?.apply { setOnRefreshListener(this@OrderQueryActivity) }
        srl_order_query?.apply { setOnLoadMoreListener(this@OrderQueryActivity) }

        top_view_order_query?.setRightText(AppContextHolder.getString(R.string.order_query_check_clear))
        top_view_order_query?.setRightTextColor(AppContextHolder.getLocalizedResources().getColor(R.color.color_FF969696))
        // Resets the text, the dates and the statuses, then reloads at once, without the
        // empty-filter check that the commit button makes.
        top_view_order_query?.setRightTextClickListener {
            et_order_query?.setText("")
            time_selector?.clearDates()
            status_selector?.resetStatus()
            showLoadingDialog(true)
            presenter?.refresh()
        }
        time_selector?.apply {
            setOnItemClickListener(object : QueryTimeSelector.ItemClickListener {
                override fun onItemClick(view: View) {
                    // Picker range runs from a fixed start date to two years from now. Only the
                    // year of endCalendar moves, so its month, day and time stay today's; for
                    // example, if today is in year Y, the last selectable date is the same day in
                    // Y+2. The picker opens on the current time.
                    val startCalendar = Calendar.getInstance()
                    startCalendar.set(2019, 0, 1)
                    val selectCalendar = Calendar.getInstance()
                    val endCalendar = Calendar.getInstance()
                    endCalendar.set(Calendar.YEAR, endCalendar.get(Calendar.YEAR) + 2)

                    TimePicker(this@OrderQueryActivity, object : TimePicker.TimeSelectedListener {
                        override fun onTimeSelected(date: Date?) {
                            // The clicked view is passed back to setDateText, so the formatted
                            // date lands in the field that opened the picker.
                            val format = DateUtils.dateDash.format(date)
                            Logger.debug("\u65f6\u95f4\u9009\u62e9\u56de\u8c03$format")
                            time_selector.setDateText(view, format)
                        }
                    }).showTimePicker(true, startCalendar, selectCalendar, endCalendar, rootLayout)
                }
            })
        }

        // 订单号、姓名、手机号、车牌号中选中的一项决定输入框内容的用途
        rg_order_query?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // Only the id is stored; the text box is read at query time, so switching radio
            // buttons reuses whatever text is already typed.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                checkedRadioId = checkedId
            }
        })
        orderAdapter?.setOnItemClickListener(this@OrderQueryActivity)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_order_query_commit -> {
                // A true result from areFiltersEmpty shows the empty-input alert and stops; the date
                // range is checked only after that, and a refresh runs only when both checks pass.
                if (presenter?.areFiltersEmpty() == true) {
                    ToastUtils.showShort(R.string.order_query_empty_alert)
                } else if (!presenter.isDateRangeValid()) {
                    ToastUtils.showShort(R.string.order_query_date_error_alert)
                } else {
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Runs when the user comes back to this activity, for example from the detail page opened by
     * onItemClick, so the list is queried again each time.
     */
    override fun onRestart() {
        super.onRestart()
        showLoadingDialog(true)
        presenter?.refresh()
    }

    override fun setNoMoreData(noMore: Boolean) {
        srl_order_query?.setNoMoreData(noMore)
    }

    override fun finishRefreshing(success: Boolean, noMore: Boolean) {
        RefreshHelper.finishRefreshing(srl_order_query, success, noMore)
    }

    override fun onRefreshComplete(success: Boolean) {
        srl_order_query?.finishRefresh(success)
    }

    /**
     * Pull-down calls presenter.reload, not refresh, and shows no loading dialog, unlike the other
     * reload paths.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun getAdapter(): BaseAdapter<QueryOrderItem>? {
        return orderAdapter
    }

    /**
     * Only the getter that matches the checked radio button returns the text, and the other three
     * return "". For example, with rb_order_query_phone checked and "123" typed, getPhoneInput
     * gives "123" while getOrderNoInput, getNameInput and getCarNoInput give "".
     */
    override fun getOrderNoInput(): String {
        return if(checkedRadioId != R.id.rb_order_query_order_no) "" else et_order_query?.text.toString()
    }

    override fun getNameInput(): String {
        return if(checkedRadioId != R.id.rb_order_query_name) "" else et_order_query?.text.toString()
    }

    override fun getPhoneInput(): String {
        return if(checkedRadioId != R.id.rb_order_query_phone) "" else et_order_query?.text.toString()
    }

    override fun getCarNoInput(): String {
        return if(checkedRadioId != R.id.rb_order_query_car_no) "" else et_order_query?.text.toString()
    }

    /**
     * The four date getters pass values through from the time selector and give null when
     * time_selector is not found.
     */
    override fun getRentStart(): String? {
        return time_selector?.getRentStart()
    }

    override fun getRentEnd(): String? {
        return time_selector?.getRentEnd()
    }

    override fun getReturnStart(): String? {
        return time_selector?.getReturnStart()
    }

    override fun getReturnEnd(): String? {
        return time_selector?.getReturnEnd()
    }

    override fun getSettleStatusId(): Int? {
        Logger.debug("\u9009\u4e2d\u7684\u7ed3\u7b97\u72b6\u6001Id\uff1a" + status_selector.settleStatusId)
        return status_selector.settleStatusId
    }

    override fun getOrderStatusId(): Int? {
        Logger.debug("\u9009\u4e2d\u7684\u8ba2\u5355\u72b6\u6001Id\uff1a" + status_selector.orderStatusId)
        return status_selector.orderStatusId
    }

    /**
     * Opens the order detail page for the tapped row's orderNo.
     */
    override fun onItemClick(position: Int, itemData: QueryOrderItem) {
        StaffNavigator.openOrderInfo(this, itemData.orderNo)
    }

    /**
     * With no results, the empty-state container is hidden and a short toast reports it instead;
     * showEmptyRoot is the counterpart that shows the container.
     */
    override fun showNoData() {
        fl_order_query_empty_root?.visibility = View.GONE
        ToastUtils.showShort(R.string.order_query_data_none)
    }

    override fun showEmptyRoot() {
        fl_order_query_empty_root?.visibility = View.VISIBLE
    }

    fun createEmptyView(): EmptyStateView? {
        return null
    }
}
