/*
 * Fetches the city list for an area over the network, converts it to a pinyin list and sorts it on
 * a background task, then posts the result to the view through the handler. loadCities enqueues
 * the request. A successful body goes to processCityList, while each failure callback hides
 * loading, clears the list with null and goes straight to updateLoadingState. updateLoadingState
 * runs last on each path and picks the status view from the adapter's item count, the error flag
 * and network availability. The network callbacks return early once the presenter is detached, so
 * they do not touch the view after that.
 */
package com.valronia.thirdplatform.select.city.online

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.select.city.bean.BeanCity

/**
 * 在线加载城市列表，按拼音排序后交给页面显示
 */
class SelectCityPresenter : BasePresenter<SelectCityView>() {

    companion object {
        private const val TAG = "SelectCityPresenter"
    }

    fun loadCities(areaName: String?) {
        // Falls back to 1 when there is no attached view or the view returns null.
        val dataPermission = view?.getDataPermission() ?: 1
        val call = ServiceCache.getService(OssAreaApi::class.java)
            .getStructAreaList(areaName, dataPermission)

        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanCity>>(true, true) {
            override fun onSuccess(data: ArrayList<BeanCity>?) {
                super.onSuccess(data)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                processCityList(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // 回调适配器处理数据为空的情况
                view?.updateCityList(null)
                // Passing hasError as true is the only path that can end in the request-failed
                // state rather than the empty or network-error state.
                updateLoadingState(false, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug(TAG, "失败code---$code")
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // 回调适配器处理数据为空的情况
                view?.updateCityList(null)
                // Shows the server message carried by the callback, when there is one, before the
                // status view is updated.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message!!)
                }
                updateLoadingState(false, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // 回调适配器处理数据为空的情况
                view?.updateCityList(null)
                updateLoadingState(false, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // 回调适配器处理数据为空的情况
                view?.updateCityList(null)
                updateLoadingState(false, false)
            }
        })
    }

    private fun processCityList(cityList: ArrayList<BeanCity>?) {
        // Pinyin conversion and sorting run off the main thread; view updates are posted back
        // through handler.
        TaskExecutor.getInstance().execute {
            val pinyinList = PinyinUtils.toPinyinList(cityList)
            // A null or empty pinyin list is handled like an empty response: the view gets null
            // and the status view then chooses between empty and network error.
            if (pinyinList != null && pinyinList.size > 0) {
                pinyinList.sort()
                handler?.post {
                    if (isDetached) {
                        return@post
                    }
                    view?.updateCityList(pinyinList)
                    updateLoadingState(true, false)
                }
            } else {
                handler.post {
                    // 回调适配器处理数据为空的情况
                    view?.updateCityList(null)
                    updateLoadingState(true, false)
                }
            }
        }
    }

    /**
     * 根据列表数据更新状态视图
     *
     * @param isSuccess 数据是否正常
     * @param hasError  是否异常
     */
    private fun updateLoadingState(isSuccess: Boolean, hasError: Boolean) {
        if (isDetached) {
            return
        }
        // Any item already in the adapter overrides both flags: the status view is hidden and
        // nothing else is shown, for example after a failed refresh of a list that still has
        // items.
        if ((view?.getAdapter()?.itemCount ?: 0) > 0) {
            view?.getStatusView()?.hide()
            return
        }
        if (view?.getStatusView() == null) {
            return
        }
        view?.getStatusView()?.hide()
        if (hasError) {
            // 出现异常
            view?.getStatusView()?.showRequestFailed()
        } else {
            // Example: onBodyEmpty with an empty adapter passes (false, false); with a network
            // available this shows the empty state, and without one it shows the network-error
            // state.
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                // 网络可用直接显示 没有数据
                view?.getStatusView()?.showEmpty()
            } else {
                view?.getStatusView()?.showNetworkError()
            }
        }
    }
}
