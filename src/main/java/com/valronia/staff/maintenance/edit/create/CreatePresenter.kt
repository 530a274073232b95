/*
 * Sends a new repair order to the maintenance API through one of three endpoints and reports the
 * outcome to the attached screen. Each submit method builds a call on the service ServiceCache
 * returns, passes it to callWhenReady, shows a blocking loading dialog and enqueues it. onData
 * forwards the result to the listener method that matches the endpoint, while onResult hides the
 * dialog and toasts any message. UI work is skipped when the view is null or detached. Attachments
 * travel as one string, so callers run serializeImages on their image list first.
 */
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

open class CreatePresenter : BasePresenter<CreateResultListener>() {

    /**
     * Turns the attachment list into the single string the submit methods take as attachments.
     */
    fun serializeImages(list: ArrayList<BeanImageAttachments>?): String? {
        // The returned string is passed unchanged as the attachments argument of any submit
        // method.
        return MaintenanceUtils.toJson(list)
    }

    /**
     * Sends no insurance report numbers or signature. Success goes to onCreateSuccessWithoutImages.
     */
    fun submitCreateSimple(vehicleSerialNo: String?, constructionType: String?, mileage: String?,
                           reportDescription: String?, garageId: String?, isInFactory: String?, attachments: String?) {
        // Uses the createCooperative endpoint, which sends only vehicle, mileage, description,
        // garage id, in-factory flag and attachments.
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createCooperative(vehicleSerialNo, constructionType, mileage, reportDescription,
                garageId, isInFactory, attachments)
        callWhenReady(call)
        // The dialog opens before enqueue, so both callback paths below have to hide it.
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                // The isAttached check keeps a late response from touching a closed screen; a null
                // view compares unequal to true and is skipped as well.
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    view?.onCreateSuccessWithoutImages(success)
                }
            }

            // Hides the dialog whatever the code or error, then shows the callback's message only
            // when it is non-empty.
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
    fun submitCreate(vehicleSerialNo: String?, constructionType: String?, trafficInsuranceReportNo: String?,
                     commercialConstructionReportNo: String?, mileage: String?, reportDescription: String?,
                     sendRepairName: String?, sendRepairPhone: String?, sendSignature: String?,
                     receptionFactoryInMileage: String?, attachments: String?) {
        // receptionFactoryInMileage and attachments are already-serialized strings, not lists.
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createMaintenance(vehicleSerialNo, constructionType, trafficInsuranceReportNo, commercialConstructionReportNo, mileage,
                reportDescription, sendRepairName, sendRepairPhone, sendSignature, receptionFactoryInMileage, attachments)
        // Same sequence as submitCreateSimple; only the endpoint, the wider argument set and the
        // success callback differ.
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    // This variant reports through onCreateSuccess, which the accident repair shop
                    // screen overrides.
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
     * The widest variant. Besides attachments and signature, it carries city, garage and invoice
     * fields. Success goes to onCreateSuccessFull.
     */
    fun submitCreateFull(vehicleSerialNo: String?, constructionType: String?, trafficInsuranceReportNo: String?, commercialConstructionReportNo: String?,
                         mileage: String?, reportDescription: String?, constructionCityCode: String?, constructionCityName: String?,
                         garageName: String?, garageAddress: String?, garagePhone: String?,
                         sendSignature: String?, receptionFactoryInMileage: String?, contructionInvoiceType: String?,
                         contructionInvoiceOpenType: String?, contructionInvoiceRate: String?, attachments: String?) {
        // Uses createNonCooperative, which sends city, garage name, address and phone plus invoice
        // type, open type and rate in place of a garage id.
        val call = ServiceCache.getService(MaintenanceApi::class.java)
            .createNonCooperative(vehicleSerialNo, constructionType, trafficInsuranceReportNo, commercialConstructionReportNo, mileage, reportDescription,
                constructionCityCode, constructionCityName, garageName, garageAddress, garagePhone,
                sendSignature, receptionFactoryInMileage, contructionInvoiceType, contructionInvoiceOpenType, contructionInvoiceRate, attachments)
        callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanCreateSuccess>(true, true) {
            override fun onData(data: BeanCreateSuccess?) {
                handleSuccess(data)
            }

            fun handleSuccess(success: BeanCreateSuccess?) {
                if (view?.isAttached() == true) {
                    view?.hideLoading()
                    // A screen that does not override onCreateSuccessFull gets the base no-op, so
                    // the dialog closes with no further feedback.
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
