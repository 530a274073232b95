/*
 * Drives the repair-quote page: each network method gets the MaintenanceApi service from
 * ServiceCache, builds one call and enqueues it with a SimpleHttpCallback. That callback's onData
 * forwards to one MaintenanceView method, and its onResult hides loading and toasts any non-empty
 * message. The three write methods differ only in endpoint and in what success triggers:
 * finishPage, showSubmitSuccess or onRepairInfoUpdated. Every callback touches the view only while
 * it is non-null and attached, so a response that arrives after the page is gone changes no UI.
 * toJson turns a list of edited rows into a JSON string.
 */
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

class MaintenancePresenter : BasePresenter<MaintenanceView>() {

    fun submitRepairInfo(
        constructionNo: String?, reportDescription: String?,
        materialsSubmited: String?, attachmentPictureUrl: String?, attachmentVideoUrl: String?,
        detailJson: String?, garagePositionNo: String?, addRepairPriceDescription: String?, pricePictureUrl: String?
    ) {
        //提交维修单
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        // submitRepairPrice receives all nine arguments in the order this method got them, and
        // null values are passed to it unchanged.
        val call =
            service.submitRepairPrice(
                constructionNo,
                reportDescription,
                materialsSubmited,
                attachmentPictureUrl,
                attachmentVideoUrl,
                detailJson,
                garagePositionNo,
                addRepairPriceDescription,
                pricePictureUrl
            )
        callWhenReady(call)
        // The dialog is shown only after the call is built and handed to callWhenReady. It is
        // hidden by whichever callback runs while the view is attached.
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            override fun onData(data: Any?) {
                // The null-and-attached check drops responses that come back after the view has
                // detached, so no UI call reaches a page that is no longer shown.
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // A successful full submission closes the page instead of showing a success
                    // state.
                    view?.finishPage()
                }
            }

            override fun onResult(
                integer: Int?, e: Throwable?, isEmpty: Boolean
            ) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // A null or empty message gives no toast, but the loading dialog has already
                    // been hidden on the line above.
                    if (!TextUtils.isEmpty(message)){
                        ToastUtils.showShort(message)
                    }
                }
            }
        })
    }

    fun saveRepairInfo(
        constructionNo: String?, attachmentVideoUrl: String?,
        detailJson: String?, addRepairPriceDescription: String?, pricePictureUrl: String?
    ) {
        //保存
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        // The save request sends only five fields. The report description, materials, picture
        // attachment and garage position are not part of it.
        val call =
            service.submitAddRepairPrice(
                constructionNo, attachmentVideoUrl, detailJson, addRepairPriceDescription, pricePictureUrl
            )
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {

            override fun onData(data: Any?) {
                if (view != null && view!!.isAttached()) {
                    view?.hideLoading()
                    // Unlike submitRepairInfo, a successful save keeps the page open and lets the
                    // view show its success state.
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
        constructionNo: String?, attachmentPictureUrl: String?,
        attachmentVideoUrl: String?, detailJson: String?, addRepairPriceDescription: String?,
        pricePictureUrl: String?
    ) {
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        // The update sends the picture attachment but, unlike submitRepairInfo, no report
        // description, materials or garage position.
        val call =
            service.submitRepairPriceAgain(constructionNo, attachmentPictureUrl, attachmentVideoUrl, detailJson, addRepairPriceDescription, pricePictureUrl)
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
     * Reads getOldWorkConfig for constructionNo. It passes the result, which may be null, to
     * showRepairInfo and does not call showLoadingDialog first.
     */
    fun loadRepairInfo(constructionNo: String?) {
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call = service.getOldWorkConfig(constructionNo)
        call?.enqueue(object : SimpleHttpCallback<BeanRepairInfoMust>(true, true) {

            override fun onData(data: BeanRepairInfoMust?) {
                handleRepairInfo(data)
            }

            // A plain helper on the callback object, and onData is its only caller.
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

    fun fetchPriceItems(constructionType: String?) {
        //工时列表
        val service = ServiceCache.getService(MaintenanceApi::class.java)
        val call = service.getChargeItems(constructionType)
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
                        // For three items the flags become true, false, false, so any selection
                        // set earlier is cleared. A null or empty list skips the loop and reaches
                        // showPriceItems as it came.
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
                    // Every onResult for an attached view ends with onPriceItemsUnavailable,
                    // which closes the page, whether or not a toast was shown.
                    view?.onPriceItemsUnavailable()
                }
            }
        })
    }

    /**
     * The TypeToken gives Gson the full generic type ArrayList of BeanAddRepairInfo. A new Gson is
     * created on each call, and an empty list serializes to a JSON empty array.
     */
    fun toJson(data: ArrayList<BeanAddRepairInfo>): String {
        val gson = Gson()
        return gson.toJson(data, object : TypeToken<ArrayList<BeanAddRepairInfo>>() {}.type)
    }
}
