/*
 * Sends the edited transfer to the server and reports the result to the view. submitTransfer first
 * shows a loading dialog, then builds the saveTransferInfo call, passes it to callWhenReady and
 * enqueues it. Each callback returns at once if the presenter is detached; otherwise it hides the
 * loading dialog. On success it also shows a toast, posts an EventTransferCar for the transfer and
 * car on EventBus, and closes the page.
 */
package com.valronia.staff.assets.transfer.edit.save

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.core.toast.ToastUtils
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.event.EventTransferCar
import org.greenrobot.eventbus.EventBus

internal class TransferCarEditSavePresenter : BasePresenter<TransferCarEditSaveView>() {
    fun submitTransfer(transferNo: String, carId: String,
                       carNumber: String, useType: DictItem, color: DictItem, commission: String,
                       drivingLicenseUrl: String, rcPageUrl: String, rcChangePageUrl: String,
                       registerDate: DictItem?, isImport: DictItem?, companyOwner: DictItem?) {
        getView()?.showLoadingDialog(true)
        // Use type, colour and register date go only by name, while import and company owner send
        // both code and name; the nullable ones become null for non-e-warehouse trades.
        val call = ServiceCache.getService(AssetsApi::class.java).saveTransferInfo(transferNo, carId,
                carNumber, useType.cldtName, color.cldtName, commission,
                drivingLicenseUrl, rcPageUrl, rcChangePageUrl, registerDate?.cldtName,
                isImport?.cldtCode, isImport?.cldtName,
                companyOwner?.cldtCode, companyOwner?.cldtName)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                // Checked first in every callback, so a response arriving after the view is
                // detached changes nothing on screen.
                if (isDetached()) {
                    return
                }
                ToastUtils.showShort(R.string.assets_transfer_completed_success)
                getView()?.hideLoading()

                // The event is posted before closePage, so subscribers hear of the change while
                // this page is still open.
                val event = EventTransferCar.create(transferNo, carId)
                EventBus.getDefault().post(event)
                getView()?.closePage()
            }

            override fun onError(throwable: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Copies the callback's message into a local, and a toast appears only when it is
                // non-null.
                val message = message
                if (message != null) {
                    ToastUtils.showShort(message)
                }
            }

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
}
