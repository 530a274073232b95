/*
 * Saves a vehicle record through the assets API and reports the outcome to the attached view.
 * saveCarInfo turns the form values into one Retrofit call, passes it to callWhenReady, then
 * enqueues it with an HttpCallback. Each callback returns at once if the presenter is detached,
 * and otherwise hides the loading indicator. Only the success path closes the page and posts an
 * EventSearchText built from carId to the default EventBus. The failure paths leave the page open,
 * and only a code failure shows a toast.
 */
package com.valronia.staff.assets.receive.car.edit.first.save

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.event.EventSearchText
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class CarInfoSavePresenter : BasePresenter<CarEditFirstSaveView>() {
    /**
     * A null carId is passed through unchanged and also reaches the success event; the non-null
     * DictItem parameters must be present before calling.
     */
    fun saveCarInfo(
        carId: String?,
        carStyle: DictItem?,
        outerColor: String?,
        innerColor: String?,
        vin: String,
        engineNo: String,
        fuelType: DictItem,
        outputVolume: DictItem,
        factory: String,
        model: String,
        environmentStandard: DictItem,
        authorizedCount: String,
        certificateImageUrl: String?,
        invoiceDate: DictItem,
        productLocation: String,
        saleName: String,
        invoiceTotalAmount: String,
        invoiceAmount: String,
        owner: DictItem,
        usePeople: DictItem,
        invoiceImageUrl: String?,
        rentPurpose: DictItem,
        oilType: DictItem,
        oilVolume: String,
        gearboxType: DictItem,//变速器类型
        driverType: DictItem,
        vanType: DictItem,
        doorCount: DictItem,
        seatMaterial: DictItem,
        airbagsNumber: DictItem,
        scrappedYears: DictItem,
        hasSkylight: DictItem,
        hasReversingImage: DictItem,
        hasReverseRadar: DictItem,
        hasNavigator: DictItem
    ) {
        // Dictionary fields send either code and name, name only, or code only; the has* flags
        // send just their code. carStyle is nullable, so its code and name go as null when absent,
        // while every non-null DictItem is read directly.
        val call: Call<BaseResponse<Any>> = ServiceCache.getService(AssetsApi::class.java).saveVehicle(carId,
            carStyle?.cldtCode, carStyle?.cldtName,
            outerColor, innerColor, vin, engineNo, fuelType.cldtName, outputVolume.cldtName,
            factory, model, environmentStandard.cldtName, authorizedCount, certificateImageUrl,
            invoiceDate.cldtName, productLocation, saleName, invoiceTotalAmount, invoiceAmount, owner.cldtCode, owner.cldtName, usePeople.cldtCode, usePeople.cldtName, invoiceImageUrl,
            rentPurpose.cldtCode, rentPurpose.cldtName, oilType.cldtName, oilVolume, gearboxType.cldtName,
            driverType.cldtName, vanType.cldtName, doorCount.cldtName, seatMaterial.cldtName,
            airbagsNumber.cldtName, scrappedYears.cldtName, hasSkylight.cldtCode, hasReversingImage.cldtCode, hasReverseRadar.cldtCode, hasNavigator.cldtCode)
        // The call is handed to callWhenReady before it is enqueued.
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                // This guard keeps a late response from touching the view or posting events after
                // the presenter has been detached.
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                // The toast appears only when the callback holds a non-null message; otherwise
                // success is silent.
                message?.let {
                    ToastUtils.showShort(it)
                }
                // The page closes before the event is posted, so subscribers react after the edit
                // screen is dismissed.
                view?.closePage()
                EventBus.getDefault().post(EventSearchText.create(carId))
            }

            // Errors only hide loading; no message is shown here.
            override fun onError(t: Throwable) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()

            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                message?.let {
                    // For example, code 9692 shows the message as a long toast, while any other
                    // code such as 500 shows a short one.
                    if (code == 9692) {
                        ToastUtils.showLong(it)
                    } else {
                        ToastUtils.showShort(it)
                    }
                }

            }

            // An empty body counts as a failure, not a success, so the page stays open and no
            // event is posted.
            override fun onBodyEmpty() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()

            }

            // Network failures likewise only hide loading, with no toast.
            override fun onNetworkError() {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }
}
