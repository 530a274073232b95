/*
 * Shows a paged, searchable list of transfer items for one top tab, connecting a SmartRefresh
 * layout, a RecyclerView adapter and a keyword field to TransferCarListPresenter. The presenter
 * reads the tab config, keyword, adapter and empty-view controller back through the
 * TransferListView getters, and reports the end of each load through onRefreshComplete or
 * onLoadMoreComplete. A first-page load starts when the view is created while visible, when the
 * fragment becomes visible, on a pull gesture, on a reload from the empty view, on a keyword
 * change, and on resume after an EventTransferCar event. EventBus registration in onViewCreated is
 * paired with unregistration in onDestroyView.
 */
package com.valronia.staff.assets.transfer.list

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyViewManagerV2
import com.valronia.common.toptab.TopTabInfo
import com.valronia.common.widget.EditTextWithCleanView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.TransferItem
import com.valronia.staff.assets.event.EventTransferCar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.assets_fragment_transfer_car_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 调车列表 Fragment
 */
@Route(path = "/assets/transfer/list")
internal class TransferCarListFragment : MvpViewFragment<TransferCarListPresenter>(),
        TransferListView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Built in onViewCreated only when an activity is present, so it can stay null and every use
     * is null-safe.
     */
    private var emptyViewController: EmptyViewController? = null
    private var adapter: TransferListAdapter? = null
    private var tabInfo: TopTabInfo? = null
    /**
     * Search text the presenter reads through getKeyword; it only ever holds input of at least 3
     * characters, or "" otherwise.
     */
    private var keyword = ""
    /**
     * Keyword from the previous onKeywordChanged call, already cut to "" for short input, used to
     * notice when the text falls below 3 characters.
     */
    private var lastKeyword: String? = ""
    // 是否延迟刷新
    private var pendingRefresh = false

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.assets_fragment_transfer_car_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the adapter is built because the adapter and the presenter both depend on
        // it; if the argument is missing, the presenter's loadData returns without sending a
        // request.
        tabInfo = arguments?.getParcelable("key_top_tab_info")
        activity?.let { activity ->
            // EmptyView
            emptyViewController = EmptyViewManagerV2(
                    layoutInflater,
                    fl_transfer_car_list_empty_root,
                    object : EmptyViewManagerV2.OnReloadListener {
                        override fun onReload(type: EmptyViewManagerV2.ReloadType) {
                            // Every reload type from the empty view leads to the same first-page
                            // refresh.
                            presenter?.refresh()
                        }
                    }
            )
            // Starts hidden; the presenter decides when to show it through getEmptyViewController.
            emptyViewController?.hide()

            // RecyclerView
            adapter = TransferListAdapter(activity, tabInfo)
            rv_transfer_car_list?.apply {
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                adapter = this@TransferCarListFragment.adapter
            }
            // SmartRefresh
            srl_transfer_car_list.apply {
                this?.setEnableRefresh(true)
                this?.setEnableLoadMore(true)
                // The fragment registers as both listeners, because the fragment
                // implements both OnLoadMoreListener and OnRefreshListener.
                this?.setOnRefreshListener(this@TransferCarListFragment as OnRefreshListener)
                this?.setOnLoadMoreListener(this@TransferCarListFragment as OnLoadMoreListener)
            }
            adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<TransferItem> {
                override fun onItemClick(position: Int, item: TransferItem) {
                    // 跳转到具体的调车详情
                    val tabType = tabInfo?.tabType ?: 0
                    // Only tab type 1 opens the detail page; any other type, including 0 when
                    // tabInfo is null, ignores clicks.
                    if (1 == tabType) {
                        ARouter.getInstance().build("/assets/transfer/detail")
                                .withParcelable("key_transfer", item)
                                .withInt("key_transfer_completed_type", tabType)
                                .navigation(activity)
                    }
                }
            })
            // SearchView
            et_transfer_car_list
                    ?.setOnUserOperationListener(object : EditTextWithCleanView.OnUserOperationListener {
                        override fun onKeywordChanged(text: String?) {
                            if (!isAttached) return
                            val length = text?.length ?: 0
                            val keyword = if (length >= 3) text else ""
                            // Example: typing "ab" to "abc" searches with "abc"; deleting back to
                            // "ab" sets keyword to "" and refreshes once, because lastKeyword was
                            // "abc"; then "ab" to "a" does nothing, because lastKeyword is now "".
                            if (length < 3) {
                                // 光标由3个字符变为3个字符以内，进行搜索
                                if ((lastKeyword?.length ?: 0) >= 3) {
                                    this@TransferCarListFragment.keyword = keyword ?: ""
                                    presenter?.refresh()
                                }
                            } else {
                                // 不少于3个字符，持续搜索
                                this@TransferCarListFragment.keyword = keyword ?: ""
                                presenter?.refresh()
                            }
                            this@TransferCarListFragment.lastKeyword = keyword ?: ""
                        }
                    })
            // 注册EventBus
            EventBus.getDefault().register(this)
            // 首次进来时加载数据
            if (isUserVisible) {
                // Loads at once only if the page is already visible; otherwise
                // onUserVisibleChanged starts the first load.
                presenter?.refresh()
            }
        }
    }

    override fun onUserVisibleChanged(isUserVisible: Boolean) {
        super.onUserVisibleChanged(isUserVisible)
        // Refreshes each time the page becomes visible, so returning to this tab reloads page one.
        if (isAttached && isUserVisible) {
            presenter?.refresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventTransferCar) {
        // Only sets a flag, so any number of events received while another screen is in front lead
        // to a single reload in onResume.
        pendingRefresh = true
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isAttached && pendingRefresh) {
            presenter?.refresh()
        }
        // Cleared even when no refresh ran, so an old event cannot cause a refresh on a later
        // resume.
        pendingRefresh = false
    }

    override fun getTabConfig(): TopTabInfo? {
        return tabInfo
    }

    override fun getKeyword(): String? {
        return keyword
    }

    override fun getAdapter(): TransferListAdapter? {
        return adapter
    }

    override fun getEmptyViewController(): EmptyViewController? {
        return emptyViewController
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The pull gesture goes through presenter.reload, while the other triggers in this
        // fragment call presenter.refresh.
        presenter.reload()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    override fun onRefreshComplete(isSuccess: Boolean) {
        srl_transfer_car_list.apply {
            this?.finishRefresh(isSuccess)
        }
        // Closes the loading dialog the presenter opens for first-page loads.
        hideCommonDialog()
    }

    override fun onLoadMoreComplete(isSuccess: Boolean, isNoMore: Boolean) {
        srl_transfer_car_list.apply {
            // Ends the footer after 300 ms; isNoMore puts the layout into its no-more-data state,
            // which stops further load-more gestures.
            this?.finishLoadMore(300, isSuccess, isNoMore)
        }
        hideCommonDialog()
    }

    companion object
}
