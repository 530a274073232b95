/*
 * Sends the completed second-hand vehicle form to AssetsApi and turns the outcome into view
 * updates. saveCarInfo shows a loading dialog, flattens the DictItem arguments into code and name
 * fields, and enqueues the call. Each callback first checks whether the view is detached and
 * otherwise hides the loading dialog. Only success closes the page and broadcasts the car id on
 * EventBus.
 */
package com.valronia.staff.assets.receive.car.edit.second.save

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.event.EventKeyword
import org.greenrobot.eventbus.EventBus

internal class EditSecondSavePresenter : BasePresenter<EditSecondSaveView>() {

    fun saveCarInfo(
        carId: String,
        usageNature: DictItem,
        plateNumber: String,
        carLicenseOwner: DictItem,
        vin: String,
        registerDate: DictItem,
        plateNumberColor: DictItem,
        ownerShop: DictItem,
        useDepartment: DictItem,
        imported: DictItem,
        drivingLicenseUrl: String,
        rcImageUrl: String
    ) {
        var view = getView()
        view?.showLoadingDialog(true)

        // Dict fields are mapped unevenly. Usage nature, owner shop and use department send both
        // code and name. License owner, register date and plate color send only the name, and the
        // import flag sends only the code.
        val call = ServiceCache.getService(AssetsApi::class.java)
            .saveSecondHandVehicle(
                carId,
                usageNature.cldtCode,
                usageNature.cldtName,
                plateNumber,
                carLicenseOwner.cldtName,
                vin,
                registerDate.cldtName,
                plateNumberColor.cldtName,
                ownerShop.cldtCode,
                ownerShop.cldtName,
                useDepartment.cldtCode,
                useDepartment.cldtName,
                imported.cldtCode,
                drivingLicenseUrl,
                rcImageUrl
            )
        callWhenReady(call)
        call.enqueue(object :
            HttpCallback<Any?>(
                true,
                true
            ) {
            override fun onSuccess(response: Any?) {
                // Once the view has detached, callbacks return without touching it or showing
                // toasts.
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                message?.let { ToastUtils.showShort(it) }
                getView()?.closePage()
                // The event is posted after the page is closed and carries carId.
                EventBus.getDefault().post(EventKeyword.create(carId))
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return;
                }
                getView()?.hideLoading()
                // code 9632 is answered with the duplicate-car prompt instead of a toast
                if (code != 9632) {
                    message?.let { ToastUtils.showShort(it) }
                } else {
                    getView()?.showDuplicateCar()
                }
            }

            // An empty body and a network failure only hide the loading dialog, with no message
            // shown.
            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

        })
    }

    companion object
}
