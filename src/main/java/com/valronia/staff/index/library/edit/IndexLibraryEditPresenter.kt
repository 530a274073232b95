/*
 * Handles the network side of the edit screen: loading an index detail by id, and saving the
 * edited detail through saveOrUpdateIndex. Each method shows the loading dialog and queues the
 * call. Its callbacks hide the dialog and report to the IndexLibraryEditView. Callbacks return
 * early once the presenter is detached, so a closed screen is not touched.
 */
package com.valronia.staff.index.library.edit

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.index.IndexApi
import com.valronia.staff.index.bean.BeanIndexDetail

class IndexLibraryEditPresenter : BasePresenter<IndexLibraryEditView>() {


    fun loadDetail(id: String?) {
        val api = ServiceCache.getService(IndexApi::class.java)
        val c = api.getIndexDetail(id)
        callWhenReady(c)
        view?.showLoadingDialog(true)
        c?.enqueue(
            object : SimpleHttpCallback<BeanIndexDetail?>(
                true,
                true
            ) {
                override fun onData(data: BeanIndexDetail?) {
                    onDetail(data)
                }

                // A response with null data counts as a load failure, which the activity handles
                // by closing the page.
                fun onDetail(data: BeanIndexDetail?) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    if (data == null) {
                        view?.onLoadFailed()
                    } else {
                        view?.showDetail(data)
                    }
                }


                // A non-empty message from the callback is shown as a toast before failure is
                // reported; an empty one shows no toast.
                override fun onResult(code: Int?, error: Throwable?, HasData: Boolean) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                    view?.onLoadFailed()
                }
            })
    }

    fun saveIndex(id: String?, index: BeanIndexDetail?) {
        val api = ServiceCache.getService(IndexApi::class.java)
        // Uses the same field mapping as IndexCreatePresenter.createIndex, except that the id may
        // be null. A null index or a null carIndex gives null fields.
        val c = api.saveOrUpdateIndex(
            id,
            index?.carIndex?.indexId,
            index?.carIndex?.indexSource,
            index?.carIndex?.indexProperty,
            index?.carIndex?.indexCity,
            index?.carIndex?.indexEffectiveDueDateString,
            index?.carIndex?.indexConfirmationNote,
            "",
            index?.carIndex?.indexAffiliatedEnterprises,
            index?.carIndex?.indexAffiliatedEnterprisesStructId,
            index?.carIndex?.indexType
        )
        callWhenReady(c)
        view?.showLoadingDialog(true)
        c?.enqueue(
            object : SimpleHttpCallback<Any?>(
                true,
                true
            ) {
                override fun onData(data: Any?) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    view?.onSaveSuccess()
                }

                // After any non-empty message is shown, onSaveFailed is called, which leaves the
                // edit screen open.
                override fun onResult(code: Int?, error: Throwable?, HasData: Boolean) {
                    if (isDetached) {
                        return
                    }
                    view?.hideLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShort(message)
                    }
                    view?.onSaveFailed()
                }
            })
    }


}
