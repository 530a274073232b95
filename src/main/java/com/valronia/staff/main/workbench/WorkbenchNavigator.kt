/*
 * Turns a tap on a workbench item into a route opened through ARouter from the fragment's host
 * activity, chosen by the item's tabNum. Most numbers open a fixed path with no extras. A few
 * branches do more: 501 attaches the stored organization name, 702 picks a path from the user's
 * role code, and 701 asks for location permission before it opens anything. A tabNum with no
 * branch, or a fragment with no BaseActivity host, leads to no navigation and no message.
 */
package com.valronia.staff.main.workbench

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.OrganizationInfoStore
import com.valronia.core.UserStore
import com.valronia.staff.main.bean.WorkbenchItem
import com.valronia.staff.main.utils.LocationUtils
import com.valronia.staff.vendor.LocationPermission

/**
 * Dispatches workbench item clicks to the appropriate feature routes.
 */
object WorkbenchNavigator {
    fun openWorkbenchItem(fragment: Fragment, item: WorkbenchItem) {
        // The activity is null once the fragment is detached, and any host that is not a
        // BaseActivity also fails the cast; both cases return before any route is built.
        val activity = fragment.activity as? BaseActivity ?: return
        // The `when` has no else branch, so an unknown tabNum is ignored silently. The numbers 8,
        // 204, 302, 501 and 503 also key the counter badges in WorkbenchPresenter.updateCounters,
        // so a renumbered entry must change in both places.
        when (item.tabNum) {
            8 -> ARouter.getInstance().build("/maintenance/workbench").navigation(activity)
            101 -> ARouter.getInstance().build("/order/pickup").navigation(activity)
            102 -> ARouter.getInstance().build("/order/reception").navigation(activity)
            103 -> ARouter.getInstance().build("/order/settlement").navigation(activity)
            104 -> ARouter.getInstance().build("/order/query/list").navigation(activity)
            105 -> ARouter.getInstance().build("/schedule/list/pager").navigation(activity)
            106 -> ARouter.getInstance().build("/order/preparation/list").navigation(activity)
            201 -> ARouter.getInstance().build("/carquery/list").navigation(activity)
            202 -> ARouter.getInstance().build("/device/list").navigation(activity)
            203 -> ARouter.getInstance().build("/assets/receive/car/pager").navigation(activity)
            204 -> ARouter.getInstance().build("/assets/transfer/car/pager").navigation(activity)
            205 -> ARouter.getInstance().build("/inspection/main").navigation(activity)
            206 -> ARouter.getInstance().build("/index/pager").navigation(activity)
            301 -> ARouter.getInstance().build("/monitor/list").navigation(activity)
            302 -> ARouter.getInstance().build("/warning/list").navigation(activity)
            303 -> ARouter.getInstance().build("/monitor/violation/list").navigation(activity)
            401 -> ARouter.getInstance().build("/longrent/order/list").navigation(activity)
            501 -> {
                // The organization's structName is read from the store at tap time, not when the
                // list was built, and is passed under the key "current_organization".
                val currentOrganization = OrganizationInfoStore.getInstance().load().structName
                ARouter.getInstance().build("/crm/saledynamic/list")
                        .withString("current_organization", currentOrganization)
                        .navigation(activity)
            }
            502 -> ARouter.getInstance().build("/crm/select/callRecord").navigation(activity)
            503 -> ARouter.getInstance().build("/crm/clue/list").navigation(activity)
            701 -> openVendorPicker(activity)
            702 -> {
                // The role code is compared as a string with the literal on the left, so a null
                // code fails every test without throwing. "7" opens the byd path, "3" or "6" opens
                // the vendor path, and any other value opens nothing.
                val roleCode = UserStore.getInstance().user.roleCode
                if ("7" == roleCode) {
                    ARouter.getInstance().build("/byd/order/create").navigation(activity)
                } else if ("3" == roleCode || "6" == roleCode) {
                    ARouter.getInstance().build("/vendor/order/create").navigation(activity)
                }
            }
            703 -> ARouter.getInstance().build("/vendor/order/reception").navigation(activity)
            704 -> ARouter.getInstance().build("/vendor/order/query/list").navigation(activity)
            705 -> ARouter.getInstance().build("/finance/invoice/travels").navigation(activity)
            706 -> ARouter.getInstance().build("/vendor/idcard/verified").navigation(activity)
            707 -> ARouter.getInstance().build("/byd/approval/list").navigation(activity)
        }
    }

    /**
     * The stock list opens only from the granted callback. On denial the location dialog is shown
     * instead, and the user stays on the workbench.
     */
    private fun openVendorPicker(activity: BaseActivity) {
        LocationPermission.requestLocationPermission(activity, object : LocationPermission.PermissionCallback {
            override fun onGranted() {
                ARouter.getInstance().build("/vendor/stock/list").navigation(activity)
            }

            override fun onDenied() {
                LocationUtils.showLocationDialog(activity, false)
            }
        })
    }
}
