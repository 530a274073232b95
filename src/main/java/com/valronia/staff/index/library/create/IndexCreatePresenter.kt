/*
 * Sends a new or changed index to the server through saveOrUpdateIndex and reports the outcome to
 * an IndexLibraryCreateView. The request is built from the carIndex part of the given detail. The
 * loading dialog is shown before the call is queued, and either callback hides it again. Both
 * callbacks return early once the presenter is detached, so no view method runs after that.
 */
package com.valronia.staff.index.library.create

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexDetail

class IndexCreatePresenter : BasePresenter<IndexLibraryCreateView>() {

    fun createIndex(id: String, index: BeanIndexDetail?) {
        val api = ServiceCache.getService(IndexApi::class.java)
        // Each carIndex field goes through a safe call, so a null index or a null carIndex sends
        // nulls for those fields instead of throwing.
        val c = api.saveOrUpdateIndex(
            id,
            index?.carIndex?.indexId,
            index?.carIndex?.indexSource,
            index?.carIndex?.indexProperty,
            index?.carIndex?.indexCity,
            index?.carIndex?.indexEffectiveDueDateString,
            index?.carIndex?.indexConfirmationNote,
            "",
            index?.carIndex?.indexAffiliatedEnterprises,
            index?.carIndex?.indexAffiliatedEnterprisesStructId,
            index?.carIndex?.indexType
        )
        callWhenReady(c)
        view?.showLoadingDialog(true)
        c?.enqueue(
            object : SimpleHttpCallback<Any?>(
                true,
                true
            ) {
                override fun onData(data: Any?) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    view?.onSubmitSuccess()
                }

                // The callback's message is shown as a toast only when it is non-empty, and
                // failure is reported either way.
                override fun onResult(code: Int?, error: Throwable?, HasData: Boolean) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                    view?.onSubmitFailed()
                }
            })
    }
}
