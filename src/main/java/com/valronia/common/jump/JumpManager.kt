/*
 * Routes a message click, given as a source code, a numeric page code and optional JumpParams, to
 * a screen through ARouter path strings. executeJump runs a fixed chain of gates in order. If the
 * main activity is not alive, it stores the request and opens the splash route. A logged-out user
 * is sent to main, and sources 2 and 3 must carry a phone equal to the signed-in user's. Pages
 * with a permission code other than -1 must pass UserPermissionManager, after which the page range
 * picks a per-area helper. The three pending fields are shared state that resumePending replays
 * once, clearing them before calling executeJump again.
 */
package com.valronia.common.jump

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.common.R
import com.valronia.common.bean.JumpParams
import com.valronia.common.mainlive.MainLiveManager
import com.valronia.core.AppContextHolder
import com.valronia.core.UserPermissionManager
import com.valronia.core.UserStore
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils

/**
 * @description: 统一处理显示消息的点击事件
 */
object JumpManager {

    /**
     * Source of a request saved while the main activity was not alive; it is stored and cleared
     * together with pendingPage and pendingParams.
     */
    private var pendingFrom = -1

    /**
     * -1 is the sentinel that resumePending checks to decide that nothing is waiting to be
     * replayed.
     */
    private var pendingPage = -1

    /**
     * Params of the saved request; null both when nothing is pending and when the saved click
     * carried no params.
     */
    private var pendingParams: JumpParams? = null

    /**
     * Single-value ranges let the message (100) and web (2000) codes use the same contains-based
     * dispatch as the multi-code areas in executeJump.
     */
    private val messageRange = 100..100
    private val webViewRange = 2000..2000

    /**
     * Receive codes 2001–2004 and transfer codes 2011–2012 both dispatch to jumpAssetPage.
     */
    private val carReceiveRange = 2001..2004
    private val carTransferRange = 2011..2012

    /**
     * Maintenance 2021–2029 and accident 2120–2129 both dispatch to jumpMaintenancePage, and
     * permissionCodeOf maps both to 8.
     */
    private val maintenanceRange = 2021..2029
    private val accidentRange = 2120..2129

    /**
     * Order codes go to jumpOrderPage and vendor codes to jumpVendorPage; the two ranges are
     * adjacent but do not overlap.
     */
    private val orderRange = 2031..2039
    private val vendorOrderRange = 2041..2043

    /**
     * Warning codes each open a tab of one list; approval has the single code 2061, which is
     * handled outside the permission lookup.
     */
    private val warningRange = 2051..2055
    private val approvalRange = 2061..2061

    /**
     * Resets all three fields together so a stale request cannot be replayed; executeJump also
     * calls this when the user is not logged in.
     */
    fun clearPending() {
        pendingFrom = -1
        pendingPage = -1
        pendingParams = null
    }

    /**
     * Copies the pending request into locals and clears the fields before replaying. If
     * executeJump finds main still not alive and stores the request again, this call then cannot
     * wipe the new copy. Example: page 2031 pending and main now alive, so executeJump(from, 2031,
     * params) runs all checks.
     */
    fun resumePending() {
        val page = pendingPage
        val params = pendingParams
        val from = pendingFrom
        clearPending()
        // Nothing was saved, so there is nothing to replay.
        if (page == -1) {
            return
        }
        executeJump(from, page, params)
    }


