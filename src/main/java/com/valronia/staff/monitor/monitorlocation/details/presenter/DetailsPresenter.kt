/*
 * Sends remote vehicle commands and a device parameter, and loads the command button list, for a
 * details view, reporting each outcome back to that view. Every public method follows one pattern:
 * return early if a needed argument is null, build a call on the MonitorApi service taken from
 * ServiceCache, pass it to callWhenReady, show the loading dialog, then enqueue it with an
 * HttpCallback. The callback ends in one of five branches, success or one of four failure kinds,
 * and each branch first returns if the presenter is detached, then hides the loading dialog and
 * shows a result. Failures show message for the command and parameter methods, but showDeviceError
 * for the button list.
 */
package com.valronia.staff.monitor.monitorlocation.details.presenter

import com.valronia.base.mvp.BasePresenter
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.monitor.MonitorApi
import com.valronia.staff.monitor.bean.BeanOperation
import com.valronia.staff.monitor.bean.BeanOperationButton

/**
 * Keeps no fields of its own; each outcome reaches the screen only through view, and every view
 * call is skipped when view is null.
 */
class DetailsPresenter : BasePresenter<DetailsView>() {

  companion object

  fun sendOil(carNo: String?, vehicleVin: String?, status: Int) {
    // A null vehicleVin or carNo returns before any request is built, so the refresh
    // indicator is never turned on for that call.
    if (vehicleVin == null || carNo == null) return
    // The trailing 2 is a fixed argument, passed the same way to sendOil, sendLock and
    // sendWhistle.
    val call = ServiceCache.getService(MonitorApi::class.java)
        .sendOil(carNo, vehicleVin, status, 2)

    // The call goes to callWhenReady before the dialog is shown and before it is enqueued, in the
    // same order in all five methods.
    callWhenReady(call)
    view?.showLoadingDialog(true)
    // The same two true flags are passed to HttpCallback in all five methods, so every request
    // here is set up alike.
    call.enqueue(object : HttpCallback<BeanOperation>(true, true) {
      override fun onSuccess(beanOperation: BeanOperation?) {
        // Checked before any view call, so a response that arrives after detach leaves the view
        // untouched, including the loading dialog shown before enqueue.
        if (isDetached) return


        // The dialog is hidden before the result is shown; beanOperation may be null and is passed
        // on to showOperation as it is.
        view?.hideLoading()
        view?.showOperation(beanOperation)
      }

      // All four failure branches here act alike: neither the throwable nor the code is used, and
      // only message is shown.
      override fun onError(t: Throwable) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onCodeFailure(code: Int) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onBodyEmpty() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onNetworkError() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }
    })
  }

  /**
   * This has the same flow and arguments as sendOil, but goes through sendLock instead of
   * sendOil.
   */
  fun sendLock(carNo: String?, vehicleVin: String?, status: Int) {
    if (vehicleVin == null || carNo == null) return
    val call = ServiceCache.getService(MonitorApi::class.java)
        .sendLock(carNo, vehicleVin, status, 2)

    callWhenReady(call)
    view?.showLoadingDialog(true)
    call.enqueue(object : HttpCallback<BeanOperation>(true, true) {
      override fun onSuccess(beanOperation: BeanOperation?) {
        if (isDetached) return


        view?.hideLoading()
        view?.showOperation(beanOperation)

      }

      override fun onError(t: Throwable) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onCodeFailure(code: Int) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onBodyEmpty() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onNetworkError() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }
    })
  }

  /**
   * This takes no status, unlike sendOil and sendLock, but still passes the fixed 2.
   */
  fun sendWhistle(carNo: String?, vehicleVin: String?) {
    if (vehicleVin == null || carNo == null) return
    val call = ServiceCache.getService(MonitorApi::class.java)
        .sendWhistle(carNo, vehicleVin, 2)

    callWhenReady(call)
    view?.showLoadingDialog(true)
    call.enqueue(object : HttpCallback<BeanOperation>(true, true) {
      override fun onSuccess(beanOperation: BeanOperation?) {
        if (isDetached) return

        view?.hideLoading()
        view?.showOperation(beanOperation)

      }

      override fun onError(t: Throwable) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onCodeFailure(code: Int) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onBodyEmpty() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onNetworkError() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }
    })
  }

  /**
   * dictItem is never sent to the server; it is only echoed back to the view once sendParam
   * succeeds. For example, with simNo and intervalTime both set and dictItem null, a success calls
   * showDictItem(null).
   */
  fun applyDictItem(simNo: String?, intervalTime: String?, dictItem: DictItem?) {
    if (simNo == null || intervalTime == null) return
    val call = ServiceCache.getService(MonitorApi::class.java)
        .sendParam(simNo, intervalTime)

    callWhenReady(call)
    view?.showLoadingDialog(true)
    call.enqueue(object : HttpCallback<Any>(true, true) {
      // The response body o is ignored; success alone triggers showing the caller's item.
      override fun onSuccess(o: Any?) {
        if (isDetached) return

        view?.hideLoading()
        view?.showDictItem(dictItem)
      }

      override fun onError(t: Throwable) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onCodeFailure(code: Int) {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onBodyEmpty() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }

      override fun onNetworkError() {
        if (isDetached) return

        view?.hideLoading()
        view?.showMessage(message)
      }
    })
  }

  /**
   * Only vehicleVin is required here. All four failure paths show showDeviceError instead of a
   * message.
   */
  fun loadOperationButtons(vehicleVin: String?) {
    // A null VIN ends the call before any dialog is shown or request is built.
    vehicleVin ?: return

    val call = ServiceCache.getService(MonitorApi::class.java)
        .getCommandConfigByVin(vehicleVin)

    callWhenReady(call)
    view?.showLoadingDialog(true)
    call.enqueue(object : HttpCallback<ArrayList<BeanOperationButton>>(true, true) {
      // A null or empty list is passed to showButtons unchanged rather than treated as a failure.
      override fun onSuccess(t: ArrayList<BeanOperationButton>?) {
        if (isDetached) return

        view?.hideLoading()
        view?.showButtons(t)
      }

      override fun onError(t: Throwable) {
        if (isDetached) return

        view?.hideLoading()
        view?.showDeviceError()
      }

      override fun onCodeFailure(code: Int) {
        if (isDetached) return

        view?.hideLoading()
        view?.showDeviceError()

      }

      override fun onBodyEmpty() {
        if (isDetached) return

        view?.hideLoading()
        view?.showDeviceError()
      }

      override fun onNetworkError() {
        if (isDetached) return

        view?.hideLoading()
        view?.showDeviceError()

      }
    })
  }

}
