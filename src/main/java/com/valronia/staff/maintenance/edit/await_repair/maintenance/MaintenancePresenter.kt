package com.valronia.staff.maintenance.edit.await_repair.maintenance

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanAddRepairInfo
import com.valronia.staff.maintenance.bean.BeanPriceItem
import com.valronia.staff.maintenance.bean.BeanRepairInfoMust

/**
 * Sends the repair-order requests. Every callback checks that the view is non-null and attached,
 * because a response can arrive after the page has gone.
 */
class MaintenancePresenter : BasePresenter<MaintenanceView>() {

    fun submitRepairInfo(
        workId: String?, beautyFee: String?,
        checkFee: String?, tollFee: String?, otherFee: String?,
        remark: String?, speedNo: String?, salesId: String?, repairInfos: String?
    ) {
        //提交维修单
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call =
            service.submitRepairPrice(
                workId,
                beautyFee,
                checkFee,
                tollFee,
                otherFee,
                remark,
                speedNo,
                salesId,
                repairInfos
            )
        callWhenReady(call)
        // Progress is shown before the request is queued. Both callbacks dismiss it through
        // hideLoading.
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            override fun onData(data: Any?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // A successful submit closes the page, unlike save and update, which keep it
                    // open.
                    view?.finishPage()
                }
            }

            // Gets the response code, any error and an empty flag. A toast is shown only when
            // message is non-empty.
            override fun onResult(
                integer: Int?, e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    fun saveRepairInfo(
        workId: String?, salesId: String?,
        salesType: String?, chargeInfoJson: String?, salesCountJson: String?
    ) {
        //保存
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call =
            service.submitAddRepairPrice(
                workId, salesId, salesType, chargeInfoJson, salesCountJson
            )
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            override fun onData(data: Any?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // A successful save reports success but leaves the page open so more edits can
                    // follow.
                    view?.showSubmitSuccess()
                }
            }

            override fun onResult(
                integer: Int?, e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    fun updateRepairInfo(
        workId: String?, beautyFee: String?,
        checkFee: String?, tollFee: String?, otherFee: String?,
        remark: String?
    ) {
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call =
            service.submitRepairPriceAgain(workId, beautyFee, checkFee, tollFee, otherFee, remark)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            override fun onData(data: Any?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // A successful update calls onRepairInfoUpdated, which refreshes the lists and
                    // closes the page.
                    view?.onRepairInfoUpdated()
                }
            }

            override fun onResult(
                integer: Int?, e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    /**
     * This overload shares the submit name but only reads getOldWorkConfig for repairId. It passes
     * the result, which may be null, to showRepairInfo and does not call showLoadingDialog first.
     */
    fun submitRepairInfo(repairId: String?) {
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call = service.getOldWorkConfig(repairId)
        call?.enqueue(object : SimpleHttpCallback<BeanRepairInfoMust>(true, true) {

            override fun onData(data: BeanRepairInfoMust?) {
                handleRepairInfo(data)
            }

            fun handleRepairInfo(data: BeanRepairInfoMust?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    view?.showRepairInfo(data)
                }
            }

            override fun onResult(
                integer: Int?,
                e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    fun fetchPriceItems(workId: String?) {
        //工时列表
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call = service.getChargeItems(workId)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call.enqueue(object : SimpleHttpCallback<ArrayList<BeanPriceItem>>(true, true) {

            override fun onData(data: ArrayList<BeanPriceItem>?) {
                handlePriceItems(data)
            }

            fun handlePriceItems(data: ArrayList<BeanPriceItem>?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // 默认选中第一项
                    if (!data.isNullOrEmpty()) {
                        for (i in data.indices) {
                            val item = data[i]
                            item.isSelected = (i == 0)
                        }
                    }
                    view?.showPriceItems(data)
                }
            }

            override fun onResult(
                integer: Int?,
                e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                    // Every onResult for an attached view ends with the empty-list state, whether
                    // or not a toast was shown.
                    view?.showPriceItemsEmpty()
                }
            }
        })
    }

    /**
     * The TypeToken gives Gson the full generic type ArrayList<BeanAddRepairInfo> for serialising.
     * A new Gson is built on each call.
     */
    fun toJson(data: ArrayList<BeanAddRepairInfo>): String {
        val gson = Gson()
        return gson.toJson(data, object : TypeToken<ArrayList<BeanAddRepairInfo>>() {}.type)
    }
}