    /**
     * @method : from：用于区分消息类型；1：banner，2：消息通知（包括推送，通知中心的消息），3：消息中心
     * @access public
     * @description 处理跳转逻辑
     */
    fun executeJump(from: Int, page: Int, params: JumpParams?) {
        Logger.info("JumpManager", "executeJump-> from:$from,page:$page,params:$params")

        // -1 means no page, the same value the pending fields use; returning here stores nothing.
        if (page == -1) {
            return
        }

        //判断主Activity是否活着
        val mainAlive = MainLiveManager.isMainLive()
        Logger.info("JumpManager", "executeJump-> mainAlive:$mainAlive")
        // Saves the request instead of navigating and opens the splash route with
        // FLAG_ACTIVITY_NEW_TASK; the saved request waits until resumePending is called.
        if (!mainAlive) {
            pendingFrom = from
            pendingPage = page
            pendingParams = params
            ARouter.getInstance().build("/main/splash").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            return
        }

        //用户没有登录的时候，清除待跳转信息
        val userManager = UserStore.getInstance()
        val isLoggedIn = userManager.isLoggedIn()
        // A logged-out user gets no jump. Any pending data is dropped and
        // AppContextHolder.navigateToMain is called with 3.
        if (!isLoggedIn) {
            Logger.info("JumpManager", "executeJump-> user not login")
            clearPending()
            AppContextHolder.navigateToMain(3)
            return
        }
        Logger.info("JumpManager", "executeJump-> user has login")

        // Only sources 2 and 3 are compared against the signed-in phone; banner clicks (1) skip
        // this gate. A null phone on either side, or any difference in the strings, stops the jump
        // with a toast.
        if (from == 3 || from == 2) {
            //已登录，如果手机号不一致，中断流程
            val currentPhone = userManager.getUser().empPhone
            val jumpPhone = params?.phone
            if (null == jumpPhone || null == currentPhone || !currentPhone.equals(jumpPhone)) {
                Logger.info("JumpManager", "executeJump-> phone not same, returning...")
                ToastUtils.showShort(R.string.common_jump_phone_change)
                return
            }
        }
        Logger.info("JumpManager", "executeJump-> user phone equals params phone")


        //账号是否有权限
        //1.网页和消息内容不需要判断权限
        //2.审批页面，特殊判断，不在权限树上面
        //3.消息通知和消息中心，提示'权限不足'
        if (page != 2000 && page != 100 && page != 2061) {
            // Returns -1 for unmapped pages, which skip the check and later reach the else branch
            // of the dispatch. Example: page 2033 maps to 102, so hasPermission(102) must be true
            // to continue.
            val permissionCode = permissionCodeOf(page)
            if (permissionCode != -1) {
                if (!UserPermissionManager.getInstance().hasPermission(permissionCode)) {
                    Logger.info("JumpManager", "executeJump-> user no permission")
                    // Banner clicks without permission end silently; only sources 2 and 3 get the
                    // no-permission toast.
                    if (from == 2 || from == 3) {
                        Logger.info("JumpManager", "executeJump-> user no permission,点击了$from,直接toast")
                        ToastUtils.showShort(R.string.common_jump_no_permission)
                    }
                    return
                }
            }
        }
        Logger.info("JumpManager", "executeJump-> user has permission")


        //走到这里，权限校验完毕，认为用户可以跳转
        when {
            //跳外部
            webViewRange.contains(page) -> {
                // The ranges are disjoint, so at most one branch matches and the order of tests
                // does not change the result.
                jumpWebView(from, page, params)
            }
            messageRange.contains(page) -> {
                jumpMessage(from, page, params)
            }

            // Receive and transfer codes share one helper that switches on the exact code.
            carReceiveRange.contains(page) || carTransferRange.contains(page) -> {
                jumpAssetPage(from, page, params)
            }

            // Maintenance and accident codes share one helper, which picks between
            // maintenance_list and accident_list routes per code.
            maintenanceRange.contains(page) || accidentRange.contains(page) -> {
                jumpMaintenancePage(from, page, params)
            }

            orderRange.contains(page) -> {
                jumpOrderPage(from, page, params)
            }

            vendorOrderRange.contains(page) -> {
                jumpVendorPage(from, page, params)
            }

            warningRange.contains(page) -> {
                jumpWarningPage(from, page, params)
            }

            approvalRange.contains(page) -> {
                jumpApprovalList(from, page, params)
            }

            else -> {
                //这里可能是Banner/消息中心/消息通知的逻辑
                if (from == 2 || from == 3) {
                    // Reached by codes in no range, for example 2099. Such a code passes the
                    // permission gate because permissionCodeOf gives -1, and only sources 2 and 3
                    // are told.
                    ToastUtils.showShort(R.string.common_jump_page_error)
                }
            }
        }
    }


