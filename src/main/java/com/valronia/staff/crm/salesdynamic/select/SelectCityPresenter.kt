/*
 * Loads the selectable areas, business structures or staff for the select screen, and submits a
 * chosen public pond for a clue. loadCities picks an endpoint from the view's select type and
 * stamps that type onto every returned bean, so the list can choose each row's label. It then
 * hands the list to the view. Both requests report back through HttpCallback overrides that first
 * stop if the presenter is detached, then hide loading. Load failures go through updateEmptyState,
 * which chooses between the list, a failure page, an empty page and a network-error page.
 */
package com.valronia.staff.crm.salesdynamic.select

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.log.Logger
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.NetworkUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.crm.CrmApi
import com.valronia.staff.crm.bean.BeanCityAndDepartmentAndStaffItem
import com.valronia.staff.crm.event.EventRefreshClue
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class SelectCityPresenter : BasePresenter<SelectCityView>() {



    companion object {

    }

    /**
     * Type 1 lists business structures. Type 2 lists staff filtered by the text and id, with a
     * fixed 1. Null, 0 and any other type list areas. id is only sent for type 2.
     */
    fun loadCities(id:String=""){
        val filter: String? = view?.getFilterText()
        val type: Int? = view?.getSelectType()
        var service: Call<BaseResponse<ArrayList<BeanCityAndDepartmentAndStaffItem>>>? =null
        if(null == type){
            service = ServiceCache.getService(CrmApi::class.java)
                .listStructAreas(filter)
        }else {
            when (type) {
                0 ->
                    service = ServiceCache.getService(CrmApi::class.java)
                        .listStructAreas(filter)
                1 ->
                    service = ServiceCache.getService(CrmApi::class.java)
                        .listStructBuss(filter)
                2 ->
                    service = ServiceCache.getService(CrmApi::class.java)
                        .listStaffByCityAndStates(filter,id, 1)
                else ->
                    service = ServiceCache.getService(CrmApi::class.java)
                        .listStructAreas(filter)
            }
        }
        callWhenReady(
            service
        )
        // The type is captured at request time, so each returned bean is stamped with the type
        // that was requested, even if the view's type changes before the reply arrives.
        val b = type
        service.enqueue(object : HttpCallback<ArrayList<BeanCityAndDepartmentAndStaffItem>>(true,true) {
            override fun onSuccess(data: ArrayList<BeanCityAndDepartmentAndStaffItem>?) {
                super.onSuccess(data)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()

                // A null body yields an empty list, which is still passed to showCityList rather
                // than treated as an error.
                var list = ArrayList<BeanCityAndDepartmentAndStaffItem>();
                data?.let {
                    for (bean in data) {
                        bean.selectType = b
                        list.add(bean)
                    }
                }
                view?.showCityList(list)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // error=true shows the request-failed page unless the adapter already holds rows.
                updateEmptyState(empty = false, error = true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                Logger.debug("SelectCityPresenter","失败code---$code")
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                if(!message.isNullOrEmpty()){
                    ToastUtils.showShort(message)
                }
                updateEmptyState(empty = false, error = true)

            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                updateEmptyState(empty = false, error = true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // error=false lets updateEmptyState check connectivity: offline gives the
                // network-error page, online gives the empty page.
                updateEmptyState(empty = false, error = false)
            }
        })

    }




    /**
     * Sends the clue with operation code 104 and the chosen pond id and name. Only success closes
     * the page. Every failure just hides the loading dialog, and a code failure also toasts the
     * server message when there is one.
     */
    fun submitSelection(clueId:Int?,publicId:String?,publicPondName:String?){
        view?.showLoadingDialog(true)
        ServiceCache.getService(CrmApi::class.java).operateCluePublicPond(clueId,
            104,publicId,publicPondName)
                .enqueue(object : HttpCallback<Any?>(true,true) {
                    override fun onSuccess(data: Any?) {
                        super.onSuccess(data)
                        if (isDetached()) {
                            return
                        }
                        view?.hideLoading()
                        // The refresh event is posted before closePage, so subscribers reload clue
                        // data even though this screen goes away.
                        EventBus.getDefault().post(EventRefreshClue.create())
                        view?.closePage()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        if (isDetached()) {
                            return
                        }
                        view?.hideLoading()
                    }
                    override fun onCodeFailure(code: Int) {
                        super.onCodeFailure(code)
                        if (isDetached()) {
                            return
                        }
                        view?.hideLoading()
                        if(!message.isNullOrEmpty()){
                            ToastUtils.showShort(message)
                        }

                    }
                    override fun onBodyEmpty() {
                        super.onBodyEmpty()
                        if (isDetached()) {
                            return
                        }
                        view?.hideLoading()
                    }
                    override fun onNetworkError() {
                        super.onNetworkError()
                        if (isDetached()) {
                            return
                        }
                        view?.hideLoading()
                    }
                })

    }



    /**
     * Existing rows always win: with itemCount above 0, the empty view is hidden and nothing else
     * is shown. Otherwise error selects the request-failed page first. Without error, an available
     * network means the result was empty; without a network, the network-error page shows. For
     * example, an empty list after onNetworkError while offline shows the network-error page.
     */
    private fun updateEmptyState(empty: Boolean, error: Boolean) {
        if (isDetached()) return
        val adapter = view?.getAdapter()
        if (adapter != null && adapter.itemCount > 0) {
            view!!.getEmptyViewManager()?.hide()
            return
        }
        val manager = view!!.getEmptyViewManager() ?: return
        manager.hide()
        when {
            error -> manager.showRequestFailed()
            NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) -> manager.showEmpty()
            else -> manager.showNetworkError()
        }
    }

}
