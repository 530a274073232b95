/*
 * Shows a paged, pull-to-refresh list of batch car items for one receive number, filtered by a
 * car-number keyword, and serves as the view of BatchCarListPresenter. The presenter reads the tab
 * info, receive number and car number back through the getters below, then pushes results into the
 * adapter. onViewCreated reads the tab arguments, picks the search hint and validation type, wires
 * the list, refresh layout and search box, registers on EventBus and may start the first load.
 * Becoming user-visible reloads; search and keyword events only defer a reload to onResume, while
 * named-value events patch one row in place.
 */
package com.valronia.staff.assets.receive.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.listener.DebouncedTextWatcher
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.AppContextHolder
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.ReceiveBatchCarItem
import com.valronia.staff.assets.dialog.util.CarNoValidator
import com.valronia.staff.assets.event.EventKeyword
import com.valronia.staff.assets.event.EventNamedValue
import com.valronia.staff.assets.event.EventSearchText
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.assets_fragment_receive_batch_car_list.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * 批量单车列表 Fragment。
 *
 * 列表页，包含车牌搜索框、刷新/加载控件、空视图管理器、事件总线监听。
 */
@Route(path = "/assets/receive/detail/list")
class BatchCarListFragment : MvpViewFragment<BatchCarListPresenter>(), ReceiveBatchDetailView, OnLoadMoreListener, OnRefreshListener {

    private var tabInfo: TopTabInfo? = null
    private var receiveNo: String? = null
    private var adapter: ReceiveBatchCarAdapter? = null
    private var emptyViewManager: EmptyViewManagerV2? = null
    /**
     * Holds the last keyword accepted by CarNoValidator; the presenter reads it on every load
     * through getCarNo.
     */
    private var carNo: String? = null
    /**
     * Set by search and keyword events, then consumed and cleared in onResume.
     */
    private var needsRefresh: Boolean = false
    /**
     * Passed to CarNoValidator.validate; stays 3 unless the tab type is 1 or 2.
     */
    private var listType: Int = 3
    private var cancelListener: DebouncedTextWatcher? = null

    override fun createView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(
            R.layout.assets_fragment_receive_batch_car_list,
            group,
            false
        )
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val args = arguments
        tabInfo = args?.getParcelable("key_top_tab_info")
        receiveNo = tabInfo?.extras?.getString("key_receive_no")
        val isHistory = tabInfo?.extras?.getBoolean("key_is_history") ?: false
        // Without a host activity, the rest of setup is skipped, including the adapter, EventBus
        // registration and the first load.
        val act = activity ?: return
        val currentTabType = tabInfo?.tabType

        // For example, tab type 1 or 2 gets the second hint and listType 4, and any other tab type
        // gets the first hint and listType 3; a null tab type keeps listType 3 and the layout's
        // own hint.
        if (currentTabType != null) {
            if (currentTabType == 1 || currentTabType == 2) {
                et_receive_batch_car_list?.setEditHintContent(AppContextHolder.getString(R.string.assets_receive_car_batch_search_hint_2))
                listType = 4
            } else {
                et_receive_batch_car_list?.setEditHintContent(AppContextHolder.getString(R.string.assets_receive_car_batch_search_hint))
                listType = 3
            }
        }

