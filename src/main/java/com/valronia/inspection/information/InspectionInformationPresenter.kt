/*
 * Fetches, saves and updates vehicle annual-inspection records through InspectionApi and passes
 * the outcome to an InspectionInformationView. Every method follows the same path: it builds a
 * call from ServiceCache, passes it to callWhenReady, then enqueues it with an HttpCallback. Each
 * handler on that callback first runs the base handler, stops if the presenter is detached, and
 * then hides the view's loading state. Reads hand their data to showInspection or
 * showInspectionList. Writes, on success, post EventInspectionNewOrChangeSuccess on the default
 * EventBus, close the page and toast a success message. A code failure also toasts the callback's
 * message when it is non-empty.
 */
package com.valronia.inspection.information

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.inspection.InspectionApi
import com.valronia.inspection.R
import com.valronia.inspection.bean.BeanItemInspection
import com.valronia.inspection.event.EventInspectionNewOrChangeSuccess
import org.greenrobot.eventbus.EventBus

/**
 * Keeps no state of its own: each request builds its own call and anonymous callback, so nothing
 * stops two requests from running at once, and their callbacks act independently.
 */
class InspectionInformationPresenter : BasePresenter<InspectionInformationView>(){

  /**当前年检信息*/
  fun queryInspection(vehicleId:String?) {
    // The service is fetched from ServiceCache on each request, and the call is handed to
    // callWhenReady before enqueue, the same order every method here keeps.
    val methodCall = ServiceCache.getService(InspectionApi::class.java)
        .getNextYearCheck(vehicleId)
    callWhenReady(methodCall)
    methodCall.enqueue(object : HttpCallback<BeanItemInspection>(
        true,
        true
    ) {
      override fun onSuccess(body: BeanItemInspection?) {
        super.onSuccess(body)
        // The base handler has already run even when the presenter is detached; only the view work
        // below is skipped.
        if (isDetached) {
          return
        }
        view?.hideLoading()
        // A null body is passed on unchanged, so showInspection must cope with null.
        view?.showInspection(body)
      }

      // An empty body only clears the loading state; the view is not told that no record came
      // back.
      override fun onBodyEmpty() {
        super.onBodyEmpty()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onError(t: Throwable) {
        super.onError(t)
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        if (isDetached) {
          return
        }
        view?.hideLoading()
        // The toast appears only when message is non-empty, so a failure without a message ends
        // with the loading state hidden and nothing shown.
        if (!message.isNullOrEmpty()) {
          ToastUtils.showShort(message)
        }
      }

      override fun onNetworkError() {
        super.onNetworkError()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }
    })

  }

  /**年检信息列表
   * vehicleId：车辆Id
   * yearcheckId：年检记录Id*/
  fun queryInspectionList(vehicleId:String?, yearcheckId:String?) {
    // Both ids go to getInspectionDetail, and the response is read as a list of records.
    val methodCall = ServiceCache.getService(InspectionApi::class.java)
        .getInspectionDetail(vehicleId,yearcheckId)
    callWhenReady(methodCall)
    methodCall.enqueue(object : HttpCallback<ArrayList<BeanItemInspection>>(
        true,
        true
    ) {
      override fun onSuccess(body: ArrayList<BeanItemInspection>?) {
        super.onSuccess(body)
        if (isDetached) {
          return
        }
        view?.hideLoading()
        // The list, or null, goes straight to showInspectionList with no filtering or empty check.
        view?.showInspectionList(body)
      }

      override fun onBodyEmpty() {
        super.onBodyEmpty()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onError(t: Throwable) {
        super.onError(t)
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        if (isDetached) {
          return
        }
        view?.hideLoading()
        if (!message.isNullOrEmpty()) {
          ToastUtils.showShort(message)
        }
      }

      override fun onNetworkError() {
        super.onNetworkError()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }
    })

  }

  /**保存年检信息*/
  fun saveInspection(vehicleId: String?,currentCheckDate:String?,yearcheckFeeAmount:String){

    // The fee must be a non-null String, while the vehicle id and date may be null.
    val methodCall = ServiceCache.getService(InspectionApi::class.java)
        .saveInspection(vehicleId,currentCheckDate,yearcheckFeeAmount)
    callWhenReady(methodCall)
    methodCall.enqueue(object : HttpCallback<Any>(
        true,
        true
    ) {
      override fun onSuccess(body: Any?) {
        super.onSuccess(body)
        if (isDetached) {
          return
        }
        view?.hideLoading()
        // The event is posted before closePage, so subscribers learn of the saved record even as
        // this page closes.
        EventBus.getDefault().post(EventInspectionNewOrChangeSuccess.create())
        view?.closePage()
        // The success toast uses a string resource and is shown after the page has been asked to
        // close.
        ToastUtils.showShort(R.string.submit_success)
      }

      override fun onBodyEmpty() {
        super.onBodyEmpty()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onError(t: Throwable) {
        super.onError(t)
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }

      override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        if (isDetached) {
          return
        }
        view?.hideLoading()
        if (!message.isNullOrEmpty()) {
          ToastUtils.showShort(message)
        }
      }

      override fun onNetworkError() {
        super.onNetworkError()
        if (isDetached) {
          return
        }
        view?.hideLoading()
      }
    })
  }


  /*修改年检信息*/
  fun updateInspection(vehicleId:String?,yearcheckId: String?,currentCheckDate:String?,yearcheckFeeAmount:String){

    // Works like saveInspection but also sends yearcheckId to pick the record to change; success
    // posts the same event, so subscribers cannot tell a save from an update.
    val methodCall = ServiceCache.getService(InspectionApi::class.java)
        .updateInspection(vehicleId,yearcheckId,currentCheckDate,yearcheckFeeAmount)
    callWhenReady(methodCall)
    methodCall.enqueue(object : HttpCallback<Any>(
        true,
        true
    ) {
      override fun onSuccess(body: Any?) {
        super.onSuccess(body)
        if (isDetached) {
          return
        }

        view?.hideLoading()
        EventBus.getDefault().post(EventInspectionNewOrChangeSuccess.create())
        view?.closePage()
        ToastUtils.showShort(R.string.submit_success)
      }

      override fun onBodyEmpty() {
        super.onBodyEmpty()
        if (isDetached) {
          return
        }

        view?.hideLoading()
      }

      override fun onError(t: Throwable) {
        super.onError(t)
        if (isDetached) {
          return
        }

        view?.hideLoading()
      }

      override fun onCodeFailure(code: Int) {
        super.onCodeFailure(code)
        if (isDetached) {
          return
        }

        view?.hideLoading()
        if (!message.isNullOrEmpty()) {
          ToastUtils.showShort(message)
        }
      }

      override fun onNetworkError() {
        super.onNetworkError()
        if (isDetached) {
          return
        }

        view?.hideLoading()
      }
    })
  }

}
