/*
 * Shows one tab of the vehicle monitor list, either all vehicles or followed vehicles, as a paged
 * list with pull-to-refresh and load-more. The tab comes from the fragment arguments.
 * MonitorListPresenter reads it, together with the search keyword set by EventSearchMonitorList,
 * whenever it loads a page, fills the adapter, and reports back through onRefreshComplete and
 * onLoadMoreComplete. Follow and unfollow clicks go to the presenter, whose success callbacks
 * update this list and post an EventRefreshMonitorList aimed at the other tab, so the two tab
 * fragments stay in step through EventBus.
 */
package com.valronia.staff.monitor.monitorlocation.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.base.mvp.MvpViewFragment
import com.valronia.recycler.BaseAdapter
import com.valronia.common.emptyview.EmptyStateView
import com.valronia.core.emptyview.EmptyViewController
import com.valronia.staff.monitor.R
import com.valronia.staff.monitor.bean.BeanMonitorList
import com.valronia.staff.monitor.event.EventRefreshMonitorList
import com.valronia.staff.monitor.event.EventSearchMonitorList
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.monitor_fragment_monitor_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonitorListFragment : MvpViewFragment<MonitorListPresenter>(), MonitorListView,
    OnRefreshListener, OnLoadMoreListener {

    /**
     * Defaults to the all-vehicles tab only until initViews replaces it from the arguments; the
     * presenter reads it through currentTab on every load.
     */
    private var tabInfo: MonitorTabInfo = MonitorTabInfo.getAllTab()

    private var adapter: MonitorListAdapter? = null

    private var emptyView: EmptyStateView? = null
    /**
     * Set from EventSearchMonitorList and read by the presenter on each page request, so a new
     * keyword takes effect on the refresh that follows it.
     */
    override var searchKeyword: String = ""

    override val currentTab: MonitorTabInfo
        get() = tabInfo

    override fun getEmptyViewController(): EmptyViewController? = emptyView

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.monitor_fragment_monitor_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews must run first: it sets tabInfo before the first load reads currentTab, and it
        // creates the adapter that initListeners attaches its click listeners to, which the safe
        // calls would otherwise skip.
        initViews()
        loadInitialData()
        initListeners()

        // The isRegistered check stops a second onViewCreated on the same instance (view recreated
        // while the fragment lives) from registering twice; unregistration happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    private fun loadInitialData() {
        showLoadingDialog(true)
        presenter?.refresh()
    }

    private fun initListeners() {
        srl_monitor_list.setEnableRefresh(true)
        srl_monitor_list.setEnableLoadMore(true)
        // The fragment implements both OnRefreshListener and OnLoadMoreListener and registers as
        // each.
        srl_monitor_list.setOnRefreshListener(this as OnRefreshListener)
        srl_monitor_list.setOnLoadMoreListener(this as OnLoadMoreListener)

        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener<BeanMonitorList> {
            override fun onItemClick(position: Int, item: BeanMonitorList) {
                activity?.run {
                    // Opens the details route with the tapped item under "Key_Car"; nothing
                    // happens while the fragment has no activity.
                    ARouter.getInstance().build("/monitor/details")
                        .withSerializable("Key_Car", item).navigation(this)
                }
            }
        })

        adapter?.setOnFollowClickListener(object : MonitorListAdapter.OnFollowClickListener {
            override fun onFollowClick(position: Int, item: BeanMonitorList) {
                // The current follow state picks the request: a followed vehicle is unfollowed,
                // any other is followed.
                if (item.isFollow()) {
                    presenter.unfollowVehicle(position, item)
                } else {
                    presenter.followVehicle(position, item)
                }
            }
        })
    }

    private fun initViews() {
        // A missing "keyMonitorTab" argument throws, so the fragment has to be created through
        // newInstance.
        tabInfo = arguments?.getParcelable("keyMonitorTab")
            ?: throw TypeCastException("null cannot be cast to non-null type com.valronia.staff.monitor.monitorlocation.list.MonitorTabInfo")

        emptyView = EmptyStateView(
            layoutInflater,
            fl_monitor_list_empty_root,
            14
        )
        // Starts hidden; the same instance is handed out by getEmptyViewController.
        emptyView?.hide()

        activity?.let {
            adapter = MonitorListAdapter(it)
            rv_monitor_list?.layoutManager =
                LinearLayoutManager(
                    it,
                    RecyclerView.VERTICAL,
                    false
                )
            rv_monitor_list?.adapter = adapter
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventList(event: EventRefreshMonitorList) {
        // MonitorTabInfo defines no equals, so only the very instance held in tabInfo matches,
        // such as the shared object from getAllTab or getMyFollowTab.
        if (event.mTabType == tabInfo) {
            val vin = event.vehicleVin
            if (vin != null) {
                adapter?.let { adapter ->
                    adapter.getItemList()?.let { itemList ->
                        var list: BeanMonitorList? = null
                        var index = 0
                        // Linear search for the first row with the event's VIN; index stays 0 when
                        // none matches, but it is used only after a match.
                        for ((index1, item) in itemList.withIndex()) {
                            if (item.vehicleVin == vin) {
                                list = itemList[index1]
                                index = index1
                                break
                            }
                        }
                        if (list != null) {
                            // Example: unfollowing on the all tab posts to the followed tab, which
                            // finds the VIN here and drops the row; on the all tab a matching row
                            // has changeFollowStatus called on it and only that position is
                            // redrawn.
                            if (tabInfo == MonitorTabInfo.getMyFollowTab()) {
                                adapter.removeItem(list)
                                adapter.notifyDataSetChanged()
                            } else {
                                list.changeFollowStatus(list)
                                adapter.notifyItemChanged(index)
                            }
                        } else {
                            // A VIN absent from the followed tab means the vehicle was just
                            // followed on the other tab, so the whole list is reloaded to bring it
                            // in; the all tab ignores unknown VINs.
                            if (tabInfo == MonitorTabInfo.getMyFollowTab()) {
                                presenter.refresh()
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSearch(event: EventSearchMonitorList) {
        searchKeyword = event.search
        // Reloads from the first page with the new keyword.
        showLoadingDialog(true)
        presenter?.refresh()
    }

    override fun getAdapter(): BaseAdapter<BeanMonitorList>? {
        return adapter
    }

    override fun onLoadMoreComplete(isSuccess: Boolean, hasMoreData: Boolean) {
        // Ends the load-more animation after a 300 ms delay with the reported success flag.
        srl_monitor_list?.finishLoadMore(
            300,
            isSuccess,
            false
        )
        hideLoading()
    }

    override fun onRefreshComplete(isSuccess: Boolean) {
        srl_monitor_list?.finishRefresh(isSuccess)
        hideLoading()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter.refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        presenter.loadMore()
    }

    /**
     * Called by the presenter after a follow request succeeds: marks the item as followed, redraws
     * the list, and sends the VIN to the other tab so that it can update or reload.
     */
    override fun updateItem(position: Int, item: BeanMonitorList) {
        item.interest = true
        adapter?.notifyDataSetChanged()

        if (tabInfo == MonitorTabInfo.getAllTab()) {
            EventBus.getDefault().post(
                EventRefreshMonitorList.create(
                    MonitorTabInfo.getMyFollowTab(),
                    item.vehicleVin
                )
            )
        } else {
            EventBus.getDefault().post(
                EventRefreshMonitorList.create(
                    MonitorTabInfo.getAllTab(),
                    item.vehicleVin
                )
            )
        }
    }

    /**
     * Called by the presenter after an unfollow request succeeds. On the all tab the row stays and
     * is marked unfollowed; on the followed tab the row is removed. In both cases the other tab is
     * sent the VIN.
     */
    override fun showItemDetail(position: Int, item: BeanMonitorList) {
        if (tabInfo == MonitorTabInfo.getAllTab()) {
            item.interest = false
            adapter?.notifyItemChanged(position)

            EventBus.getDefault().post(
                EventRefreshMonitorList.create(
                    MonitorTabInfo.getMyFollowTab(),
                    item.vehicleVin
                )
            )
        } else {
            adapter?.removeItem(item)
            adapter?.notifyDataSetChanged()

            EventBus.getDefault().post(
                EventRefreshMonitorList.create(
                    MonitorTabInfo.getAllTab(),
                    item.vehicleVin
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the guarded registration in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the tab under the same key that initViews reads.
         */
        fun newInstance(warningTab: MonitorTabInfo) =
            MonitorListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("keyMonitorTab", warningTab)
                }
            }
    }
}
