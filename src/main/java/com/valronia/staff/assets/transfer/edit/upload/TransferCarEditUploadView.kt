/*
 * Callbacks the presenter uses to deliver the OCR result for an uploaded driving license image and
 * the loaded car info with its display rows.
 */
package com.valronia.staff.assets.transfer.edit.upload

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.bean.TransferCarEditInfo
import com.valronia.staff.assets.item.AssetItem

interface TransferCarEditUploadView : MvpView {
    fun onDrivingLicenseResult(ocr: OcrDrivingLicense?, url: String, saveAfterRecognize: Boolean)
    fun onCarInfoLoaded(info: TransferCarEditInfo?, items: ArrayList<AssetItem>)
}