    /**
     * @method
     * @description 仅工作人员可跳转审批列表：先回到主页面，再延时发送事件
     */
    private fun jumpApprovalList(from: Int, page: Int, params: JumpParams?) {
        Logger.info("JumpManager", "executeJump-> processApprovalListJump")
        // Only 2061 does anything here; any other code reaching this method ends without
        // navigation or toast.
        if (page == 2061) {
            // Approval access depends on the user's isIzuStaff flag, not on UserPermissionManager.
            val isStaff = UserStore.getInstance().getUser().isIzuStaff
            if (!isStaff) {
                Logger.info("JumpManager", "executeJump-> processApprovalListJump has no permission")
                ToastUtils.showShort(R.string.common_jump_no_permission)
            } else {
                Logger.info("JumpManager", "executeJump-> processApprovalListJump real jumping")
                // Opens main with 1 first, then posts EventPoster with a 30 ms delay on the main
                // looper. The event is therefore dispatched after the navigation call, not in the
                // same step.
                AppContextHolder.navigateToMain(1)
                // EventPoster is a singleton object, so the same Runnable instance is posted on
                // every approval jump.
                Handler(Looper.getMainLooper()).postDelayed(EventPoster, 30)
            }
        }
    }

    /**
     * Opens the content screen only when params has non-null content; title and time go through as
     * they are and may be null. A null params or content does nothing, with no toast.
     */
    private fun jumpMessage(from: Int, page: Int, params: JumpParams?) {
        params?.content?.let {
            ARouter.getInstance()
                .build("/message/content")
                .withString("content", it)
                .withString("title", params?.title)
                .withString("time", params?.time)
                .navigation()
        }
    }

    /**
     * Needs a non-null link to open the web view; title and referer are forwarded even when null,
     * and without a link the click is dropped silently.
     */
    private fun jumpWebView(from: Int, page: Int, params: JumpParams?) {
        params?.link?.let {
            ARouter.getInstance()
                .build("/thirdplatform/webview")
                .withString("title", params?.title)
                .withString("url", it)
                .withString("referer", params?.referer)
                .navigation()
        }
    }


    /**
     * @method  调用点，本class
     * @access  private
     * @description    车辆管理相关
     */
    private fun jumpAssetPage(from: Int, page: Int, params: JumpParams?) {
        // Codes 2001, 2002 and 2011 open a pager at a fixed tab and ignore params. Codes 2003,
        // 2004 and 2012 need an identifier from params.
        when (page) {
            2001 -> {
                //待受车
                ARouter.getInstance().build("/assets/receive/car/pager")
                    .withInt("key_index", 0)
                    .navigation()
            }
            2002 -> {
                //已受车
                ARouter.getInstance().build("/assets/receive/car/pager")
                    .withInt("key_index", 1)
                    .navigation()
            }
            2003 -> {
                //待受车详情，推送来源，消息中心点击
                val code: String = params?.receiveVehicleCode ?: return
                ARouter.getInstance().build("/assets/receive/detail/tab")
                    .withInt("key_index", 0)
                    .withString("key_receive_no", code)
                    .navigation()
            }
            2004 -> {
                //已受车详情，推送来源，消息中心点击
                val code: String = params?.receiveVehicleCode ?: return
                ARouter.getInstance().build("/assets/receive/detail/tab")
                    .withInt("key_index", 1)
                    .withString("key_receive_no", code)
                    .navigation()
            }
            2011 -> {
                //待处理转调
                ARouter.getInstance().build("/assets/transfer/car/pager")
                    .withInt("key_index", 0)
                    .navigation()
            }
            2012 -> {
                //待处理转调的详情，推送来源，消息中心点击
                val code: String = params?.vehicleLicenseTransferNo ?: return
                // After the elvis return above, params is smart-cast to non-null, so its fields
                // are read directly; a null vehicleCount is sent as 0.
                ARouter.getInstance().build("/assets/transfer/detail")
                    .withInt("key_transfer_completed_type", 0)
                    .withString("key_vehicle_license_transfer_no", code)
                    .withString("key_in_department_name", params.diaoruCompanyFinanceStructName)
                    .withString("key_out_department_name", params.diaochuCompanyFinanceStructName)
                    .withInt("key_vehicle_count", params.vehicleCount ?: 0)
                    .withString("key_actual_receiver_name", params.actualReceiverName)
                    .navigation()

            }
        }
    }

