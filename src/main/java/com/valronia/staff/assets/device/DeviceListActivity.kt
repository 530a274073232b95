/*
 * Shows a pageable, filterable list of devices and lets the user bind or unbind one from a dialog,
 * handing every load to DeviceListPresenter. The activity keeps the filter state (type, status,
 * keyword) in fields that the presenter reads back through getCategoryId, getStatusId and
 * getSearchKeyword, so each path that changes a filter stores it first and then calls
 * presenter.refresh. Pull-to-refresh, load-more, the empty view's reload, an EventEmpty bus event
 * and filter changes all lead into refresh or loadMore. The presenter reports back through
 * onRefreshComplete and onLoadMoreComplete.
 */
package com.valronia.staff.assets.device

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpActivity
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.helper.RefreshHelper
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.common.widget.refresh.RefreshLayout
import com.valronia.core.AppContextHolder
import com.valronia.core.dialog.DialogUtils
import com.valronia.core.widget.DropDownView
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.BeanDeviceList
import com.valronia.staff.assets.device.view.DeviceFilterItemLayout
import com.valronia.staff.assets.device.view.HandleDeviceDialog
import com.valronia.staff.assets.device.view.SortListView
import com.valronia.staff.assets.event.EventEmpty
import com.scwang.smart.refresh.layout.api.RefreshLayout as IRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both refresh listener interfaces. onRefresh() handles pull-to-refresh and onLoadMore() handles
 * load-more.
 */
