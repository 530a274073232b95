/*
 * Loads the charge items for one construction type for ModifyRepairInfoView, with only the first
 * item marked selected. Its onResult callback toasts any message and closes the page.
 */
package com.valronia.staff.maintenance.edit.repair_info.modify

import android.text.TextUtils

import com.valronia.base.mvp.BasePresenter
import com.valronia.core.toast.ToastUtils
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.maintenance.MaintenanceApi
import com.valronia.staff.maintenance.bean.BeanPriceItem

class ModifyRepairInfoPresenter : BasePresenter<ModifyRepairInfoView>() {

  /**
   * 加载指定类型的收费项目
   */
  fun loadPriceItems(type: String?) {
    val getPriceItem = ServiceCache.getService(MaintenanceApi::class.java)
        .getChargeItems(type)
    callWhenReady(getPriceItem)

    // Loading is shown before enqueueing and hidden by whichever callback runs while the view is
    // attached.
    view?.showLoadingDialog(true)
    getPriceItem.enqueue(object : SimpleHttpCallback<ArrayList<BeanPriceItem>>(true, true) {
      override fun onData(response: ArrayList<BeanPriceItem>?) {
        if (view?.isAttached == true) {
          view?.hideLoading()

          // 默认选中第一个条目
          if (response != null && response.isNotEmpty()) {
            // With two items this sets isSelected to true, then false; a null or empty list is
            // passed on as it is.
            for (i in response.indices) {
              response[i].isSelected = i == 0
            }
          }

          view?.showPriceItems(response)
        }
      }

      override fun onResult(
        code: Int?,
        error: Throwable?,
        isBusinessError: Boolean
      ) {
        if (view?.isAttached == true) {
          view?.hideLoading()
          if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message)
          }
          // Unlike the add flow, this closes the view instead of showing a load error.
          view?.close()
        }
      }
    })
  }
}
