/*
 * Performs the network work for the upload screen and reports results through
 * TransferCarEditUploadView. loadCarInfo fetches the transfer's car info and turns it into display
 * rows. recognizeDrivingLicense runs OCR on an already-uploaded image URL. Both calls show a
 * loading dialog first, register the call with callWhenReady, and in every callback return early
 * once the presenter is detached before hiding the loading dialog.
 */
package com.valronia.staff.assets.transfer.edit.upload

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.TransferCarEditInfo
import com.valronia.staff.assets.item.AssetItem

class TransferCarEditUploadPresenter : BasePresenter<TransferCarEditUploadView>() {

    fun loadCarInfo(transferNo: String, carId: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java).getTransferCarEditInfo(transferNo, carId)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<TransferCarEditInfo>(true, true) {
            override fun onResult(code: Int?, throwable: Throwable?, success: Boolean) {
                // The loading dialog is hidden here and again in onData, so either callback alone
                // is enough to clear it.
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onData(data: TransferCarEditInfo?) {
                if (isDetached()) return
                view?.hideLoading()
                // Null data leaves the view untouched, so the slots keep whatever they showed
                // before.
                if (data == null) return
                view?.onCarInfoLoaded(data, buildCarInfoItems(data))
            }
        })
    }

    fun recognizeDrivingLicense(imageUrl: String, saveAfterRecognize: Boolean) {
        view?.showLoadingDialog(true)
        // The two integer arguments are passed unchanged along with the image URL.
        val call = ServiceCache.getService(AssetsApi::class.java).recognizeDrivingLicense(5, 1, imageUrl)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrDrivingLicense>(false, true) {
            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onSuccess(data: OcrDrivingLicense?) {
                if (isDetached()) return
                view?.hideLoading()
                // The OCR result may be null and is still forwarded together with the URL, so the
                // view stores the URL even without recognized fields.
                view?.onDrivingLicenseResult(data, imageUrl, saveAfterRecognize)
            }

            override fun onError(throwable: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.assets_driving_license_ocr_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                // Prefers the callback's message text and falls back to the generic OCR-failure
                // string when it is null.
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.assets_driving_license_ocr_failure)
                }
            }

            // Only hides the loading dialog: no toast is shown and the view is not notified, so
            // the driving license URL is not stored.
            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /**
     * Builds five label/value rows in a fixed order. Null fields become "", so every row is always
     * present.
     */
    private fun buildCarInfoItems(info: TransferCarEditInfo): ArrayList<AssetItem> {
        val items = ArrayList<AssetItem>()
        items.add(AssetItem.CREATOR.create(R.string.assets_transfer_car_info_transfer_no, info.vehicleLicenseTransferNo ?: ""))
        items.add(AssetItem.CREATOR.create(R.string.assets_transfer_car_info_no, info.vehicleSerialNo ?: ""))
        items.add(AssetItem.CREATOR.create(R.string.assets_transfer_car_info_vin, info.vehicleVin ?: ""))
        items.add(AssetItem.CREATOR.create(R.string.assets_transfer_car_info_type, info.vehicleModelName ?: ""))
        items.add(AssetItem.CREATOR.create(R.string.assets_transfer_car_info_old_number, info.oldVehicleLicense ?: ""))
        return items
    }
}
