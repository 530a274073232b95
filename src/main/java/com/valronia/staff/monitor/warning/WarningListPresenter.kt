/*
 * Loads paged lists of five kinds of warning, picking the kind from the type of the view's current
 * title, and runs the handle, undo, count and fix-option requests for one warning. Every request
 * is built from the MonitorApi service, passed to callWhenReady and then enqueued. Each callback
 * returns at once when isDetached is true, so a late response never touches the view. Results
 * reach the view through the paging adapter and onLoadComplete, or through direct view calls.
 * Warning counts and list refreshes go out as EventBus events, so other screens can follow along
 * without holding this presenter.
 */
package com.valronia.staff.monitor.warning

import android.text.TextUtils
import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanListMenuButton
import com.valronia.staff.monitor.bean.warning.BeanWarningAbnormal
import com.valronia.staff.monitor.bean.warning.BeanWarningDismantle
import com.valronia.staff.monitor.bean.warning.BeanWarningEnclosure
import com.valronia.staff.monitor.bean.warning.BeanWarningLowVoltage
import com.valronia.staff.monitor.bean.warning.BeanWarningOffline
import com.valronia.staff.monitor.bean.warning.IBeanWarning
import com.valronia.staff.monitor.event.EventRefreshWarningList
import com.valronia.staff.monitor.event.EventWarningCount
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * Items are IBeanWarning, so the response types of all five kinds can share one adapter;
 * firstPage, onLoadComplete, isPageInRange, view and isDetached all come from PagingPresenter.
 */
class WarningListPresenter : PagingPresenter<IBeanWarning, WarningListView>() {

    /**
     * Called by the paging base for each page. Type 1 goes to loadDismantle, 2 to loadOffline, 3
     * to loadEnclosure, 4 to loadAbnormal and 5 to loadLowVoltage, and the same type value is
     * passed on as the count event type. For example, a title with type 3 and keyword "A1" on page
     * 2 calls loadEnclosure(2, pageSize, "A1", index, 3).
     */
    override fun loadData(page: Int, pageSize: Int) {
        val currentTitle = view?.getCurrentTitle()
        val keyword = view?.getKeyword()
        // The index defaults to 1 when there is no view or it gives null. In every load method,
        // index 1 posts the response's synthesisTotal as a count, and index 2 on the first page
        // asks for a separate count request instead.
        val currentIndex = view?.getCurrentIndex() ?: 1
        if (currentTitle != null && currentTitle.type == 1) { // 告警电表拆除
            loadDismantle(page, pageSize, keyword, currentIndex, currentTitle.type)
        } else if (currentTitle != null && currentTitle.type == 2) { // 表端离线
            loadOffline(page, pageSize, keyword, currentIndex, currentTitle.type)
        } else if (currentTitle != null && currentTitle.type == 3) { // 车辆离开围栏
            loadEnclosure(page, pageSize, keyword, currentIndex, currentTitle.type)
        } else if (currentTitle != null && currentTitle.type == 4) { // 车辆状态异常
            loadAbnormal(page, pageSize, keyword, currentIndex, currentTitle.type)
        } else if (currentTitle != null && currentTitle.type == 5) { // 低电压
            loadLowVoltage(page, pageSize, keyword, currentIndex, currentTitle.type)
        } else {
            // A null title or an unknown type sends no request and only hides loading;
            // onLoadComplete is not called on this path.
            view?.hideLoading()
        }
    }

