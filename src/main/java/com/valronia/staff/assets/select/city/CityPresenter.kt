/*
 * Fetches the area list for a filter text and hands it to the attached CityListView. Every outcome
 * clears the loading dialog opened at the start, then delivers either the list or null. Each
 * callback stops early once the view has detached.
 */
package com.valronia.staff.assets.select.city

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.BeanCityItem

class CityPresenter : BasePresenter<CityListView>() {

    companion object {

        private const val TAG = "SelectCityPresenter"

    }

    fun loadCities(filterText: String?) {
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).getAreaList(filterText)

        callWhenReady(call)

        // All four failure paths deliver null, so the view switches to its empty state instead of
        // keeping old results.
        call.enqueue(object : HttpCallback<ArrayList<BeanCityItem>>(true, true) {
            override fun onSuccess(cities: ArrayList<BeanCityItem>?) {
                super.onSuccess(cities)
                // The detach check comes after the super call, so base handling still runs when
                // the page is gone.
                if (isDetached()) return
                view?.hideLoading()
                view?.onCitiesLoaded(cities)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) return
                view?.hideLoading()
                view?.onCitiesLoaded(null)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                // Logged before the detach check, so failure codes are recorded even when no view
                // is left.
                Logger.debug(TAG, "失败code---" + code)
                if (isDetached()) return
                view?.hideLoading()
                view?.onCitiesLoaded(null)
                // Only a non-empty server message is toasted; otherwise the failure shows only as
                // the empty view.
                if (message != null && !message!!.isEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) return
                view?.hideLoading()
                view?.onCitiesLoaded(null)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) return
                view?.hideLoading()
                view?.onCitiesLoaded(null)
            }
        })
    }
}
