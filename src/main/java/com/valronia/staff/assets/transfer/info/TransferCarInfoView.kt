/*
 * Lets the presenter give the screen a loaded transfer record and its display rows.
 */
package com.valronia.staff.assets.transfer.info

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.TransferCarInfo
import com.valronia.staff.assets.item.AssetItem

interface TransferCarInfoView : MvpView {

    fun showCarInfo(transferInfo: TransferCarInfo, items: ArrayList<AssetItem>)
}
