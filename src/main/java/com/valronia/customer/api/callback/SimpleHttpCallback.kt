/*
 * Collapses HttpCallback's five hooks into two: onData for success and onResult for every other
 * outcome. In onResult, code is set only for a failed business code and t only for an error;
 * isNetworkError is true only on the no-network path, and all three are empty for an empty body.
 * The overrides are final, so subclasses cannot bypass this mapping.
 */
package com.valronia.customer.api.callback

/**
 * 简单的Http回调类
 */
abstract class SimpleHttpCallback<T>(
    checkToken: Boolean = true,
    showError: Boolean = true
) : HttpCallback<T>(checkToken, showError) {

    final override fun onSuccess(data: T?) {
        super.onSuccess(data)
        onData(data)
    }

    final override fun onError(t: Throwable) {
        super.onError(t)
        onResult(null, t, false)
    }

    final override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        onResult(code, null, false)
    }

    final override fun onBodyEmpty() {
        super.onBodyEmpty()
        onResult(null, null, false)
    }

    final override fun onNetworkError() {
        super.onNetworkError()
        onResult(null, null, true)
    }

    abstract fun onData(data: T?)

    /**
     * @param isNetworkError 打开网络连接失败,暂无网络
     */
    abstract fun onResult(code: Int?, t: Throwable?, isNetworkError: Boolean)

}