    private fun jumpMaintenancePage(from: Int, page: Int, params: JumpParams?) {
        // Each code picks a route and fixed int extras; codes that open a single work order need
        // construction_no and return silently without it.
        when (page) {
            2021 -> {
                //待接单，已到店
                params?.construction_no?.let {
                    ARouter.getInstance().build("/maintenance/factory/maintenance/arrive")
                        .withString("construction_no", it)
                        .navigation()
                }
            }
            2022 -> {
                //待维修工单：提交预估
                val constructionNo: String = params?.construction_no ?: return
                // construction_type is read as an Int but sent as a String extra, for example 5
                // becomes "5". Both it and construction_no must be present.
                val constructionType: Int = params?.construction_type ?: return
                ARouter.getInstance().build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                    .withString("construction_no", constructionNo)
                    .withInt("commitType", 1)
                    .withString("construction_type", constructionType.toString())
                    .navigation()
            }
            2023 -> {
                //待维修工单:提交核定
                val constructionNo: String = params?.construction_no ?: return
                val constructionType: Int = params?.construction_type ?: return
                // Same route and extras as 2022 except commitType, which is 1, 2 and 3 for 2022,
                // 2023 and 2024.
                ARouter.getInstance().build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                    .withString("construction_no", constructionNo)
                    .withInt("commitType", 2)
                    .withString("construction_type", constructionType.toString())
                    .navigation()
            }
            2024 -> {
                //待维修工单：申请架车
                val constructionNo: String = params?.construction_no ?: return
                val constructionType: Int = params?.construction_type ?: return
                ARouter.getInstance().build("/maintenance/edit/await_repair/maintenance/commit_repair_price")
                    .withString("construction_no", constructionNo)
                    .withInt("commitType", 3)
                    .withString("construction_type", constructionType.toString())
                    .navigation()
            }
            2025 -> {
                //待接单:事故车工单，到店
                val constructionNo: String = params?.construction_no ?: return
                ARouter.getInstance().build("/maintenance/factory/accident/arrive")
                    .withString("construction_no", constructionNo)
                    .navigation()
            }
            2026 -> {
                //待维修工单：申请开始拆检维修
                val constructionNo: String = params?.construction_no ?: return
                // 2026 and 2027 share this route and differ only in key_page_type, 2 versus 3,
                // under the key_ prefixed extra names.
                ARouter.getInstance().build("/maintenance/edit/repairing/accident/complete")
                    .withString("key_construction_no", constructionNo)
                    .withInt("key_page_type", 2)
                    .navigation()
            }
            2027 -> {
                val constructionNo: String = params?.construction_no ?: return
                //待维修工单：申请提车
                ARouter.getInstance().build("/maintenance/edit/repairing/accident/complete")
                    .withString("key_construction_no", constructionNo)
                    .withInt("key_page_type", 3)
                    .navigation()
            }
            2028 -> {
                // 2028 and 2029 open the maintenance list with codes 3 and 4 and read no params.
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 3)
                    .navigation()
            }
            2029 -> {
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 4)
                    .navigation()
            }

