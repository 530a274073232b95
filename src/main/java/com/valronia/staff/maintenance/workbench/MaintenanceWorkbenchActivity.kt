/*
 * A routed workbench screen that loads workbench data through WorkbenchPresenter and spreads it to
 * the pager's pages as EventRefreshWorkBench events. Before each request, the caller sets
 * pendingMode, and onDataLoaded reads that field, not the response, to decide what to do. Mode 1
 * (first load and pull-to-refresh) replaces the cached bean and posts it with its operation list
 * filtered by permission. Mode 0 (restart with cached maintain tabs) keeps the cache, copies the
 * new tab counts into the cached tabs, and posts only the two tab lists. pendingMode must
 * therefore be set before every loadWorkbench call.
 */
package com.valronia.staff.maintenance.workbench

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.FunctionPermissionManager
import com.valronia.core.utils.display.DensityUtils
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceWorkBench
import com.valronia.staff.maintenance.event.EventRefreshWorkBench
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.maintenance_activity_workbench.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/maintenance/workbench")
class MaintenanceWorkbenchActivity : MvpActivity<WorkbenchPresenter>(), WorkbenchView {

    /**
     * Last full response. Only mode 1 replaces it, and mode 0 updates the counts of its tab
     * objects in place.
     */
    private var workBench: BeanMaintenanceWorkBench? = null
    // 1: replace the cached data, 0: only refresh the counts of the cached tabs
    private var pendingMode: Int = -1

    override fun onCreated(bundle: Bundle?) {
        setContentView(R.layout.maintenance_activity_workbench)
        top_view_title_back?.setLeftImageClickListener {
            this.finish()
        }
        initTabs()
        showLoadingDialog(true)
        // Set before the request because onDataLoaded reads it to choose the handling. While it is
        // still -1, a response neither updates the cache nor posts anything.
        pendingMode = 1
        presenter?.loadWorkbench(hasPermission = 1)
    }

    override fun onRestart() {
        super.onRestart()
        val modules = workBench?.maintainNodeModuleList
        showLoadingDialog(true)
        // A count-only refresh needs cached maintain tabs to merge into; with no cache or an empty
        // list, a full load runs instead.
        if (modules != null && modules.size > 0) {
            pendingMode = 0
            presenter?.loadWorkbench(hasPermission = 0)
        } else {
            pendingMode = 1
            presenter?.loadWorkbench(hasPermission = 1)
        }
    }

    private fun initTabs() {
        val adapter = WorkbenchPagerAdapter(supportFragmentManager)
        tab_select_order_type?.setSelectedTabIndicatorWidth(DensityUtils.dip2px(42.0f))
        tab_select_order_type?.setNeedSwitchAnimation(true)
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        view_pager?.offscreenPageLimit = 2
        view_pager?.adapter = adapter
        tab_select_order_type?.setupWithViewPager(view_pager)
        srl_maintenance_work_bench?.setEnableRefresh(true)
        // A pull-to-refresh always does a full reload, replacing the cache.
        srl_maintenance_work_bench?.setOnRefreshListener(OnRefreshListener {
            pendingMode = 1
            presenter?.loadWorkbench(hasPermission = 1)
        })
    }

    override fun onDataLoaded(workBench: BeanMaintenanceWorkBench?) {
        // Stopped on every response, whether or not a pull started the load.
        srl_maintenance_work_bench?.finishRefresh()
        when (pendingMode) {
            1 -> {
                this.workBench = workBench
            }
            0 -> {
                // Order and membership follow the cache, and counts come from the response by
                // nodeCode. Example: cache [A:3, B:5] with response [B:7, C:2] gives [A:3, B:7],
                // and C is dropped. addAll copies references, so the cached workBench's tabs get
                // the new counts too.
                val laneModules = this.workBench?.maintainNodeModuleList
                val laneMenuData = arrayListOf<BeanMaintenanceWorkBench.BeanNodeModuleTab>()
                if (laneModules != null && laneModules.size > 0) {
                    laneMenuData.addAll(laneModules)
                    val count = laneMenuData.size
                    for (i in 0 until count) {
                        val modules = workBench?.maintainNodeModuleList
                        if (modules != null && modules.size > 0) {
                            val moduleCount = modules.size
                            for (j in 0 until moduleCount) {
                                if (laneMenuData[i].nodeCode == modules[j].nodeCode) {
                                    laneMenuData[i].count = modules[j].count
                                    break
                                }
                            }
                        }
                    }
                }
                // Same merge for the accident tabs, matched by nodeCode.
                val errorMenuData = this.workBench?.accidentNodeModuleList
                val errorCacheMenuData = arrayListOf<BeanMaintenanceWorkBench.BeanNodeModuleTab>()
                if (errorMenuData != null && errorMenuData.size > 0) {
                    errorCacheMenuData.addAll(errorMenuData)
                    val count = errorCacheMenuData.size
                    for (i in 0 until count) {
                        val modules = workBench?.accidentNodeModuleList
                        if (modules != null && modules.size > 0) {
                            val moduleCount = modules.size
                            for (j in 0 until moduleCount) {
                                if (errorCacheMenuData[i].nodeCode == modules[j].nodeCode) {
                                    errorCacheMenuData[i].count = modules[j].count
                                    break
                                }
                            }
                        }
                    }
                }
                // The posted bean carries only the two merged tab lists; every other field keeps
                // the default of BeanMaintenanceWorkBench().
                val maintenanceWorkBench = BeanMaintenanceWorkBench()
                maintenanceWorkBench.maintainNodeModuleList = laneMenuData
                maintenanceWorkBench.accidentNodeModuleList = errorCacheMenuData
                EventBus.getDefault().post(EventRefreshWorkBench.create(maintenanceWorkBench))
            }
        }

        // Keeps operations with tabNum 801, 802 or 803 only when the permission keyed by that
        // number string is granted, and drops any other tabNum. Example: items 801, 803 and 900
        // with only "803" permitted leave just 803.
        val cacheOrderListDataList = this.workBench?.staffMaintainOperationList
        val data = arrayListOf<BeanMaintenanceWorkBench.BeanCreateOrderItem>()
        if (cacheOrderListDataList != null && cacheOrderListDataList.size > 0) {
            val count = cacheOrderListDataList.size
            for (i in 0 until count) {
                if (cacheOrderListDataList[i].tabNum == 801) {
                    if (FunctionPermissionManager.hasPermission(801.toString())) {
                        data.add(cacheOrderListDataList[i])
                    }
                } else if (cacheOrderListDataList[i].tabNum == 802) {
                    if (FunctionPermissionManager.hasPermission(802.toString())) {
                        data.add(cacheOrderListDataList[i])
                    }
                } else if (cacheOrderListDataList[i].tabNum == 803) {
                    if (FunctionPermissionManager.hasPermission(803.toString())) {
                        data.add(cacheOrderListDataList[i])
                    }
                }
            }
        }
        // A full load posts the cached data with the operation list filtered here, so the pages
        // show only the permitted create entries.
        if (pendingMode == 1) {
            // copy leaves the cached list unfiltered, so later filtering starts from the full
            // list. With no cache, the event carries null.
            EventBus.getDefault().post(EventRefreshWorkBench.create(this.workBench?.copy(staffMaintainOperationList = data)))
        }
    }

    override fun finishRefresh() {
        // Ends the pull-to-refresh indicator without touching the cached data.
        srl_maintenance_work_bench?.finishRefresh()
    }

    companion object {

    }
}
