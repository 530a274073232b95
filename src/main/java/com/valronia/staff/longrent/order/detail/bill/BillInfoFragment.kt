/*
 * Shows the paged bill list of one order, filtered by bill type and by a date range. The fragment
 * is the view of BillListPresenter. On creation it asks for a first page and for the bill types.
 * It answers the presenter through getOrderCode, getBillTypeCode, getStartDate and getEndDate, and
 * receives showBillTypes and the refresh and load-more completion callbacks. Choosing a type or a
 * range only stores the filter and calls refresh, so the presenter reads the new filter through
 * those getters. Pull-to-refresh and load-more on the refresh layout go to the presenter's reload
 * and loadMore.
 */
package com.valronia.staff.longrent.order.detail.bill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.date.DateRangePickerFragment
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.core.utils.DateUtils
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.VerticalListLayout
import com.valronia.staff.longrent.R
import com.valronia.staff.longrent.bean.BeanBillType
import com.valronia.staff.longrent.bean.BeanItemBill
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.util.ArrayList
import java.util.Calendar

class BillInfoFragment : MvpViewFragment<BillListPresenter>(), View.OnClickListener,
        BaseAdapter.OnItemClickListener<BeanItemBill>,
        BillListView, OnLoadMoreListener, OnRefreshListener {

    private var billAdapter: BillAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    private var orderCode: String? = null
    /**
     * Stays null until showBillTypes delivers the types; while it is null or empty, a tap on the
     * type filter requests them again.
     */
    private var billTypes: ArrayList<BeanBillType>? = null
    /**
     * Null means no type filter; picking a type whose code is null also sets it back to null and
     * restores the default label.
     */
    private var billTypeCode: String? = null
    // set when the type filter is tapped before the types are loaded
    private var openTypeDropDownOnLoad: Boolean = false
    /**
     * A null start or end date is reported to the presenter as an empty string by formatDate.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null

    companion object {
        /**
         * The order code travels in the arguments bundle, which survives fragment recreation, and
         * is read back in onViewCreated.
         */
        fun newInstance(orderCode: String?): BillInfoFragment {
            val fragment = BillInfoFragment()
            val arguments = Bundle()
            arguments.putString("order_code", orderCode)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.longrent_framgent_bill_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderCode = arguments?.getString("order_code")

        // Reload from the empty view shows the loading dialog and restarts the list through
        // refresh.
        emptyViewManager = EmptyViewManagerV2(
                layoutInflater,
                view.findViewById(R.id.fl_bill_list_empty_root),
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                }
        )
        emptyViewManager?.hide()
        view.findViewById<RefreshLayout>(R.id.srl_bill_list)?.setEnableRefresh(true)
        view.findViewById<RefreshLayout>(R.id.srl_bill_list)?.setEnableLoadMore(true)
        // The fragment registers as both listeners, because it implements both OnLoadMoreListener
        // and OnRefreshListener.
        view.findViewById<RefreshLayout>(R.id.srl_bill_list).setOnRefreshListener(this as OnRefreshListener)
        view.findViewById<RefreshLayout>(R.id.srl_bill_list).setOnLoadMoreListener(this as OnLoadMoreListener)

        setupFilterClicks()

        // The adapter is created only when the fragment has an activity at this point; otherwise
        // billAdapter stays null and getAdapter returns null.
        activity?.let {
            billAdapter = BillAdapter(it)
            view.findViewById<RecyclerView>(R.id.rv_bill_list)?.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.rv_bill_list)?.adapter = billAdapter
            billAdapter?.setOnItemClickListener(this)
        }
        // The first page and the bill types are requested together. The flag is cleared before the
        // types request, so their first arrival fills the drop-down without opening it.
        showLoadingDialog(true)
        presenter?.refresh()
        openTypeDropDownOnLoad = false
        presenter?.loadBillTypes()
    }

    /**
     * Both filter bars send their taps to onClick, which tells them apart by view id.
     */
    private fun setupFilterClicks() {
        view?.findViewById<LinearLayout>(R.id.ll_bill_type_module)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_bill_month_module)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            R.id.ll_bill_type_module -> {
                // With types known, a tap builds the list and opens the drop-down only while it is
                // collapsed, so tapping while it is open does nothing. Without types, the tap
                // requests them and sets the flag so that showBillTypes opens the drop-down once
                // they arrive.
                if (billTypes != null && billTypes!!.size > 0) {
                    if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                        showTypeDropDown(billTypes!!)
                        view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                    }
                } else {
                    showLoadingDialog(true)
                    presenter?.loadBillTypes()
                    openTypeDropDownOnLoad = true
                }
            }
            R.id.ll_bill_month_module -> {
                // The picker allows dates from the minimum in the first setter up to 31 December
                // of the year ten years after the current one. It opens on the last picked range,
                // or on none.
                val fm = fragmentManager
                fm?.let {
                    val dateRangePickerFragment = DateRangePickerFragment()
                    dateRangePickerFragment
                            .setMinDate(2018, 1, 1)
                            .setMaxDate(Calendar.getInstance().get(Calendar.YEAR) + 10, 12, 31)
                            .setStartCalendar(startDate)
                            .setEndCalendar(endDate)
                            .setListener(object : DateRangePickerFragment.DateRangeListener {
                                // The range is stored before refresh so that getStartDate and
                                // getEndDate already return it. The title then shows start-end in
                                // shortDateSlash form in green. A formatting failure is only
                                // logged, and the refresh has already been started.
                                override fun onRangeSelected(start: Calendar, end: Calendar) {
                                    startDate = start
                                    endDate = end
                                    presenter?.refresh()
                                    try {
                                        val startStr = DateUtils.shortDateSlash.format(start.time)
                                        val endStr = DateUtils.shortDateSlash.format(end.time)
                                        val str = StringBuilder(startStr).append("-").append(endStr).toString()
                                        view?.findViewById<TextView>(R.id.tv_month_title)?.text = str
                                        view?.findViewById<TextView>(R.id.tv_month_title)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                            .show(it, "BillInfoFragment")
                }
            }
        }
    }

    /**
     * A new adapter is built from the given list on each call. The row whose code equals
     * billTypeCode is drawn in green.
     */
    private fun showTypeDropDown(billTypes: ArrayList<BeanBillType>?) {
        val sortCaseAdapter = object : VerticalListLayout.Adapter<BeanBillType>(billTypes) {
            override fun getLayoutId(): Int {
                return R.layout.longrent_item_bill_type_sort_case
            }

            override fun bindView(position: Int, view: View?, item: BeanBillType?) {
                if (item != null && view != null) {
                    val tvCaseName = view.findViewById<TextView>(R.id.tv_case_name)
                    tvCaseName.text = item.name
                    if (item.code == billTypeCode) {
                        tvCaseName.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                    }
                }
            }
        }
        // A pick hides the drop-down, stores the code and reloads the list. A type with a null
        // code restores the default label in gray with a gray arrow. Any other type shows its name
        // in green with a green arrow.
        sortCaseAdapter.setOnItemClickListener(object : VerticalListLayout.OnItemClickListener<BeanBillType> {
            override fun onItemClick(position: Int, view: View?, item: BeanBillType?) {
                item?.let {
                    this@BillInfoFragment.view?.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    billTypeCode = it.code
                    if (billTypeCode == null) {
                        this@BillInfoFragment.view?.findViewById<TextView>(R.id.tv_bill_type_char)?.text = AppContextHolder.getString(R.string.longtent_order_manage_detail_bill_type_char)
                        this@BillInfoFragment.view?.findViewById<TextView>(R.id.tv_bill_type_char)?.setTextColor(resources.getColor(R.color.color_FF969696))
                        this@BillInfoFragment.view?.findViewById<ImageView>(R.id.iv_bill_type_icon)?.setImageResource(R.drawable.common_arrows_down_gray_icon)
                    } else {
                        this@BillInfoFragment.view?.findViewById<TextView>(R.id.tv_bill_type_char)?.text = it.name
                        this@BillInfoFragment.view?.findViewById<TextView>(R.id.tv_bill_type_char)?.setTextColor(resources.getColor(R.color.color_FF1ACB97))
                        this@BillInfoFragment.view?.findViewById<ImageView>(R.id.iv_bill_type_icon)?.setImageResource(R.drawable.common_arrows_down_green_icon)
                    }
                    showLoadingDialog(true)
                    presenter?.refresh()
                }
            }
        })

        val verticalListLayout = view?.findViewById<VerticalListLayout>(R.id.vertical_list_sort_case)
        verticalListLayout?.setAdapter(sortCaseAdapter)
    }

    /**
     * The list is rebuilt each time types arrive, but the drop-down opens only when a tap asked
     * for it. The flag is cleared here so that later loads do not open it again.
     */
    override fun showBillTypes(types: ArrayList<BeanBillType>?) {
        billTypes = types
        showTypeDropDown(types)
        if (openTypeDropDownOnLoad) {
            openTypeDropDownOnLoad = false
            if (view?.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == false) {
                view?.findViewById<DropDownView>(R.id.drop_down_view)?.show()
            }
        }
    }

    override fun getOrderCode() = orderCode

    override fun getBillTypeCode() = billTypeCode

    override fun getStartDate() = formatDate(startDate)

    /**
     * A calendar is formatted with the dateTimeDash pattern; a null calendar yields an empty
     * string.
     */
    private fun formatDate(calendar: Calendar?) = if (calendar?.time != null) {
        DateUtils.formatDate(DateUtils.dateTimeDash, calendar.time)
    } else {
        ""
    }

    override fun getEndDate() = formatDate(endDate)


    /**
     * Opens the bill detail route, passing the tapped bill's code as bill_code.
     */
    override fun onItemClick(position: Int, item: BeanItemBill) {
        ARouter.getInstance().build("/longrent/order/bill/detail")
                .withString("bill_code", item.billCode)
                .navigation(context)
    }

    override fun getAdapter() = billAdapter

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewManager
    }


    /**
     * Pull-to-refresh calls the presenter's reload and pulling past the end calls loadMore. The
     * presenter reports back through onRefreshComplete and onLoadMoreComplete.
     */
    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Both completion callbacks hide the loading dialog opened by the filter and reload paths,
     * then end the layout's animation with the success flag.
     */
    override fun onRefreshComplete(success: Boolean) {
        hideLoading()
        view?.findViewById<RefreshLayout>(R.id.srl_bill_list)?.finishRefresh(success)
    }

    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        hideLoading()
        // RefreshHelper gets the layout, the success flag and noMoreData, so the end of paging is
        // handled there.
        RefreshHelper.finishRefreshing(view?.findViewById<RefreshLayout>(R.id.srl_bill_list), success, noMoreData)
    }

    /**
     * Clearing the listeners stops the layout from calling onRefresh or onLoadMore on a fragment
     * whose view is going away. The view is still non-null at this point.
     */
    override fun onDestroyView() {
        // Both listeners are cleared. This happens before
        // super.onDestroyView.
        view?.findViewById<RefreshLayout>(R.id.srl_bill_list)?.setOnLoadMoreListener(null as OnLoadMoreListener?)
        view?.findViewById<RefreshLayout>(R.id.srl_bill_list)?.setOnRefreshListener(null as OnRefreshListener?)
        super.onDestroyView()
    }

}
