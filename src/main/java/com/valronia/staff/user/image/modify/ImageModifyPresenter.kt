/*
 * Sends the uploaded avatar URL to the user API and reflects the outcome in the UI. On success it
 * updates and saves the stored user's headPortraitUrl, posts EventAvatarModify, then closes the
 * page. Every failure path hides the loading dialog, and error and code failures also show a
 * toast. Each branch that touches the view first checks isDetached.
 */
package com.valronia.staff.user.image.modify

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.UserStore
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.user.R
import com.valronia.staff.user.UserApi
import com.valronia.staff.user.event.EventAvatarModify
import org.greenrobot.eventbus.EventBus

class ImageModifyPresenter : BasePresenter<ImageModifyView>() {
    fun uploadAvatar(url: String) {
        view?.showLoadingDialog(true)
        val call = ServiceCache.getService(UserApi::class.java).updateHeadPortraitUrl(url)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(t: Any?) {
                // The store update and the event post run before the detach check, so the new URL
                // is saved and broadcast even if the page is already gone.
                UserStore.getInstance().user.apply {
                    this.headPortraitUrl = url
                    UserStore.getInstance().save(this)
                }

                EventBus.getDefault().post(EventAvatarModify.create(url))
                if (isDetached) return
                view?.hideLoading()
                view?.closePage()
            }

            override fun onError(t: Throwable) {
                if (isDetached) return
                view?.hideLoading()
                // The callback's message is shown when present; otherwise the generic failure
                // string is shown.
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.user_image_modify_failure)
                }
            }

            override fun onCodeFailure(errorCode: Int) {
                if (isDetached) return
                view?.hideLoading()
                val msg = message
                if (msg != null) {
                    ToastUtils.showShort(msg)
                } else {
                    ToastUtils.showShort(R.string.user_image_modify_failure)
                }
            }

            // An empty body and a network error only hide the dialog here, with no toast.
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

}
