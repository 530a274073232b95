/*
 * Drives the first-upload step of editing a received car: it sends certificate and invoice images
 * to OCR, loads the car detail and turns it into form rows, and fetches a style's configuration.
 * Each public method follows the same pattern: show a blocking loading dialog, build a call from
 * the cached AssetsApi service, pass it to callWhenReady, then enqueue it. Every callback branch
 * first returns when the presenter is detached and otherwise hides the loading dialog. Results
 * reach the screen only through EditFirstUploadView methods, and the URL or selection arguments
 * are echoed back so the view can match each result to its request.
 */
package com.valronia.staff.assets.receive.car.edit.first.upload

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.R
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.bean.CarStyleConfig
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrCertificate
import com.valronia.staff.assets.bean.OcrInvoice
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

/**
 * 编辑接车-第一次上传：Presenter
 * - OCR 识别车辆证书和购置发票
 * - 加载车辆详情并构建表单回填数据
 */
class EditFirstUploadPresenter : BasePresenter<EditFirstUploadView>() {

    /** OCR 识别车辆证书 */
    fun recognizeCertificate(url: String) {
        // Every callback branch below that runs while attached calls hideLoading, so a new branch
        // must do the same or the dialog stays on screen.
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).recognizeCertificate(6, url)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrCertificate>(false, true) {
            override fun onSuccess(body: OcrCertificate?) {
                // The detached check comes first in each branch, so no view or toast work happens
                // after the presenter is detached.
                if (isDetached()) return
                view?.hideLoading()
                // The body may be null and is passed on as is, together with the original url, so
                // the view can tie the result to the uploaded image.
                view?.onCertificateRecognized(body, url)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.assets_certificate_ocr_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                // message is the callback's own property, not a parameter; when it is null, the
                // generic certificate failure text is shown instead, so a failing code with no
                // message still shows assets_certificate_ocr_failure.
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.assets_certificate_ocr_failure)
                }
            }

            // An empty body and a network error only close the loading dialog: no toast and no
            // view callback follow, so the view is not told that recognition ended.
            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /** OCR 识别购置发票 */
    fun recognizeInvoice(url: String) {
        // This method mirrors recognizeCertificate step for step; only the API call, result type,
        // view callback and fallback failure string differ, so a change to one flow has to be
        // repeated in the other to keep them alike.
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).recognizeInvoice(6, url)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<OcrInvoice>(false, true) {
            override fun onSuccess(body: OcrInvoice?) {
                if (isDetached()) return
                view?.hideLoading()
                view?.onInvoiceRecognized(body, url)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) return
                view?.hideLoading()
                ToastUtils.showShort(R.string.assets_invoice_ocr_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) return
                view?.hideLoading()
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.assets_invoice_ocr_failure)
                }
            }

            override fun onBodyEmpty() {
                if (isDetached()) return
                view?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /** 加载车辆详情，构建表单回填数据 */
    fun loadCarDetail(carNo: String) {
        view?.showLoadingDialog(true)

        val call = ServiceCache.getService(AssetsApi::class.java).getReceiveCarDetail(carNo)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<ReceiveCarDetail>(true, true) {
            override fun onData(item: ReceiveCarDetail?) {
                if (isDetached()) return
                view?.hideLoading()
                // A null detail is dropped after the loader is hidden, so showCarDetail is never
                // called with null even though the view method accepts null.
                if (item == null) return
                view?.showCarDetail(item, buildFormFields(item))
            }

            // Only the loading dialog is closed here; nothing else is reported to the view on this
            // path.
            override fun onResult(code: Int?, error: Throwable?, noNetworkError: Boolean) {
                if (isDetached()) return
                view?.hideLoading()
            }
        })
    }

    /** 根据车辆详情构建第一上传表单回填数据列表 */
    private fun buildFormFields(item: ReceiveCarDetail): ArrayList<AssetItem> {
        // Rows are added in a fixed order: car number, purchase contract, purchase type, wait
        // code, batch number, model. Missing string fields become empty strings, so all six rows
        // are always present; for example, a detail whose batchNo is null still yields six rows
        // with an empty batch value.
        val formFields = arrayListOf<AssetItem>()
        formFields.add(AssetItem.create(R.string.assets_car_car_no, item.vehicleSerialNo ?: ""))
        formFields.add(AssetItem.create(R.string.assets_car_purchase_contract, item.purchaseContractNo ?: ""))
        formFields.add(AssetItem.create(R.string.assets_car_purchase_type, item.getPurchaseTypeString()))
        formFields.add(AssetItem.create(R.string.assets_car_purchase_wait, item.waitPurchaseCode ?: ""))
        formFields.add(AssetItem.create(R.string.assets_car_batch_no, item.batchNo ?: ""))
        formFields.add(AssetItem.create(R.string.assets_car_car_model, item.vehicleModelName ?: ""))
        return formFields
    }

    /** 加载车型配置信息，并将结果回调给 View */
    fun loadStyleConfig(
        carId: String,
        style: DictItem,
        outerColor: DictItem,
        innerColor: DictItem,
        certificateImageUrl: String,
        invoiceImageUrl: String
    ) {
        view?.showLoadingDialog(true)

        // Only the style's cldtCode is sent; the colour selections and image URLs never go to the
        // server and are only carried through to the view.
        val call = ServiceCache.getService(AssetsApi::class.java).getCarStyleConfig(style.cldtCode)
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<CarStyleConfig>(false, false) {
            override fun onData(item: CarStyleConfig?) {
                if (isDetached()) return
                view?.hideLoading()
                // success is true even when item is null, so the view has to handle a null config
                // on the success path.
                view?.onCarStyleLoaded(
                    true, item, carId, style, outerColor, innerColor,
                    certificateImageUrl, invoiceImageUrl
                )
            }

            override fun onResult(code: Int?, error: Throwable?, noNetworkError: Boolean) {
                if (isDetached()) return
                view?.hideLoading()
                // On this path the view gets success=false and a null config with the same echoed
                // arguments, so it still has the user's selections.
                view?.onCarStyleLoaded(
                    false, null, carId, style, outerColor, innerColor,
                    certificateImageUrl, invoiceImageUrl
                )
            }
        })
    }
}
