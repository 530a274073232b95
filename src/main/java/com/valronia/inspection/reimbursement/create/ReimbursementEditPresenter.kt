/*
 * Fetches a reimbursement detail and sends create, update or modify requests through the same
 * saveReimbursement call, reporting the results back to the attached view. Each public submit
 * method flattens the detail's year-check records into a comma-separated id string. The submit
 * methods differ only in the identifiers and selectType they pass to postSubmit. Every network
 * callback returns early if the presenter is detached; otherwise it hides the loading dialog
 * before notifying the view, and it toasts the callback's message when one is present.
 */
package com.valronia.inspection.reimbursement.create

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.bean.BeanReimbursementDetail

class ReimbursementEditPresenter : BasePresenter<ReimbursementCreateView>() {

    /**
     * A null body in onData counts as missing detail, which is the same outcome onResult reports,
     * so the edit screen closes either way.
     */
    fun fetchDetail(reimbursementId: String?) {
        val call = ServiceCache.getService(InspectionApi::class.java).getReimbursement(reimbursementId)
        callWhenReady(call)

        view?.showLoadingDialog(true)
        call?.enqueue(object :
            SimpleHttpCallback<BeanReimbursementDetail>(true, true) {
            override fun onData(detail: BeanReimbursementDetail?) {

                // The view may be detached by the time the response arrives, and returning here
                // avoids calling into it.
                if (isDetached) {
                    return
                }

                view?.hideLoading()
                detail?.let {
                    view?.onDetailLoaded(it)
                } ?: view?.onDetailMissing()
            }

            override fun onResult(code: Int?, error: Throwable?, flag: Boolean) {

                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onDetailMissing()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Creates a new record: the id and apply number are sent as empty strings, with selectType
     * "0".
     */
    fun submitCreate(detail: BeanReimbursementDetail?) {
        val yearCheckIds = buildYearCheckIds(detail)
        submitCreateWithDefaultType(
            detail?.baoxiaoApplyName,
            detail?.baoxiaoPayerType,
            detail?.baoxiaoAgentId,
            yearCheckIds
        )
    }

    private fun submitCreateWithDefaultType(
        baoxiaoApplyName: String?,
        baoxiaoPayerType: String?,
        baoxiaoAgentId: String?,
        baoxiaoYearcheckRecordIds: String
    ) {
        postSubmit("", "", baoxiaoApplyName, baoxiaoPayerType, baoxiaoAgentId, "0", baoxiaoYearcheckRecordIds)
    }

    /**
     * Sends the existing id and apply number along with selectType "0".
     */
    fun submitUpdate(detail: BeanReimbursementDetail?) {
        val yearCheckIds = buildYearCheckIds(detail)
        postUpdate(
            detail?.id,
            detail?.baoxiaoApplyNo,
            detail?.baoxiaoApplyName,
            detail?.baoxiaoPayerType,
            detail?.baoxiaoAgentId,
            yearCheckIds
        )
    }

    /**
     * Sends the same fields as submitUpdate, but postModify passes selectType "1" instead of "0".
     * This is the path taken after the submit confirmation.
     */
    fun submitModify(detail: BeanReimbursementDetail?) {
        val yearCheckIds = buildYearCheckIds(detail)
        postModify(
            detail?.id,
            detail?.baoxiaoApplyNo,
            detail?.baoxiaoApplyName,
            detail?.baoxiaoPayerType,
            detail?.baoxiaoAgentId,
            yearCheckIds
        )
    }

    private fun postUpdate(
        baoxiaoRecordIdStr: String?,
        baoxiaoApplyNo: String?,
        baoxiaoApplyName: String?,
        baoxiaoPayerType: String?,
        baoxiaoAgentId: String?,
        baoxiaoYearcheckRecordIds: String
    ) {
        postSubmit(
            baoxiaoRecordIdStr,
            baoxiaoApplyNo,
            baoxiaoApplyName,
            baoxiaoPayerType,
            baoxiaoAgentId,
            "0",
            baoxiaoYearcheckRecordIds
        )
    }

    private fun postModify(
        baoxiaoRecordIdStr: String?,
        baoxiaoApplyNo: String?,
        baoxiaoApplyName: String?,
        baoxiaoPayerType: String?,
        baoxiaoAgentId: String?,
        baoxiaoYearcheckRecordIds: String
    ) {
        postSubmit(
            baoxiaoRecordIdStr,
            baoxiaoApplyNo,
            baoxiaoApplyName,
            baoxiaoPayerType,
            baoxiaoAgentId,
            "1",
            baoxiaoYearcheckRecordIds
        )
    }

    /**
     * All three submit paths share this method. onData gives the view onSaveSuccess, while
     * onResult reports onSaveFailed and shows the message if there is one.
     */
    private fun postSubmit(
        baoxiaoRecordIdStr: String?,
        baoxiaoApplyNo: String?,
        baoxiaoApplyName: String?,
        baoxiaoPayerType: String?,
        baoxiaoAgentId: String?,
        selectType: String?,
        baoxiaoYearcheckRecordIds: String?
    ) {
        val call = ServiceCache.getService(InspectionApi::class.java).saveReimbursement(
            baoxiaoRecordIdStr,
            baoxiaoApplyNo,
            baoxiaoApplyName,
            baoxiaoPayerType,
            baoxiaoAgentId,
            selectType,
            baoxiaoYearcheckRecordIds
        )
        callWhenReady(call)

        view?.showLoadingDialog(true)
        call?.enqueue(object :
            SimpleHttpCallback<String>(true, true) {
            override fun onData(s: String?) {

                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSaveSuccess()
            }

            override fun onResult(code: Int?, error: Throwable?, flag: Boolean) {

                if (isDetached) {
                    return
                }

                view?.hideLoading()
                view?.onSaveFailed()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Joins the yearcheckId values in list order with commas and no trailing comma. For example,
     * ids 11, 12 and 13 give "11,12,13", and a null or empty list gives an empty string.
     */
    private fun buildYearCheckIds(detail: BeanReimbursementDetail?): String {
        // 年审记录ID
        val sb = StringBuilder()
        val records = detail?.vehicleYearcheckRecordDTOList
        if (records != null && !records.isEmpty()) {
            val size = records.size
            for (i in 0 until size) {
                sb.append(records[i].yearcheckId)
                if (i != size - 1) {
                    sb.append(",")
                }
            }
        }

        return sb.toString()
    }
}
