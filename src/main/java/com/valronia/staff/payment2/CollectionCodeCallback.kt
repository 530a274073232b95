/*
 * Adapts HTTP results for a collection-code request to a CollectionCallback, after the base class
 * handles each case. Success passes on the code, and every failure path reports onFinished(false)
 * except two server codes.
 */
package com.valronia.staff.payment2

import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.staff.bean.CollectionCode

class CollectionCodeCallback(
        private val callback: CollectionCallback?,
        showToast: Boolean,
        showLoading: Boolean
) : HttpCallback<CollectionCode>(showToast, showLoading) {

    override fun onSuccess(data: CollectionCode?) {
        super.onSuccess(data)
        // onFinished is not called here; the receiver gets only the code, which may be null.
        callback?.onCodeReceived(data)
    }

    override fun onError(t: Throwable) {
        super.onError(t)
        callback?.onFinished(false)
    }

    override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        // message comes from the base class; a toast shows only when it is non-empty.
        val msg = message
        if (!msg.isNullOrEmpty()) {
            ToastUtils.showShort(msg)
        }
        // Codes 80517 and 80703 report success although the call failed, so 80517 gives
        // onFinished(true) and 500 gives false.
        if (80517 != code && 80703 != code) {
            callback?.onFinished(false)
        } else {
            callback?.onFinished(true)
        }
    }

    override fun onBodyEmpty() {
        super.onBodyEmpty()
        callback?.onFinished(false)
    }

    override fun onNetworkError() {
        super.onNetworkError()
        callback?.onFinished(false)
    }
}
