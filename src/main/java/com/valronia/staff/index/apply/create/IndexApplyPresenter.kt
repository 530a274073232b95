/*
 * Sends a create or edit form to the server and loads one application's detail for
 * IndexApplyEditActivity. Both submit methods build the same saveOrUpdateIndexApplication call
 * from detail.carIndexApplication. They differ only in the literal passed before indexTotalNum:
 * "1" for new and "2" for edit. Every request is handed to callWhenReady and a loading dialog is
 * shown. The SimpleHttpCallback hides the dialog on each outcome unless isDetached is set.
 */
package com.valronia.staff.index.apply.create

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexApplyDetail
import retrofit2.Call

class IndexApplyPresenter : BasePresenter<IndexApplyCreateView>() {



    /**
     * If detail or its carIndexApplication is null, every argument is null except "1". The two
     * status counts are turned into strings only when present, so a null count is sent as null
     * rather than as the text "null".
     */
    fun submitAsNew(detail: BeanIndexApplyDetail?) {
        val call = ServiceCache.getService(IndexApi::class.java).saveOrUpdateIndexApplication(
                detail?.carIndexApplication?.id,
                detail?.carIndexApplication?.applicationIndexCity,
                detail?.carIndexApplication?.applicationIndexCityName,
                detail?.carIndexApplication?.applicationIndexStructId,
                detail?.carIndexApplication?.applicationIndexStructName,
                detail?.carIndexApplication?.useType,
                detail?.carIndexApplication?.billNumber,
                detail?.carIndexApplication?.operatingStatusNum?.toString(),
                detail?.carIndexApplication?.nonOperatingStatusNum?.toString(),
                "1",
                detail?.carIndexApplication?.indexTotalNum,
                detail?.carIndexApplication?.indexType
        )
        submitApplicationDetail(call)
    }


    fun submitAsEdit(detail: BeanIndexApplyDetail?) {
        val call = ServiceCache.getService(IndexApi::class.java).saveOrUpdateIndexApplication(
                detail?.carIndexApplication?.id,
                detail?.carIndexApplication?.applicationIndexCity,
                detail?.carIndexApplication?.applicationIndexCityName,
                detail?.carIndexApplication?.applicationIndexStructId,
                detail?.carIndexApplication?.applicationIndexStructName,
                detail?.carIndexApplication?.useType,
                detail?.carIndexApplication?.billNumber,
                detail?.carIndexApplication?.operatingStatusNum?.toString(),
                detail?.carIndexApplication?.nonOperatingStatusNum?.toString(),
                "2",
                detail?.carIndexApplication?.indexTotalNum,
                detail?.carIndexApplication?.indexType
        )
        submitApplicationDetail(call)
    }


    /**
     * onData ends in onSaveSuccess. onResult shows the callback's message when it is non-empty and
     * then calls onSaveFailure without looking at code, error or success.
     */
    private fun submitApplicationDetail(call: Call<BaseResponse<Any>>?) {
        this@IndexApplyPresenter.callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<Any>(true, true) {
            override fun onData(t: Any?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                view?.onSaveSuccess()
            }

            override fun onResult(code: Int?, error: Throwable?, success: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.onSaveFailure()
            }
        })
    }


    /**
     * A loaded detail goes to showDetail. A null detail, or any onResult that gets past the detach
     * check, goes to showEmpty, which IndexApplyEditActivity uses to close the page. onResult
     * first shows the callback's message as a toast when it is non-empty.
     */
    fun loadDetail(indexId: String?) {
        val call = ServiceCache.getService(IndexApi::class.java).getIndexApplyDetail(indexId)
        this@IndexApplyPresenter.callWhenReady(call)
        view?.showLoadingDialog(true)
        call?.enqueue(object : SimpleHttpCallback<BeanIndexApplyDetail>(true, true) {
            override fun onData(t: BeanIndexApplyDetail?) {
                handleDetail(t)
            }

            fun handleDetail(detail: BeanIndexApplyDetail?) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (detail == null) {
                    view?.showEmpty()
                } else {
                    view?.showDetail(detail)
                }
            }

            override fun onResult(code: Int?, error: Throwable?, success: Boolean) {
                if (isDetached) {
                    return
                }
                view?.hideLoading()
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShort(message)
                }
                view?.showEmpty()
            }
        })
    }
}
