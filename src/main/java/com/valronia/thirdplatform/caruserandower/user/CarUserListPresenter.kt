/*
 * Requests the company list from OssAreaApi, filtered by the view's current keyword, and sends the
 * outcome back to the view. Every callback first returns if the presenter is detached, so a closed
 * page is never touched. Each remaining path hides the loading state. Only a success fills the
 * list, and only onCodeFailure shows the empty state. Errors, empty bodies and network failures
 * leave the current rows on screen.
 */
package com.valronia.thirdplatform.caruserandower.user

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.thirdplatform.OssAreaApi
import com.valronia.thirdplatform.caruserandower.bean.BeanCarOwnerUser

/**
 * 机头所属公司列表数据加载
 */
class CarUserListPresenter : BasePresenter<CarUserListView>() {

    fun loadCarUsers() {
        // This is null when no view is attached, and the null goes into the request as the
        // keyword.
        val keyword = view?.getKeyword()
        ServiceCache.getService(OssAreaApi::class.java).getStructAssetList(keyword)
                .let {
                    // The call is handed to callWhenReady before enqueue, and the same call object
                    // is returned so the chain can continue.
                    callWhenReady(it)
                    it
                }.enqueue(object : HttpCallback<ArrayList<BeanCarOwnerUser>>(true, true) {

                    override fun onSuccess(data: ArrayList<BeanCarOwnerUser>?) {
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                        // The data may be null; it is passed on as it is for the adapter to
                        // handle.
                        view?.showCarUsers(data)
                    }

                    override fun onError(t: Throwable) {
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                    }

                    override fun onCodeFailure(errorCode: Int) {
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                        view?.showEmpty()
                    }

                    override fun onBodyEmpty() {
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                    }

                    override fun onNetworkError() {
                        if (isDetached) {
                            return
                        }
                        view?.hideLoading()
                    }
                })
    }
}
