/*
 * Loads reception orders page by page for the list screen and handles the pickup check before the
 * rent page opens. loadData picks the gain-car list when the view's type is "1" and the back-car
 * list otherwise. It sends the view's search keyword, then replaces or appends the adapter's items
 * and reports through onLoadComplete. checkGainCar shows a loading dialog, then either navigates
 * or toasts the callback's message. Every callback does nothing once the presenter is detached.
 */
package com.valronia.staff.vendor.reception.list

import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.PagingData
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.recycler.PagingPresenter
import com.valronia.staff.vendor.VendorApi
import com.valronia.staff.vendor.bean.ReceptionItemOfVendor

class ReceptionListPresenter: PagingPresenter<ReceptionItemOfVendor, ReceptionListView>() {
	/**
	 * The keyword and type are read from the view on each call, so a new search or tab is used on
	 * the next page request.
	 */
	override fun loadData(page: Int, pageSize: Int) {
		val keyword = view.getSearchKeyword()
		val type = view.getReceptionType()

		val api = ServiceCache.getService(VendorApi::class.java)
		// Any type other than "1", including null, requests the back-car list.
		val call = if (type == "1") {
			api.getGainCarList(keyword, page, pageSize)
		} else {
			api.getBackCarList(keyword, page, pageSize)
		}

		callWhenReady(call)
		call.enqueue(object : HttpCallback<PagingData<ReceptionItemOfVendor>>(true, true) {
			override fun onSuccess(data: PagingData<ReceptionItemOfVendor>?) {
				// The response can arrive after the view is gone. Returning here keeps the adapter
				// and dialog from being touched.
				if (isDetached) {
					return
				}

				// When page equals the value firstPage returns, the result replaces the
				// list. Any other page appends to it.
				if (page == firstPage()) {
					view.adapter?.replaceItems(data?.result)
					view?.hideCommonDialog()
				} else {
					view.adapter?.addItems(data?.result)
				}

				// The response's total goes to isPageInRange. When data is null, a null total is
				// passed.
				onLoadComplete(page, true, isPageInRange(true, data?.total), false)
			}

			override fun onError(throwable: Throwable) {
				if (isDetached) {
					return
				}

				// The common dialog is hidden only for the first page, as on success. Later pages
				// never touch it.
				if (page == firstPage()) {
					view?.hideCommonDialog()
				}

				// Only a thrown error passes true as the last onLoadComplete argument. Code,
				// empty-body and network failures pass false. Every failure passes 0 as the total.
				onLoadComplete(page, false, isPageInRange(false, 0), true)
			}

			override fun onCodeFailure(code: Int) {
				if (isDetached) {
					return
				}

				if (page == firstPage()) {
					view?.hideCommonDialog()
				}

				onLoadComplete(page, false, isPageInRange(false, 0), false)
			}

			override fun onBodyEmpty() {
				if (isDetached) {
					return
				}

				if (page == firstPage()) {
					view?.hideCommonDialog()
				}

				onLoadComplete(page, false, isPageInRange(false, 0), false)
			}

			override fun onNetworkError() {
				if (isDetached) {
					return
				}

				if (page == firstPage()) {
					view?.hideCommonDialog()
				}

				onLoadComplete(page, false, isPageInRange(false, 0), false)
			}
		})
	}

	/**
	 * On success, the loading dialog is hidden and the rent page opens for the same orderId. On
	 * any failure, the dialog is hidden and there is no navigation.
	 */
	fun checkGainCar(orderId: String){
		val api = ServiceCache.getService(VendorApi::class.java)
		val call = api.checkGainCar(orderId)

		callWhenReady(call)

		view?.showLoadingDialog(true)
		call.enqueue(object : HttpCallback<Any>(true, true) {
			override fun onSuccess(data: Any?) {
				// Each handler here calls super first, unlike the loadData callbacks.
				super.onSuccess(data)
				if (isDetached) {
					return
				}

				view?.hideLoading()
				view?.navigateToRentPage(orderId)
			}

			override fun onError(throwable: Throwable) {
				super.onError(throwable)
				if (isDetached) {
					return
				}

				view?.hideLoading()
				// message comes from the callback's state. When it is null or empty, no toast is
				// shown.
				val errorMsg = message
				if (!errorMsg.isNullOrEmpty()) {
					ToastUtils.showShort(errorMsg)
				}
			}

			override fun onCodeFailure(code: Int) {
				super.onCodeFailure(code)
				if (isDetached) {
					return
				}

				view?.hideLoading()
				val errorMsg = message
				if (!errorMsg.isNullOrEmpty()) {
					ToastUtils.showShort(errorMsg)
				}
			}

			override fun onBodyEmpty() {
				super.onBodyEmpty()
				if (isDetached) {
					return
				}

				view?.hideLoading()
				val errorMsg = message
				if (!errorMsg.isNullOrEmpty()) {
					ToastUtils.showShort(errorMsg)
				}
			}

			override fun onNetworkError() {
				super.onNetworkError()
				if (isDetached) {
					return
				}

				view?.hideLoading()
				val errorMsg = message
				if (!errorMsg.isNullOrEmpty()) {
					ToastUtils.showShort(errorMsg)
				}
			}
		})
	}
}
