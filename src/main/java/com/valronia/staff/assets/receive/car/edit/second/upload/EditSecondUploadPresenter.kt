/*
 * Loads the car detail and runs driving-license OCR for the upload screen, passing results back
 * through EditSecondUploadView. Each request shows a loading dialog and enqueues its call. Every
 * callback returns early when the presenter is detached and otherwise hides the dialog.
 */
package com.valronia.staff.assets.receive.car.edit.second.upload

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.R
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

class EditSecondUploadPresenter : BasePresenter<EditSecondUploadView>() {

    /**
     * On success the view gets the OCR result together with the same URL it was given. An empty
     * body or a network error only hides the dialog, with no toast and no change to the view.
     */
    fun loadDrivingLicenseOcr(url: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java).recognizeDrivingLicense(5, 1, url)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrDrivingLicense>(false, true) {
            override fun onSuccess(bean: OcrDrivingLicense?) {
                if (isDetached) return
                view?.hideLoading()
                view?.showDrivingLicense(bean, url)
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.assets_driving_license_ocr_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached) return
                view?.hideLoading()
                // A server message takes priority over the generic OCR failure text.
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.assets_driving_license_ocr_failure)
                }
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

    fun loadCarDetail(carNo: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(AssetsApi::class.java)
            .getReceiveCarDetail(carNo)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<ReceiveCarDetail>(true, true) {
            override fun onData(bean: ReceiveCarDetail?) {
                if (isDetached) return
                view?.hideLoading()
                // A null detail leaves the screen's fields unset, so the next button will later
                // report the owner as missing.
                if (bean == null) return
                view?.showCarDetail(bean, buildItemList(bean))
            }

            // Hides the loading dialog on the result path too, whatever the success flag says.
            override fun onResult(code: Int?, msg: Throwable?, isSuccessful: Boolean) {
                if (isDetached) return
                view?.hideLoading()
            }
        })
    }

    /**
     * Builds twelve rows in a fixed display order. Null fields become empty strings so every row
     * is still shown, and the purchase type text comes from the bean's own getter.
     */
    private fun buildItemList(bean: ReceiveCarDetail): ArrayList<AssetItem> {
        val arrayList: ArrayList<AssetItem> = ArrayList()
        arrayList.add(AssetItem.create(R.string.assets_car_car_no, bean.vehicleSerialNo ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_purchase_contract, bean.purchaseContractNo ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_purchase_type, bean.getPurchaseTypeString()))
        arrayList.add(AssetItem.create(R.string.assets_car_purchase_wait, bean.waitPurchaseCode ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_batch_no, bean.batchNo ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_car_model, bean.vehicleModelName ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_style, bean.configpackName ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_outer_color, bean.vehicleColor ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_inner_color, bean.vehicleInColor ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_buy_price, bean.preferentialPrice ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_vin, bean.vehicleVin ?: ""))
        arrayList.add(AssetItem.create(R.string.assets_car_engine_no, bean.engineNum ?: ""))
        return arrayList
    }

}