            // Accident-range codes 2120–2123 open maintenance_list, while 2124–2129 open
            // accident_list. The key codes do not follow page order, for example 2121 sends 6 and
            // 2122 sends 2.
            2120 -> {
                //待寻车
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 1)
                    .navigation()
            }
            2121 -> {
                //待维修工单
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 6)
                    .navigation()
            }
            2122 -> {
                //待提车
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 2)
                    .navigation()
            }
            2123 -> {
                //全部维修工单
                ARouter.getInstance().build("/maintenance/maintenance_list")
                    .withInt("key_maintenance_code", 0)
                    .navigation()
            }
            2124 -> {
                //待接单
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 2)
                    .navigation()
            }
            2125 -> {
                //待重新报价
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 3)
                    .navigation()
            }
            2126 -> {
                //待鉴定报告
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 1)
                    .navigation()
            }
            2127 -> {
                //待提车
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 7)
                    .navigation()
            }
            2128 -> {
                //待拆检
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 4)
                    .navigation()
            }
            2129 -> {
                //全部事故车工单
                ARouter.getInstance().build("/maintenance/accident_list")
                    .withInt("key_maintenance_code", 0)
                    .navigation()
            }
        }
    }

    private fun jumpOrderPage(from: Int, page: Int, params: JumpParams?) {

        // Codes come in pairs on one route: 2031/2032 pickup, 2033/2034 reception, 2035/2036
        // settlement and 2037/2038 schedule, with key_index 0 or 1 choosing the tab. 2039 opens
        // the preparation list without extras, and no branch reads params.
        when (page) {
            2031 -> {
                //待接单
                ARouter.getInstance().build("/order/pickup")
                    .withInt("key_index", 0)
                    .navigation()
            }

            2032 -> {
                //变更待接单
                ARouter.getInstance().build("/order/pickup")
                    .withInt("key_index", 1)
                    .navigation()
            }

            2033 -> {
                //待交车
                ARouter.getInstance().build("/order/reception")
                    .withInt("key_index", 0)
                    .navigation()
            }

            2034 -> {
                //变更待交车
                ARouter.getInstance().build("/order/reception")
                    .withInt("key_index", 1)
                    .navigation()
            }

            2035 -> {
                //待结算
                ARouter.getInstance().build("/order/settlement")
                    .withInt("key_index", 0)
                    .navigation()
            }

            2036 -> {
                //结算变更
                ARouter.getInstance().build("/order/settlement")
                    .withInt("key_index", 1)
                    .navigation()
            }

            2037 -> {
                //待排车
                ARouter.getInstance().build("/schedule/list/pager")
                    .withInt("key_index", 0)
                    .navigation()
            }

            2038 -> {
                //待填号牌
                ARouter.getInstance().build("/schedule/list/pager")
                    .withInt("key_index", 1)
                    .navigation()
            }

            2039 -> {
                //待制作
                ARouter.getInstance().build("/order/preparation/list")
                    .navigation()
            }
        }
    }

    private fun jumpVendorPage(from: Int, page: Int, params: JumpParams?) {
        // 2041 and 2042 open the same reception route at tabs 0 and 1. 2043 opens an approval list
        // route that, unlike 2061, is checked against permission code 707.
        when (page) {
            2041 -> {
                //待接单
                ARouter.getInstance()
                    .build("/vendor/order/reception")
                    .withInt("key_index", 0)
                    .navigation()
            }

            2042 -> {
                //已受车
                ARouter.getInstance()
                    .build("/vendor/order/reception")
                    .withInt("key_index", 1)
                    .navigation()
            }
            2043 -> {
                //审批列表
                ARouter.getInstance().build("/byd/approval/list")
                    .withInt("key_index", 0)
                    .navigation()
            }
        }
    }

    private fun jumpWarningPage(from: Int, page: Int, params: JumpParams?) {
        // key_index runs 0 to 4 for codes 2051 to 2055, while key_sub_index is always 0.
        when (page) {
            2051 -> {
                //待响应
                ARouter.getInstance().build("/warning/list")
                    .withInt("key_index", 0)
                    .withInt("key_sub_index", 0)
                    .navigation()
            }

            2052 -> {
                //待处理
                ARouter.getInstance().build("/warning/list")
                    .withInt("key_index", 1)
                    .withInt("key_sub_index", 0)
                    .navigation()
            }

            2053 -> {
                //待解除
                ARouter.getInstance().build("/warning/list")
                    .withInt("key_index", 2)
                    .withInt("key_sub_index", 0)
                    .navigation()
            }

            2054 -> {
                //待归档
                ARouter.getInstance().build("/warning/list")
                    .withInt("key_index", 3)
                    .withInt("key_sub_index", 0)
                    .navigation()
            }
            2055 -> {
                //已归档
                ARouter.getInstance().build("/warning/list")
                    .withInt("key_index", 4)
                    .withInt("key_sub_index", 0)
                    .navigation()
            }
        }
    }


    /**
     * @method
     * @description 映射到权限tag,-1代表不需要权限
     */
    private fun permissionCodeOf(page: Int): Int {
        // Returns the code that executeJump passes to hasPermission, or -1 when no code is mapped,
        // and such pages skip the check. The explicit values and the two ranges cover disjoint
        // codes, so branch order does not matter.
        return when (page) {
            2001, 2002, 2003, 2004 -> {
                203
            }
            2011, 2012 -> {
                204
            }

            2031, 2032 -> {
                101
            }

            2033, 2034 -> {
                102
            }

            2035, 2036 -> {
                103
            }

            2037, 2038 -> {
                105
            }

            2039 -> {
                106
            }

            2041, 2042 -> {
                703
            }
            2043 -> {
                707
            }

            in 2021..2029 -> {
                //进厂库，待接单，待维修，待提车，拆检
                8
            }

            in 2120..2129 -> {
                //进厂库，待接单，待鉴定报告，重新报价，待提车
                8
            }
            // All five warning codes share permission 302, so access cannot differ by tab.
            2051, 2052, 2053, 2054, 2055 -> {
                //各种状态的告警
                302
            }

            // executeJump excludes 2061 before calling this, so the 0 returned here never reaches
            // hasPermission.
            2061 -> {
                //审批列表，默认登录的用户就有
                0
            }
            else -> -1
        }
    }

}
