/*
 * Callbacks the presenter uses to hand the upload screen its OCR result with image URL, and the
 * car detail with display rows.
 */
package com.valronia.staff.assets.receive.car.edit.second.upload

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

interface EditSecondUploadView : MvpView {

    fun showDrivingLicense(license: OcrDrivingLicense?, url: String)

    fun showCarDetail(detail: ReceiveCarDetail?, itemList: ArrayList<AssetItem>?)

}