@Route(path = "/device/list")
class DeviceListActivity : MvpActivity<DeviceListPresenter>(),
        BaseAdapter.OnItemClickListener<BeanDeviceList>,
        EditTextWithCleanView.OnUserOperationListener,
        DeviceListView,
        OnLoadMoreListener,
        OnRefreshListener {

    private var adapter: DeviceListAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    /**
     * Current device type filter, taken from the picked sort entry's sortStats; null until
     * something is picked, or when the picked entry was null. The presenter reads it through
     * getCategoryId.
     */
    private var typeSortStats: Int? = null
    /**
     * Current device status filter, set the same way from the status list and read through
     * getStatusId.
     */
    private var statusSortStats: Int? = null
    /**
     * Search text from the filter box, replaced on each onKeywordChanged and returned by
     * getSearchKeyword.
     */
    private var keyword: String? = ""

    override fun getEmptyViewController(): EmptyViewManagerV2? = emptyViewManager

    override fun getAdapter(): DeviceListAdapter? = adapter

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.assets_activity_device_list)
        // Registered here and unregistered in onDestroy, so the EventEmpty subscriber below only
        // receives events while the activity exists.
        registerEventBus()

        findViewById<TopView>(R.id.top_view)?.setLeftImageClickListener {
            closePage()
        }

        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableRefresh(true)
        findViewById<RefreshLayout>(R.id.srl_list)?.setEnableLoadMore(true)
        // This activity implements both interfaces and registers as each
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnRefreshListener(this as OnRefreshListener)
        findViewById<RefreshLayout>(R.id.srl_list)?.setOnLoadMoreListener(this as OnLoadMoreListener)

        // The empty view's reload shows a loading dialog before refreshing, while pull-to-refresh
        // calls refresh without one.
        emptyViewManager = EmptyViewManagerV2(
                layoutInflater,
                findViewById<FrameLayout>(R.id.fl_list_empty_root) as ViewGroup,
                object : EmptyViewManagerV2.OnReloadListener {
                    override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                        showLoadingDialog(true)
                        presenter?.refresh()
                    }
                }
        )

        adapter = DeviceListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_list)?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        adapter?.setOnItemClickListener(this)
        initListener()
        // The first load runs only after the adapter and listeners are attached, so the first page
        // the presenter delivers has a list to land in.
        presenter.refresh()
    }

    private fun initListener() {
        findViewById<EditTextWithCleanView>(R.id.et_filter_edit)?.setOnUserOperationListener(this)

        findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setOnClickListener(TypeFilterClickListener(this))

        findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setOnClickListener(StatusFilterClickListener(this))

        // Tapping a device opens HandleDeviceDialog, and its callback picks the action from the
        // device's current deviceStatus.
        adapter?.setOnItemClickListener { beanDevice ->
            var dialog: Dialog? = null
            dialog = HandleDeviceDialog(this, beanDevice) { select ->
                if (beanDevice.deviceStatus == 1) {
                    presenter?.unbindDevice(beanDevice.deviceNo, dialog)
                } else {
                    presenter?.bindDevice(beanDevice.deviceNo, select, dialog)
                }
            }
            DialogUtils.showDialog(this, dialog)
        }
    }

    override fun getCategoryId(): Int? {
        return typeSortStats
    }

    override fun getStatusId(): Int? {
        return statusSortStats
    }

    override fun getSearchKeyword(): String? {
        return keyword
    }

    /**
     * Called by the presenter when a refresh finishes; success is forwarded to the refresh layout
     * to end its refreshing state.
     */
    override fun onRefreshComplete(success: Boolean) {
        findViewById<RefreshLayout>(R.id.srl_list)?.finishRefresh(success)
    }

    override fun onRefresh(refreshLayout: IRefreshLayout) {
        presenter.refresh()
    }

    override fun onLoadMore(refreshLayout: IRefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Load-more completion goes through RefreshHelper, which also receives noMoreData so the
     * footer can reflect that the last page was reached.
     */
    override fun onLoadMoreComplete(success: Boolean, noMoreData: Boolean) {
        RefreshHelper.finishRefreshing(findViewById<RefreshLayout>(R.id.srl_list), success, noMoreData)
    }

    override fun onItemClick(position: Int, item: BeanDeviceList) {
        // Opens the details page by route, passing the item's id under the key device_id.
        ARouter.getInstance().build("/device/details").withInt("device_id", item.id).navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    /**
     * Any EventEmpty posted on the bus reloads the list on the main thread. The current filters
     * are kept, because refresh reads them from the fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventEmpty) {
        presenter?.refresh()
    }

    /**
     * Each keyword change triggers a refresh right away, without the loading dialog that the
     * filter pickers show.
     */
    override fun onKeywordChanged(keywordText: String?) {
        keyword = keywordText
        presenter?.refresh()
    }

    /**
     * Opens or closes the type picker in the shared drop-down. If the drop-down is already
     * expanded from either filter, a tap only collapses it and resets both filters' open state, so
     * switching from the status list to the type list takes a second tap.
     */
    private class TypeFilterClickListener(private val activity: DeviceListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (activity.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                activity.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setOpenStatus(false)
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setOpenStatus(false)
            } else {
                // Sort list 0 is the type list; the current typeSortStats is passed in as the
                // active selection.
                activity.findViewById<SortListView>(R.id.lv_sort_list)?.showSortList(0, activity.typeSortStats) { sortBean ->
                    activity.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    activity.typeSortStats = sortBean?.sortStats
                    // sortIndex 1 restores the default label and clears the chosen state. Any
                    // other index shows the entry's sortName; for example, picking the entry at
                    // index 3 labels the filter with its name and marks it chosen.
                    if (sortBean?.sortIndex == 1) {
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setText(
                                AppContextHolder.getString(R.string.assets_list_device_type)
                        )
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setChooseStatus(false)
                    } else {
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setText(sortBean?.sortName)
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setChooseStatus(true)
                    }
                    // The new value is stored before refresh so the presenter picks it up through
                    // getCategoryId.
                    activity.showLoadingDialog(true)
                    activity.presenter?.refresh()
                }
                // The callback above runs only when an entry is picked; the drop-down is shown now
                // and the type filter is marked open.
                activity.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setOpenStatus(true)
            }
        }
    }

    /**
     * Same flow as TypeFilterClickListener, but with sort list 1, statusSortStats and the status
     * label; an expanded drop-down is likewise only collapsed.
     */
    private class StatusFilterClickListener(private val activity: DeviceListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (activity.findViewById<DropDownView>(R.id.drop_down_view)?.isExpanded == true) {
                activity.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_type)?.setOpenStatus(false)
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setOpenStatus(false)
            } else {
                activity.findViewById<SortListView>(R.id.lv_sort_list)?.showSortList(1, activity.statusSortStats) { sortBean ->
                    activity.findViewById<DropDownView>(R.id.drop_down_view)?.hide()
                    activity.statusSortStats = sortBean?.sortStats
                    // sortIndex 1 resets the status label to its default text; other entries show
                    // their sortName and mark the filter chosen.
                    if (sortBean?.sortIndex == 1) {
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setText(
                                AppContextHolder.getString(R.string.assets_list_device_status)
                        )
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setChooseStatus(false)
                    } else {
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setText(sortBean?.sortName)
                        activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setChooseStatus(true)
                    }
                    activity.showLoadingDialog(true)
                    activity.presenter?.refresh()
                }
                activity.findViewById<DropDownView>(R.id.drop_down_view)?.show()
                activity.findViewById<DeviceFilterItemLayout>(R.id.layout_device_status)?.setOpenStatus(true)
            }
        }
    }
}
