/*
 * Fetches the asset structure list for the owner picker and pushes it to CarOwnerListView. Each
 * load reads the current filterKeyword from the view, passes it to getStructAssetList, hands the
 * call to callWhenReady and enqueues it. Every callback first returns if the presenter is
 * detached, then hides the loading dialog.
 */
package com.valronia.thirdplatform.caruserandower.owner

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

class CarOwnerListPresenter : BasePresenter<CarOwnerListView>() {

    fun loadCarOwners(){
        // This is a plain let, not ?.let, so the request is sent even when the view or the keyword
        // is null, with a null filter.
        view?.filterKeyword.let {
            val call = ServiceCache.getService(OssAreaApi::class.java)
                .getStructAssetList(it)
            callWhenReady(call)
            call.enqueue(object : HttpCallback<ArrayList<BeanCarOwnerUser>>(true, true) {
                override fun onSuccess(data: ArrayList<BeanCarOwnerUser>?) {
                    if (isDetached) return
                    view?.hideLoading()
                    view?.showCarOwners(data)
                }

                override fun onError(t: Throwable) {
                    if (isDetached) return
                    view?.hideLoading()
                }

                // Only a failing response code shows the empty view; errors, empty bodies and
                // network failures just hide the loading dialog.
                override fun onCodeFailure(code: Int) {
                    if (isDetached) return
                    view?.hideLoading()
                    view?.showEmptyView()
                }

                override fun onBodyEmpty() {
                    if (isDetached) return
                    view?.hideLoading()
                }

                override fun onNetworkError() {
                    if (isDetached) return
                    view?.hideLoading()
                }
            })
        }
    }
}
