/*
 * ReRentPresenter calls this with the loaded re-rent info, which may be null, and on a successful
 * submit.
 */
package com.valronia.vendor.byd.detail.rerent

import com.valronia.base.mvp.MvpView
import com.valronia.vendor.byd.bean.BeanRerentInfo

interface ReRentView : MvpView {
    fun showRerentInfo(info: BeanRerentInfo?)
    fun onSubmitSuccess()
}