    /**
     * 加载车辆离开围栏列表
     */
    private fun loadEnclosure(page: Int, pageSize: Int, keyword: String?, index: Int, type: Int) {
        // The arguments go in the order keyword, index, page, pageSize. The keyword may be null
        // when the view is missing or has none.
        val call = ServiceCache.getService(MonitorApi::class.java).pageFenceWarnings(keyword, index, page, pageSize)
        // The call is handed to callWhenReady before enqueue, and the same order is kept in every
        // request method below.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanWarningEnclosure>(true, true) {
            override fun onSuccess(enclosure: BeanWarningEnclosure?) {
                // Returning here skips the adapter update and onLoadComplete as well, so a
                // detached presenter leaves the paging state untouched.
                if (isDetached) return
                // Both a null pageDTO and a null result become an empty list. The adapter then
                // still gets a replace or add call, so the first page is cleared rather than left
                // with stale rows.
                val records = (enclosure?.pageDTO?.result as ArrayList<IBeanWarning>?) ?: ArrayList()
                // With index 1, the count event carries the total sent along with this page. It is
                // posted for every page, not just the first one.
                if (index == 1) EventBus.getDefault().post(EventWarningCount.create(type, enclosure?.synthesisTotal))
                // The first page replaces the adapter contents and later pages append to them. So
                // page == firstPage() with five records leaves exactly those five rows, whatever
                // was shown before.
                if (page == firstPage()) {
                    if (index == 2) {
                        // This starts its own count request, with its own loading dialog, in
                        // parallel with the list update below. Its count event arrives later, from
                        // refreshWarningCount's callback.
                        refreshWarningCount(type)
                    }
                    view.adapter?.replaceItems(records)
                } else {
                    view.adapter?.addItems(records)
                }
                // On success the page's total from pageDTO is passed to isPageInRange; a null
                // pageDTO passes a null total.
                onLoadComplete(
                        page, true, isPageInRange(true, enclosure?.pageDTO?.total),
                        false
                )
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // Only onError passes true as the last argument. The three other failure callbacks
                // pass false, and all four report failure with a total of 0.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 加载表端离线列表
     */
    private fun loadOffline(page: Int, pageSize: Int, keyword: String?, index: Int, type: Int) {
        // Same flow as loadEnclosure, except that the list comes from pageOfflineWarnings and the
        // response type is BeanWarningOffline.
        val call = ServiceCache.getService(MonitorApi::class.java).pageOfflineWarnings(keyword, index, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanWarningOffline>(true, true) {
            override fun onSuccess(offline: BeanWarningOffline?) {
                if (isDetached) return
                // The cast to ArrayList<IBeanWarning>? is unchecked, and the elevis gives an empty
                // list when the offline page or its result is null.
                val records = (offline?.pageDTO?.result as ArrayList<IBeanWarning>?) ?: ArrayList()
                if (index == 1) EventBus.getDefault().post(
                        EventWarningCount.create(type, offline?.synthesisTotal))
                if (page == firstPage()) {
                    if (index == 2) {
                        refreshWarningCount(type)
                    }
                    // Replacing on the first page keeps a pull-to-refresh from doubling the
                    // offline rows.
                    view.adapter?.replaceItems(records)
                } else {
                    view.adapter?.addItems(records)
                }
                onLoadComplete(
                        page, true, isPageInRange(true, offline?.pageDTO?.total),
                        false
                )
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // Failure gives the paging base a total of 0, the same as in every other load
                // method.
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 加载电表拆除列表
     */
    private fun loadDismantle(page: Int, pageSize: Int, keyword: String?, index: Int, type: Int) {
        // The list for type 1 comes from pageRemovalWarnings, and the response type is
        // BeanWarningDismantle.
        val call = ServiceCache.getService(MonitorApi::class.java).pageRemovalWarnings(keyword, index, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanWarningDismantle>(true, true) {
            override fun onSuccess(dismantle: BeanWarningDismantle?) {
                if (isDetached) return
                val records = (dismantle?.pageDTO?.result as ArrayList<IBeanWarning>?) ?: ArrayList()
                if (index == 1) EventBus.getDefault().post(
                        EventWarningCount.create(type, dismantle?.synthesisTotal))
                // The first-page check uses this page's own value, captured when the request was
                // built, not the paging state when the response arrives.
                if (page == firstPage()) {
                    if (index == 2) {
                        refreshWarningCount(type)
                    }
                    view.adapter?.replaceItems(records)
                } else {
                    view.adapter?.addItems(records)
                }
                onLoadComplete(
                        page, true, isPageInRange(true, dismantle?.pageDTO?.total),
                        false
                )
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 加载车辆异常列表
     */
    private fun loadAbnormal(page: Int, pageSize: Int, keyword: String?, index: Int, type: Int) {
        // The list for type 4 comes from pageStatusWarnings, and the response type is
        // BeanWarningAbnormal.
        val call = ServiceCache.getService(MonitorApi::class.java).pageStatusWarnings(keyword, index, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanWarningAbnormal>(true, true) {
            override fun onSuccess(abnormal: BeanWarningAbnormal?) {
                if (isDetached) return
                val records = (abnormal?.pageDTO?.result as ArrayList<IBeanWarning>?) ?: ArrayList()
                if (index == 1) EventBus.getDefault().post(
                        EventWarningCount.create(type, abnormal?.synthesisTotal))
                if (page == firstPage()) {
                    if (index == 2) {
                        refreshWarningCount(type)
                    }
                    view.adapter?.replaceItems(records)
                } else {
                    view.adapter?.addItems(records)
                }
                onLoadComplete(
                        page, true, isPageInRange(true, abnormal?.pageDTO?.total),
                        false
                )
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 加载低电压列表
     */
    private fun loadLowVoltage(page: Int, pageSize: Int, keyword: String?, index: Int, type: Int) {
        // The list for type 5 comes from pageDisconnectWarnings, the same family as
        // handleDisconnect and countDisconnectWarnings used below for type 5.
        val call = ServiceCache.getService(MonitorApi::class.java)
                .pageDisconnectWarnings(keyword, index, page, pageSize)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanWarningLowVoltage>(true, true) {
            override fun onSuccess(voltage: BeanWarningLowVoltage?) {
                if (isDetached) return
                val records = (voltage?.pageDTO?.result as ArrayList<IBeanWarning>?) ?: ArrayList()
                if (index == 1) EventBus.getDefault().post(
                        EventWarningCount.create(type, voltage?.synthesisTotal))
                if (page == firstPage()) {
                    if (index == 2) {
                        refreshWarningCount(type)
                    }
                    view.adapter?.replaceItems(records)
                } else {
                    view.adapter?.addItems(records)
                }
                onLoadComplete(
                        page, true, isPageInRange(true, voltage?.pageDTO?.total),
                        false
                )
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
            }
        })
    }

    /**
     * 消除异常
     */
    fun handleWarning(id: Int, value: Int, type: Int, position: Int) {
        // The loading dialog is shown before the request is built, and every callback below hides
        // it again.
        view?.showLoadingDialog(true)
        // The type picks the endpoint using the same numbers as loadData. Types 2 and 3 also pass
        // false as the second argument, and the chosen value goes last. Any type outside 1 to 5
        // falls back to handleRemoval, so type 9 is sent as a removal handle.
        val call: Call<BaseResponse<Any?>> = when (type) {
            1 -> ServiceCache.getService(MonitorApi::class.java).handleRemoval(id, value)
            2 -> ServiceCache.getService(MonitorApi::class.java).fixOfflineWarning(id, false, value)
            3 -> ServiceCache.getService(MonitorApi::class.java).fixFenceWarning(id, false, value)
            4 -> ServiceCache.getService(MonitorApi::class.java).handleStatus(id, value)
            5 -> ServiceCache.getService(MonitorApi::class.java).handleDisconnect(id, value)
            else -> ServiceCache.getService(MonitorApi::class.java).handleRemoval(id, value)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(o: Any?) {
                if (isDetached) return
                // Loading is hidden before the view is told, so the view's row update runs with no
                // dialog on top.
                view?.hideLoading()
                // The view is told first, then the refresh event is posted.
                view?.onWarningHandled(position)
                // The refresh event carries the type and 2 here, while revokeWarning posts 1, so
                // listeners can tell a handle from an undo.
                EventBus.getDefault().post(EventRefreshWarningList
                        .create(type, 2))
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                // A toast appears only when the callback's message is non-empty; otherwise the
                // failure is silent apart from hiding the dialog.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            // An empty body counts as neither success nor failure here: there is no view callback,
            // no event and no toast.
            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * 撤销消除异常
     */
    fun revokeWarning(id: Int, type: Int, position: Int) {
        // This undoes a handled warning. The type-to-endpoint mapping and the fallback to removal
        // for unknown types match handleWarning.
        view?.showLoadingDialog(true)
        // Types 2 and 3 pass false as the second argument, just as in handleWarning, and types 1,
        // 4 and 5 take only the id.
        val call: Call<BaseResponse<Any?>> = when (type) {
            1 -> ServiceCache.getService(MonitorApi::class.java).removeUnhandled(id)
            2 -> ServiceCache.getService(MonitorApi::class.java).unfixOfflineWarning(id, false)
            3 -> ServiceCache.getService(MonitorApi::class.java).unfixFenceWarning(id, false)
            4 -> ServiceCache.getService(MonitorApi::class.java).unhandleStatus(id)
            5 -> ServiceCache.getService(MonitorApi::class.java).unhandleDisconnect(id)
            else -> ServiceCache.getService(MonitorApi::class.java).removeUnhandled(id)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any?>(true, true) {
            override fun onSuccess(o: Any?) {
                if (isDetached) return
                view?.hideLoading()
                // After an undo the view gets onWarningRevoked, after a handle onWarningHandled.
                view?.onWarningRevoked(position)
                // Posting 1 instead of 2 marks this as an undo for listeners of
                // EventRefreshWarningList.
                EventBus.getDefault().post(EventRefreshWarningList
                        .create(type, 1))
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                // The dialog is hidden after the toast on every failure path, so it never stays up
                // when a request fails.
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * 刷新异常数量
     */
    fun refreshWarningCount(type: Int) {
        // This shows its own loading dialog. When the request comes from a first-page load with
        // index 2, that dialog is shown on top of the list's loading state.
        view?.showLoadingDialog(true)
        // Every count endpoint is given the argument 1, so the count does not depend on the list
        // index being shown. An unknown type falls back to the removal count, as in handleWarning.
        val call: Call<BaseResponse<Int>> = when (type) {
            1 -> ServiceCache.getService(MonitorApi::class.java).countRemovalWarnings(1)
            2 -> ServiceCache.getService(MonitorApi::class.java).countOfflineWarnings(1)
            3 -> ServiceCache.getService(MonitorApi::class.java).countFenceWarnings(1)
            4 -> ServiceCache.getService(MonitorApi::class.java).countStatusWarnings(1)
            5 -> ServiceCache.getService(MonitorApi::class.java).countDisconnectWarnings(1)
            else -> ServiceCache.getService(MonitorApi::class.java).countRemovalWarnings(1)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Int>(true, true) {
            override fun onSuccess(integer: Int?) {
                if (isDetached) return
                view?.hideLoading()
                // The count is posted even when it is null; the type lets listeners match it to
                // one of the five tabs.
                EventBus.getDefault().post(EventWarningCount.create(type, integer))
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                // A failed count leaves the last posted count in place, since no event is sent.
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * 获取消除异常属性
     */
    fun loadMenuButtons(position: Int, warningId: Int, vehicleLicense: String) {
        // The fix options are fetched again on every call, and position, warningId and
        // vehicleLicense are passed through to showMenu unchanged.
        view?.showLoadingDialog(true)
        // getFixOptions takes no arguments, so the options do not depend on the warning's type.
        val call = ServiceCache.getService(MonitorApi::class.java).getFixOptions()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanListMenuButton>>(true, true) {
            override fun onSuccess(list: ArrayList<BeanListMenuButton>?) {
                // Only this callback calls super.onSuccess, and it does so before the isDetached
                // check, so the base handling runs even after detaching.
                super.onSuccess(list)
                if (isDetached) return
                view?.hideLoading()
                // A null list is passed on to showMenu as it is. The view gets the position,
                // warningId and vehicleLicense it asked with, so it can tie the chosen option back
                // to its row.
                view?.showMenu(list, position, warningId, vehicleLicense)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                // A server error code shows its message and closes the dialog without opening the
                // menu.
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                // An empty body closes the dialog and shows no menu and no toast.
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                // After a network error no menu opens, so the user has to trigger the request
                // again.
                view?.hideLoading()
            }
        })
    }
}
