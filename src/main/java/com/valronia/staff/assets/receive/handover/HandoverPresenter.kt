/*
 * Loads and saves the list of image paths attached to one handover through AssetsApi, and drives a
 * HandoverView with the results. loadImages fills the view's adapter with the paths, adding the
 * "image-add" marker cell when adding is allowed. saveImages removes that marker, joins the
 * remaining paths with commas and sends them. Both methods show a loading dialog, pass the call to
 * callWhenReady and then enqueue it. Every callback returns early once the presenter is detached,
 * and otherwise hides the dialog first. A successful save posts an EventBus event with the
 * handover id and image count, then closes the page.
 */
package com.valronia.staff.assets.receive.handover

import com.valronia.list.BaseListPresenter
import com.valronia.recycler.BaseAdapter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.R
import com.valronia.staff.assets.AssetsApi
import com.valronia.staff.assets.event.EventNamedValue
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class HandoverPresenter : BaseListPresenter<String, HandoverView>() {

    /**
     * The view is read once here, and the add permission is captured before the request, so the
     * callback uses the value from request time.
     */
    fun loadImages() {
        val view = view
        val handoverId: String? = view?.getHandoverId()
        // With no view attached this falls back to false, so no add cell is appended.
        val canAddImages = view?.canAddImages() ?: false
        view?.showLoadingDialog(true)
        val call: Call<BaseResponse<ArrayList<String>>> =
            ServiceCache.getService(AssetsApi::class.java).getHandovers(handoverId)
        callWhenReady(call)
        call.enqueue(object : HttpCallback<ArrayList<String>>(true, true) {
            override fun onSuccess(data: ArrayList<String>?) {
                // The response can arrive after the view is gone; returning early keeps the
                // callback from touching a detached view.
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                if (canAddImages) {
                    // A null result becomes an empty list, so an empty handover with adding
                    // allowed shows only the add cell. With 8 paths the marker makes 9 cells; with
                    // 9 paths no marker is added.
                    val list = data ?: ArrayList<String>()
                    // at most nine images; the trailing "image-add" cell offers adding more
                    if (list.size < 9) {
                        list.add("image-add")
                    }
                    getView().getAdapter()?.replaceItems(list)
                } else {
                    getView().getAdapter()?.replaceItems(data)
                }
                updateViewState(false)
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Only this path passes true to updateViewState; success and every other failure
                // pass false.
                updateViewState(true)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)
            }

            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                updateViewState(false)
            }
        })
    }

    /**
     * Builds the upload from whatever the adapter currently holds, so deletions and additions made
     * in the list are what get saved.
     */
    fun saveImages() {
        val view: HandoverView? = view
        val handoverId: String? = view?.getHandoverId()
        val adapter: BaseAdapter<String>? = view?.getAdapter()
        val allItems: ArrayList<String> = adapter?.getItemList() ?: ArrayList<String>()
        val list = ArrayList<String>()
        // The marker is dropped wherever it sits in the list, not only at the end.
        for (path in allItems) {
            if ("image-add" != path) {
                list.add(path)
            }
        }
        // With nothing to save, a toast is shown and no request is made, so the loading dialog
        // never appears.
        if (list.isEmpty()) {
            ToastUtils.showShort(R.string.assets_handover_list_empty)
            return
        }
        view?.showLoadingDialog(true)
        val size = list.size
        // Joins the paths with commas and no trailing separator: ["a","b","c"] gives "a,b,c", and
        // a single path gives just that path.
        val sb = StringBuilder()
        for (i in 0 until size) {
            sb.append(list[i])
            if (i != size - 1) {
                sb.append(",")
            }
        }
        val call: Call<BaseResponse<Any>> =
            ServiceCache.getService(AssetsApi::class.java).saveHandovers(handoverId, sb.toString())
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(true, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                ToastUtils.showShort(R.string.assets_handover_save_success)
                // The count is the number of real paths sent, for example 3 for "a,b,c", never
                // including the marker.
                EventBus.getDefault().post(EventNamedValue.create(handoverId, list.size))
                getView()?.closePage()
            }

            override fun onError(t: Throwable) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                ToastUtils.showShort(R.string.assets_handover_save_failure)
            }

            override fun onCodeFailure(code: Int) {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
                // Prefers the callback's own message and falls back to the generic save-failure
                // text when it is null.
                val message: String? = message
                if (message != null) {
                    ToastUtils.showShort(message)
                } else {
                    ToastUtils.showShort(R.string.assets_handover_save_failure)
                }
            }

            // An empty body and a network error only hide the dialog; the page stays open and no
            // toast is shown.
            override fun onBodyEmpty() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }

            override fun onNetworkError() {
                if (isDetached()) {
                    return
                }
                getView()?.hideLoading()
            }
        })
    }
}
