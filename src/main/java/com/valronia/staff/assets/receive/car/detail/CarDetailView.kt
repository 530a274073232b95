/*
 * Lets a presenter pass a loaded car record and its prepared text rows to the detail screen for
 * display.
 */
package com.valronia.staff.assets.receive.car.detail

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

interface CarDetailView : MvpView {

    fun showDetail(
            carReceiveDetail: ReceiveCarDetail,
            customItemList: ArrayList<AssetItem>
    )
}
