/*
 * Contract between CheckInfoActivity and CheckInfoPresenter: the view exposes the three ids the
 * presenter sends and receives the load and confirmation outcomes.
 */
package com.valronia.staff.checkinfo

import com.valronia.base.mvp.MvpView
import com.valronia.staff.bean.CheckInfo

/**
 * MVP view contract for CheckInfo screens.
 */
interface CheckInfoView : MvpView {


    val orderUserId: String?

    val carId: String?

    val orderNo: String?


    fun showCheckInfo(userDriverLicenseBean: CheckInfo?)

    fun showError(errorCode: Int, tips: String)

    fun showLoadFailed()

    fun onCheckSuccess(aBoolean: Boolean?)

}
