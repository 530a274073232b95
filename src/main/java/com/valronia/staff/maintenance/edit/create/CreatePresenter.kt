package com.valronia.staff.maintenance.edit.create

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanCreateSuccess
import com.valronia.staff.maintenance.bean.BeanImageAttachments
import com.valronia.staff.maintenance.MaintenanceUtils

/**
 * The three submit methods follow one flow: enqueue the call, then update the view only while it
 * is still attached. Each success lands in a different CreateResultListener callback.
 */
open class CreatePresenter : BasePresenter<CreateResultListener>() {

    /**
     * Turns the attachment list into the single string the submit methods take as requestImages.
     */
    fun serializeImages(list: ArrayList<BeanImageAttachments>?): String? {
        return MaintenanceUtils.toJson(list)
    }

    /**
     * Sends no business type, signature or images. Success goes to onCreateSuccessWithoutImages.
     */
    fun submitCreateSimple(carSerialNo: String?, carInsurance: String?, businessInsurance: String?,
                           mileage: String?, accidentReason: String?, identityCardNo: String?, identityCardPhoneNo: String?) {
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createCooperative(carSerialNo, carInsurance, businessInsurance, mileage,
                accidentReason, identityCardNo, identityCardPhoneNo)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        // Arguments are positional and every one is a nullable String, so a swapped pair still
        // compiles.
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                // The response can arrive after the screen has closed. This check keeps
                // hideLoading and the callback off a detached view.
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.onCreateSuccessWithoutImages(success)
                }
            }

            // A toast is shown only when message is non-empty, so a result without text just hides
            // the loading indicator.
            override fun onResult(code: Int?, error: Throwable?, push: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * 维修单提交接口
     */
    fun submitCreate(carSerialNo: String?, businessType: String?, carInsurance: String?,
                     businessInsurance: String?, mileage: String?, accidentReason: String?,
                     identityCardNo: String?, identityCardPhoneNo: String?, customerSign: String?,
                     mileageImages: String?, requestImages: String?) {
        // mileageImages and requestImages are already-serialized strings, not lists.
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createMaintenance(carSerialNo, businessType, carInsurance, businessInsurance, mileage,
                accidentReason, identityCardNo, identityCardPhoneNo, customerSign, mileageImages, requestImages)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    // onCreateSuccess is the callback for this variant. The screen must override
                    // it to react, since the base class leaves it empty.
                    view?.onCreateSuccess(success)
                }
            }

            override fun onResult(code: Int?, error: Throwable?, push: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * The widest variant. Besides images and signature, it carries accident, repair-address and
     * insurance fields. Success goes to onCreateSuccessFull.
     */
    fun submitCreateFull(carSerialNo: String?, caemType: String?, carInsurance: String?, businessInsurance: String?,
                         mileage: String?, accidentReason: String?, identityCardNo: String?, identityCardPhoneNo: String?,
                         accidentPersonName: String?, accidentPersonPhone: String?, sendRepairAddressName: String?,
                         sendRepairPersonName: String?, sendRepairPersonPhone: String?, customerSign: String?,
                         mileageImages: String?, requestImages: String?, insuranceName: String?) {
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createNonCooperative(carSerialNo, caemType, carInsurance, businessInsurance, mileage, accidentReason,
                identityCardNo, identityCardPhoneNo, accidentPersonName, accidentPersonPhone, sendRepairAddressName,
                sendRepairPersonName, sendRepairPersonPhone, customerSign, mileageImages, requestImages, insuranceName)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.onCreateSuccessFull(success)
                }
            }

            override fun onResult(code: Int?, error: Throwable?, push: Boolean) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.showShort(message)
                }
            }
        })
    }
}