        val layoutInflater = layoutInflater
        emptyViewManager = EmptyViewManagerV2(
            layoutInflater,
            fl_receive_batch_car_list_empty_root,
            object : EmptyViewManagerV2.OnReloadListener {
                override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                    // Retries keep the last accepted carNo as the filter, because getCarNo
                    // returns it.
                    presenter?.refresh()
                }
            }
        )
        // Hidden until a load ends with an empty or failed list.
        emptyViewManager?.hide()

        adapter = ReceiveBatchCarAdapter(act, receiveNo, tabInfo?.tabType)

        rv_receive_batch_car_list?.layoutManager = LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false)
        rv_receive_batch_car_list?.setAdapter(adapter)

        srl_receive_batch_car_list?.setEnableRefresh(true)
        srl_receive_batch_car_list?.setEnableLoadMore(true)
        // A pull-down goes to onRefresh and then presenter.reload, and a pull-up goes to
        // onLoadMore and then presenter.loadMore; the presenter ends both through
        // onRefreshComplete or onLoadMoreComplete.
        srl_receive_batch_car_list?.setOnRefreshListener(this as com.scwang.smart.refresh.layout.listener.OnRefreshListener)
        srl_receive_batch_car_list?.setOnLoadMoreListener(this as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener)

        // Item taps are consumed by a listener that does nothing.
        adapter?.setOnItemClickListener(NoOpItemListener())

        et_receive_batch_car_list?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
            override fun onKeywordChanged(keyword: String?) {
                if (!isAttached()) return
                // A rejected keyword is ignored, so carNo keeps its last accepted value and no
                // request is sent.
                if (!CarNoValidator.validate(keyword, listType)) return
                carNo = keyword
                presenter?.refresh()
            }
        })

        org.greenrobot.eventbus.EventBus.getDefault().register(this)

        // History tabs load at once; other tabs load here only if already visible, and
        // onUserVisibleChanged covers the case where they become visible later.
        if (isHistory) {
            presenter?.refresh()
        } else if (isUserVisible()) {
            presenter?.refresh()
        }
    }

    /**
     * Every time the tab becomes visible while attached, the list reloads from the first page.
     */
    override fun onUserVisibleChanged(visible: Boolean) {
        super.onUserVisibleChanged(visible)
        if (visible && isAttached()) {
            presenter?.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventSearchText) {
        // Search events do not reload immediately; the reload runs once on the next onResume.
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventKeyword) {
        needsRefresh = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventNamedValue) {
        if (!isAttached()) return
        // Tabs of type 2 ignore these events. Otherwise the first item whose batchNo equals the
        // event name takes the event value as its handoverNumber, and only that row is redrawn; if
        // the match is at index 3, only index 3 is notified.
        if (tabInfo?.tabType != 2 && event.name != null) {
            val list = adapter?.getItemList() ?: return
            if (list.size == 0) return
            for (item in list) {
                if (event.name == item.batchNo) {
                    item.handoverNumber = event.value
                    val idx = list.indexOf(item)
                    if (idx in 0 until list.size) {
                        adapter?.notifyItemChanged(idx)
                    }
                    break
                }
            }
        }
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isAttached() && needsRefresh) {
            presenter?.refresh()
        }
        // The flag is cleared even when the fragment is not attached, so a pending reload is
        // dropped in that case.
        needsRefresh = false
    }

    override fun onDestroy() {
        cancelListener?.cancelPendingCallback()
        // Detaching the listener stops keyword callbacks from reaching a destroyed fragment.
        et_receive_batch_car_list?.setOnUserOperationListener(null)
        super.onDestroy()
    }

    override fun getAdapter(): ReceiveBatchCarAdapter? = adapter

    override fun getTabInfo(): TopTabInfo? = tabInfo

    override fun getReceiveNo(): String? = receiveNo

    override fun getCarNo(): String? = carNo

    /**
     * The empty view manager is exposed to the presenter through the view interface.
     */
    override fun getEmptyViewController(): EmptyViewController? = emptyViewManager

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(success: Boolean) {
        srl_receive_batch_car_list?.finishRefresh(success)
        // The common dialog is dismissed whether or not the refresh succeeded.
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(success: Boolean, noMore: Boolean) {
        // Finishes after a 300 ms delay; noMore tells the footer that no further pages follow.
        srl_receive_batch_car_list?.finishLoadMore(300, success, noMore)
        hideCommonDialog()
    }

    private class NoOpItemListener : BaseAdapter.OnItemClickListener<ReceiveBatchCarItem> {
        override fun onItemClick(position: Int, item: ReceiveBatchCarItem) {}
    }

    companion object
}
