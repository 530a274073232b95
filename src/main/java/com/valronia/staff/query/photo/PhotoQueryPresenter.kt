/*
 * Fetches an order's pictures and saves a URL list for that order, reporting each outcome to a
 * PhotoUploadView. Both public methods build a StaffApi call, pass it to callWhenReady, then
 * enqueue an HttpCallback. Every branch of that callback runs its super method first, returns if
 * the presenter is detached, and otherwise hides the loading indicator. Success goes to
 * showPictures or onSaveSuccess. The four failure branches (error, failure code, empty body,
 * network) all go through showErrorMessage, which shows a toast and, for loading only, closes the
 * page.
 */
package com.valronia.staff.query.photo

import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi
import com.valronia.staff.R
import com.valronia.staff.bean.PictureList

class PhotoQueryPresenter : BasePresenter<PhotoUploadView>() {

    /**
     * Any failure of this fetch ends with the page closed. On success the PictureList is passed to
     * the view as received, including when it is null.
     */
    fun loadPhotos(orderNo: String?) {
        val call = ServiceCache.getService(StaffApi::class.java).getOrderFiles(orderNo)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<PictureList>(true, true) {
            override fun onSuccess(t: PictureList?) {
                // The super call sits before the detached check, so the base callback's handling
                // runs even after the view is gone.
                super.onSuccess(t)
                // Returning here when isDetached() is true keeps the callback from touching the
                // view or showing a toast.
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.showPictures(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // True selects the photo-loading branch of showErrorMessage, which also
                // calls closePage.
                showErrorMessage(message, true)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, true)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, true)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, true)
            }
        }
        )
    }

    /**
     * The URLs travel as one String. On success the same string is handed back to onSaveSuccess,
     * so the view gets what it sent rather than anything read from the response.
     */
    fun savePhotoUrls(orderNo: String?, urls: String) {
        val call = ServiceCache.getService(StaffApi::class.java)
            .uploadOrderFiles(orderNo, urls)
        callWhenReady(call)

        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                super.onSuccess(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                view?.onSaveSuccess(urls)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                // Save failures pass false, so no closePage call follows the toast.
                showErrorMessage(message, false)
            }

            override fun onCodeFailure(code: Int) {
                super.onCodeFailure(code)
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached()) {
                    return
                }
                view?.hideLoading()
                showErrorMessage(message, false)
            }
        })
    }

    /**
     * The message comes from the callback's inherited message property. TextUtils.isEmpty is true
     * for both null and "", so either case falls back to error_default. For example, a null
     * message with closePage true shows error_default and then calls view?.closePage().
     */
    private fun showErrorMessage(message: String?, closePage: Boolean) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
        } else {
            ToastUtils.showShort(R.string.error_default)
        }
        if (closePage) {
            view?.closePage()
        }
    }

    companion object
}
