/*
 * Drives the sales-dynamic creation screen in two steps: requestConfig fetches the form
 * configuration and submitDynamic posts the filled-in form, each through a CrmApi service taken
 * from ServiceCache. Both follow the same path. The call is passed to callWhenReady, a loading
 * dialog is shown, and the call is enqueued with an HttpCallback. Every outcome runs the
 * superclass handler first, returns early once the presenter is detached, and otherwise hides the
 * loading state. Success reaches the view through showConfig or showSubmitSuccess, while each
 * failure branch toasts the callback's message when it is non-empty.
 */
package com.valronia.staff.crm.salesdynamic.create

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanDynamicConfig
import com.valronia.staff.crm.bean.BeanDynamicCreate

class DynamicCreatePresenter : BasePresenter<DynamicCreateView>() {

    fun requestConfig() {
        val call = ServiceCache.getService(CrmApi::class.java).getDynamicConfig()
        callWhenReady(call)

        view?.showLoadingDialog(true)
        call.enqueue(object : HttpCallback<BeanDynamicConfig>(true, true) {
            // A null body is still treated as success here and goes to showConfig unchanged, so
            // the view has to accept a null config.
            override fun onSuccess(config: BeanDynamicConfig?) {
                super.onSuccess(config)
                // The superclass handler runs before this check, but nothing touches the view once
                // the presenter is detached.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showConfig(config)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                // A null or empty message shows no toast, but the loading state is still hidden.
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }
        })
    }

    fun submitDynamic(bean: BeanDynamicCreate) {
        // The bean's fields are passed as separate positional arguments, so this order must match
        // createSalesmenDynamic's parameters; swapping two fields of the same type would compile
        // and send wrong data.
        val call = ServiceCache.getService(CrmApi::class.java).createSalesmenDynamic(
            bean.visitMode,
            bean.visitType,
            bean.clueId,
            bean.customerId,
            bean.customerName,
            bean.contractCode,
            bean.followLabel,
            bean.linkmanName,
            bean.linkmanPhone,
            bean.lngVal,
            bean.latVal,
            bean.locationName,
            bean.dynamicContent,
            bean.publishScope,
            bean.fileUrls,
            bean.callRecordId
        )
        callWhenReady(call)

        view?.showLoadingDialog(true)
        // The response body is typed Any and ignored: only reaching onSuccess matters for
        // reporting the submission.
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showSubmitSuccess()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) {
                    return
                }
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.takeIf { it.isNotEmpty() }?.let { ToastUtils.showShort(it) }
            }
        })
    }
}
