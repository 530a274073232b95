/*
 * Requests a city list from OssAreaApi, choosing the endpoint by type. It then converts the result
 * to pinyin entries and sorts them on a TaskExecutor thread, and posts them back to the view
 * through the presenter's handler. Every callback checks isDetached first and then hides the
 * loading indicator. Each outcome ends in updateViewState, which picks the empty page from the
 * adapter's item count, the showNoData flag and current connectivity, so it is called after
 * showCities has handed the view its result.
 */
package com.valronia.thirdplatform.select.city.nationwide

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.core.utils.NetworkUtils
import com.valronia.core.utils.pinyin.PinyinUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.select.city.bean.BeanCity

/**
 * Loads the cities matching an area name, pinyin-sorts them off the callback and hands the sorted
 * list to the view.
 */
class NationwideCityPresenter : BasePresenter<SelectCityView>() {

    // 获取全国范围内城市列表
    fun loadCities(areaName: String?, type: Int) {
        // Type 2 asks getCityList; type 1 and any other value, for example 0 or 3, fall back to
        // getAreaList.
        val call = when (type) {
            1 -> ServiceCache.getService(
                OssAreaApi::class.java
            ).getAreaList(areaName)
            2 -> ServiceCache.getService(
                OssAreaApi::class.java
            ).getCityList(areaName)
            else -> ServiceCache.getService(
                OssAreaApi::class.java
            ).getAreaList(areaName)
        }
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<BeanCity>>(true, true) {
            override fun onSuccess(data: ArrayList<BeanCity>?) {
                super.onSuccess(data)
                // Callbacks can arrive after the view is detached, so each one returns before
                // touching the view.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                sortCities(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCities(null)
                // showNoData is true here, so an empty list shows the plain empty page rather than
                // a request-failed or network-error page.
                updateViewState(false, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCities(null)
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
                // With showNoData false, an empty list shows request-failed if the network is up,
                // and otherwise the network-error page.
                updateViewState(false, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCities(null)
                updateViewState(false, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.showCities(null)
                updateViewState(false, false)
            }
        })
    }

    private fun sortCities(cities: ArrayList<BeanCity>?) {
        TaskExecutor.getInstance().execute {
            // The pinyin conversion and sort run off the callback thread; a null or empty result
            // is treated as no data.
            val list = PinyinUtils.toPinyinList(cities)
            if (list != null && list.size > 0) {
                // Sorts the list in place by the entries' natural order.
                list.sort()
                handler?.post {
                    if (isDetached) {
                        return@post
                    }
                    view?.showCities(list)
                    updateViewState(true, false)
                }
            } else {
                handler.post {
                    view?.showCities(null)
                    updateViewState(true, true)
                }
            }
        }
    }

    private fun updateViewState(success: Boolean, showNoData: Boolean) {
        if (isDetached) {
            return
        }
        // Elvis binds tighter than the comparison, so a null view or adapter counts as zero items
        // and falls through to the empty-page branch.
        if (view?.adapter?.itemCount ?: 0 > 0) {
            view?.emptyView?.hide()
        } else {
            // 列表为空时根据网络状态显示对应的空页面
            view?.emptyView?.run {
                // Hidden first so that only the state chosen below is shown afterwards.
                hide()
                if (showNoData) {
                    showEmpty()
                } else {
                    if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        showRequestFailed()
                    } else {
                        showNetworkError()
                    }
                }
            }
        }
    }
}
