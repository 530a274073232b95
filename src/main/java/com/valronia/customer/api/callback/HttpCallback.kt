/*
 * Adapts a Retrofit Callback that carries a BaseResponse envelope into a set of open hooks.
 * onResponse stores the call and response, then routes to exactly one of four paths: onBodyEmpty,
 * the token-invalid logout path, onCodeFailure or onSuccess. onFailure routes to onError while the
 * network is available; otherwise it may show a toast and always ends in onNetworkError. The base
 * hooks only log, so subclasses override them to act. The response and message fields are written
 * before any hook runs, so hooks can read them.
 */
package com.valronia.customer.api.callback

import com.valronia.core.AppContextHolder
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.NetworkUtils
import com.valronia.customer.api.R
import com.valronia.customer.api.response.BaseResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 异步通知类
 *
 * 封装了各种错误的判定，T为应用层的数据类型
 */

abstract class HttpCallback<T>(
    private val checkToken: Boolean = true,
    private val showError: Boolean = true
) : Callback<BaseResponse<T>> {

    companion object {
        private val sTAG = "HttpCallback"
    }

    private var call: Call<BaseResponse<T>>? = null
    /**
     * @return 返回http回应
     */
    protected var response: Response<BaseResponse<T>>? = null
        private set
    /**
     * 获取回应消息内容，可能为null
     */
    protected var message: String? = null
        private set

    final override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
        this.call = call
        this.response = response
        val apiResponse = response.body()
        message = apiResponse?.msg

        // message was read from this same body, so on this path it is also null.
        if (apiResponse == null) {
            onBodyEmpty()
            return
        }

        val data = apiResponse.data
        val code = apiResponse.code
        if (!apiResponse.isRequestSuccess()) {
            // The token-invalid case is taken only when checkToken is true; with checkToken false
            // it falls through to onCodeFailure like any other failed code.
            if (apiResponse.isTokenInvalid() && checkToken) {
                //登录失效
                AppContextHolder.logout()
                // Runs in order: session cleared, login-change event posted, onError with an
                // IllegalStateException, then navigation; onCodeFailure is not called on this
                // path.
                EventBus.getDefault().post(EventLoginStateChange.create(1001))
                onError(IllegalStateException("TokenInvalid"))
                AppContextHolder.navigateToMain(3)
                return
            } else {
                onCodeFailure(code)
            }
            return
        }

        onSuccess(data)
        return
    }

    final override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
        this.call = call
        // With the network available, the throwable goes only to onError: no toast is shown even
        // when showError is true, and onNetworkError is not called.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            //有网络时
            onError(t)
            return
        }

        //无网络时
        if (showError) {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                ToastUtils.showShort(R.string.text_no_network)
            } else if (t is ConnectException) {
                //网络连接出问题,服务暂时不可得
                ToastUtils.showShort(R.string.error_server_retry)
            } else if (t is SocketTimeoutException) {
                ToastUtils.showShort(R.string.error_connect_timeout)
            } else if (t is NullPointerException) {
                ToastUtils.showShort(R.string.error_default)
            } else if (t is HttpException) {
                val exception = t as HttpException?
                val code = exception!!.code()
                // HTTP codes not listed here, such as 401, show no toast.
                when (code) {
                    403 -> ToastUtils.showShort(R.string.error_server_no_access)
                    404 -> ToastUtils.showShort(R.string.error_page_not_found)
                    408 -> ToastUtils.showShort(R.string.error_request_timeout)
                    500, 502, 503, 504 -> //服务暂不可用，稍后再试
                        ToastUtils.showShort(R.string.error_server_retry)
                }
            }
        }

        // This is reached whenever the network is unavailable, whether or not showError allowed a
        // toast.
        onNetworkError()
    }

    open fun onSuccess(data: T?) {
        Logger.info(sTAG, "HttpCallback#onSuccess")
    }

    open fun onError(t: Throwable) {
        Logger.info(sTAG, "HttpCallback#onFailure,t:$t")
    }

    open fun onCodeFailure(code: Int) {
        Logger.info(sTAG, "HttpCallback#onCodeFailure,code:$code")
    }

    open fun onBodyEmpty() {
        Logger.info(sTAG, "HttpCallback#onBodyEmpty")
    }

    open fun onNetworkError() {
        Logger.info(sTAG, "HttpCallback#onNetworkError")
    }

}
