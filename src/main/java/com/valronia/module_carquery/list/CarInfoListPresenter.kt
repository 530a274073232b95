/*
 * Loads pages of vehicles that match the filters read from the view and fills the list adapter
 * with them, and separately fetches the filter drawer configuration. For each page, loadData reads
 * the keyword, owner, user, status and purpose values from the view. It hands the call to
 * callWhenReady before enqueueing it. Every callback returns early if the presenter is detached,
 * before it touches the view. Each outcome ends with onLoadComplete followed by hideLoading.
 */
package com.valronia.module_carquery.list

import com.valronia.recycler.PagingPresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.module_carquery.CarQueryApi
import com.valronia.module_carquery.bean.BeanCarInfoItem
import com.valronia.module_carquery.bean.BeanDrawerConfig

class CarInfoListPresenter : PagingPresenter<BeanCarInfoItem, CarInfoListView>() {

    override fun loadData(page: Int, pageSize: Int) {
        var searchKeyword = view?.getSearchKeyword()
        // Keywords shorter than four characters are sent as empty
        if (searchKeyword != null && searchKeyword.length < 4) {
            // A null keyword stays null; only short non-null keywords are blanked. For example,
            // AB1 becomes empty while AB12 is sent as typed.
            searchKeyword = ""
        }
        val carOwnerId = view?.getCarOwnerId()
        val carUserId = view?.getCarUserId()
        val operateStatuses = view?.getOperateStatuses()
        val leasePurposes = view?.getLeasePurposes()
        val call = ServiceCache.getService(CarQueryApi::class.java).searchVehicles(
            searchKeyword,
            carOwnerId,
            carUserId,
            operateStatuses,
            leasePurposes,
            page,
            pageSize
        )
        callWhenReady(call)
        call.enqueue(object : HttpCallback<PagingData<BeanCarInfoItem>>(true, true) {
            override fun onSuccess(data: PagingData<BeanCarInfoItem>?) {
                if (isDetached) {
                    return
                }
                // The first page replaces the adapter contents and sets the total shown by the
                // view, counting a missing total as 0. Later pages only append their results.
                if (page == firstPage()) {
                    view?.adapter?.replaceItems(data?.result)
                    view?.setTotalCount(data?.total ?: 0)
                } else {
                    view?.adapter?.addItems(data?.result)
                }
                // On success the server total is passed to isPageInRange, while the failure
                // callbacks pass 0 instead. Of the failure callbacks, only onError passes true as
                // the last argument to onLoadComplete.
                onLoadComplete(page, true, isPageInRange(true, data?.total), false)
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), true)
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onBodyEmpty() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached) return
                onLoadComplete(page, false, isPageInRange(false, 0), false)
                view?.hideLoading()
            }
        })
    }

    /**
     * Fetches the options for the filter drawer. Unlike in loadData, each callback first runs the
     * base HttpCallback handling. Only the success path hands the config, which may be null, to
     * the view.
     */
    fun loadDrawerConfig() {
        val call = ServiceCache.getService(CarQueryApi::class.java).getDrawerConfig()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<BeanDrawerConfig>(true, true) {
            override fun onSuccess(config: BeanDrawerConfig?) {
                super.onSuccess(config)
                if (isDetached) return
                view?.hideLoading()
                view?.showDrawerConfig(config)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached) return
                view?.hideLoading()
                // On a code failure, the callback's message is shown as a short toast when it is
                // non-empty.
                if (!message.isNullOrEmpty()) {
                    ToastUtils.showShort(message)
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    companion object
}
