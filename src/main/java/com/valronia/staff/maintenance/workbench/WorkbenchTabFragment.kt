/*
 * Shows one workbench page, either maintenance (order type 0) or accident (order type 1), as read
 * from the "order_type" argument. It holds two lists, a three-column grid of node tabs and a
 * vertical list of create-order entries, and both are filled only when an EventRefreshWorkBench
 * arrives through EventBus on the main thread. Tapping a node tab opens the maintenance or
 * accident list for its node code. Tapping a create entry routes by its tab number and the order
 * type to a create page. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroy.
 */
package com.valronia.staff.maintenance.workbench

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseFragment
import com.valronia.core.AppContextHolder
import com.valronia.recycler.BaseAdapter
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench
import com.valronia.staff.maintenance.event.EventRefreshWorkBench
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkbenchTabFragment
    : BaseFragment(), BaseAdapter.OnItemClickListener<BeanMaintenanceWorkBench.BeanNodeModuleTab> {
    // Adapter for the node tab grid; it stays null if context was null in onViewCreated.
    private var tabAdapter: WorkbenchTabAdapter? = null
    // Adapter for the create-order entries; it also stays null without a context, and then the
    // click listener set below is skipped.
    private var createAdapter: WorkbenchAdapter? = null

    // 0 means maintenance and 1 means accident. Every when in this class lists only these two, so
    // any other value makes clicks and events do nothing.
    private var orderType = 0

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.maintenance_fragment_tab_status_layout,
                container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the elvis gives 0, and getInt also returns 0 for a missing key, so the
        // page falls back to maintenance.
        orderType = arguments?.getInt("order_type") ?: 0

        // The check keeps a repeated onViewCreated, such as after the view is recreated while the
        // fragment lives on, from registering again, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        context?.let {
            tabAdapter = WorkbenchTabAdapter(it)
            // The layout manager and the adapter are set through two lookups of the same view, and
            // if rv_tab_list is absent both are skipped.
            requireView().findViewById<RecyclerView>(R.id.rv_tab_list)?.run {
                layoutManager = GridLayoutManager(it, 3)
            }
            requireView().findViewById<RecyclerView>(R.id.rv_tab_list)?.run {
                adapter = tabAdapter
            }

            // The fragment itself handles tab clicks in its own onItemClick.
            tabAdapter?.setOnItemClickListener(this)

            createAdapter = WorkbenchAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.rv_create_monad_list)?.run {
                layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            }
            requireView().findViewById<RecyclerView>(R.id.rv_create_monad_list)?.run {
                adapter = createAdapter
            }
        }

        // This runs outside the context block, so when createAdapter is null the listener is never
        // set.
        createAdapter?.setOnItemClickListener(object
            : BaseAdapter.OnItemClickListener<BeanMaintenanceWorkBench.BeanCreateOrderItem> {
            // orderType is passed on as the create type. For example, on the accident page a tap
            // on an entry with tabNum 802 calls openCreatePage(802, 1).
            override fun onItemClick(position: Int, item: BeanMaintenanceWorkBench.BeanCreateOrderItem) {
                when (orderType) {
                    0 -> {
                        openCreatePage(item.tabNum, 0)
                    }
                    1 -> {
                        openCreatePage(item.tabNum, 1)
                    }
                }
            }
        })
    }

    // Both branches put the node code under the same key, key_maintenance_code, and only the route
    // path depends on orderType.
    override fun onItemClick(position: Int, item: BeanMaintenanceWorkBench.BeanNodeModuleTab) {
        when (orderType) {
            0 -> {
                ARouter.getInstance()
                        .build("/maintenance/maintenance_list")
                        .withInt("key_maintenance_code", item.nodeCode)
                        .navigation()
            }
            1 -> {
                ARouter.getInstance()
                        .build("/maintenance/accident_list")
                        .withInt("key_maintenance_code", item.nodeCode)
                        .navigation()
            }

        }
    }

    // Opens the create page for an entry code; type 0 is maintenance, 1 is accident.
    private fun openCreatePage(tabNum: Int, type: Int) {
        // This works as a three-by-three table: 801 opens the user/coop paths, 802 the
        // user/none_coop paths and 803 the repair_shop paths, each under maintenance or accident
        // by type. Any other tabNum or type opens nothing.
        when (tabNum) {
            801 -> {
                when (type) {
                    0 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/maintenance/user/coop")
                                .navigation(context)
                    }
                    1 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/accident/user/coop")
                                .navigation(context)
                    }
                }

            }
            802 -> {
                when (type) {
                    0 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/maintenance/user/none_coop")
                                .navigation(context)
                    }
                    1 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/accident/user/none_coop")
                                .navigation(context)
                    }
                }
            }
            803 -> {
                when (type) {
                    0 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/maintenance/repair_shop")
                                .navigation(context)
                    }
                    1 -> {
                        ARouter.getInstance()
                                .build("/maintenance/edit/create/accident/repair_shop")
                                .navigation(context)
                    }
                }
            }
        }
    }


    // MAIN delivery lets the adapters be updated directly even when the event is posted from a
    // background thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRefreshWorkBench) {
        // A null workBenchInfo makes both lists null: the tab adapter then gets null, and the
        // create list keeps its previous entries.
        val workBenchInfo = event.workBenchInfo
        val staffMaintainOperationList = workBenchInfo?.staffMaintainOperationList

        when (orderType) {
            0 -> {
                // The tab list is always replaced, but the create list changes only when the
                // operation list has items, so an empty list leaves the old entries shown.
                tabAdapter?.replaceItems(event.workBenchInfo?.maintainNodeModuleList)
                if (staffMaintainOperationList != null && staffMaintainOperationList.size > 0) {
                    val temp: ArrayList<BeanMaintenanceWorkBench.BeanCreateOrderItem> = ArrayList()
                    for (i in staffMaintainOperationList.indices) {
                        val item = BeanMaintenanceWorkBench.BeanCreateOrderItem()
                        item.tabIcon = staffMaintainOperationList[i].tabIcon
                        // Titles come from local strings keyed by tabNum rather than from the
                        // data. An unknown tabNum keeps whatever a new BeanCreateOrderItem holds.
                        when (staffMaintainOperationList[i].tabNum) {
                            801 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_create_maintenance_order_char)
                            }
                            802 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_create_maintenance_order_non_cooperative_char)
                            }
                            803 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_reception_order_char)
                            }
                        }
                        // tabNum is copied so the click listener can route by it. For example, an
                        // entry with 803 gets the reception title on both pages and opens a
                        // repair_shop path.
                        item.tabNum = staffMaintainOperationList[i].tabNum
                        temp.add(item)
                    }
                    createAdapter?.replaceItems(temp)
                }
            }
            1 -> {
                // This is the same build as the maintenance branch except for the source tab list
                // and the 801 and 802 titles, which use the accident strings; 803 shares the
                // reception title.
                tabAdapter?.replaceItems(event.workBenchInfo?.accidentNodeModuleList)

                if (staffMaintainOperationList != null && staffMaintainOperationList.size > 0) {
                    val temp: ArrayList<BeanMaintenanceWorkBench.BeanCreateOrderItem> = ArrayList()
                    for (i in staffMaintainOperationList.indices) {
                        val item = BeanMaintenanceWorkBench.BeanCreateOrderItem()
                        item.tabIcon = staffMaintainOperationList[i].tabIcon
                        when (staffMaintainOperationList[i].tabNum) {
                            801 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_create_accident_order_char)
                            }
                            802 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_create_accident_order_non_cooperative_char)
                            }
                            803 -> {
                                item.tabName = AppContextHolder.getString(R.string.maintenance_workbench_reception_order_char)
                            }
                        }
                        item.tabNum = staffMaintainOperationList[i].tabNum
                        temp.add(item)
                    }

                    createAdapter?.replaceItems(temp)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in onViewCreated, so the subscription spans the
        // fragment's whole life, including times when its view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
