/*
 * Runs the two network calls behind the clue return screen: fetching the return reasons and
 * submitting a return. Each method builds a call from the CrmApi service, passes it to
 * callWhenReady, shows a loading dialog, then enqueues it with a callback whose success path hands
 * the result to the view. Every callback override first calls super, then returns early when the
 * presenter is detached, so no view that is gone gets touched. Failure paths hide the loading
 * dialog and toast the callback's message only when it is non-empty.
 */
package com.valronia.staff.crm.clue.returnpublic

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanReturnConfig

/**
 * 线索退回Presenter
 */
class ClueReturnPresenter : BasePresenter<ClueReturnView>() {

    /** 退回原因列表 */
    fun loadReturnReasons() {
        val call = ServiceCache.getService(CrmApi::class.java)
                .listReturnReasons()
        callWhenReady(call)
        // The dialog shown here is dismissed by whichever callback runs, unless the presenter is
        // already detached by then.
        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<ArrayList<BeanReturnConfig>>(true, true) {
            override fun onSuccess(list: ArrayList<BeanReturnConfig>?) {
                super.onSuccess(list)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                // The list may be null. The view then stores null and builds no tags.
                getView()?.showReturnConfigs(list)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                // message is read from the callback. A null or empty message shows no toast, but
                // loading is still hidden.
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            // An empty body never reaches showReturnConfigs, so no tags are built. A later submit
            // then finds no selection and asks for a reason.
            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            // Network failures follow the same path as the other failures: hide loading, then
            // toast a non-empty message.
            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }
        })
    }

    /** 提交线索退回 */
    fun submitReturn(clueId: Int, reason: String, remark: String) {
        // Builds one call carrying the clue id, reason code, remark and a fixed 101 argument. The
        // response body is not used.
        val call = ServiceCache.getService(CrmApi::class.java)
                .operateClueWithRemark(clueId, reason, remark, 101)
        callWhenReady(call)
        getView()?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(empty: Any?) {
                super.onSuccess(empty)
                if (isDetached) {
                    return
                }
                // The loading dialog is hidden before onSubmitSuccess closes the page.
                getView()?.hideLoading()
                getView()?.onSubmitSuccess()
            }

            // On any failure the page stays open with its selection and remark intact, so the user
            // can submit again.
            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                getView()?.hideLoading()
                message?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showShort(it)
                    }
                }
            }
        })
    }
}
