package com.valronia.staff.assets.receive.car.edit.first.upload

import com.valronia.base.mvp.MvpView
import com.valronia.staff.assets.bean.CarStyleConfig
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrCertificate
import com.valronia.staff.assets.bean.OcrInvoice
import com.valronia.staff.assets.bean.ReceiveCarDetail
import com.valronia.staff.assets.item.AssetItem

/**
 * 编辑接车-第一次上传：View 接口
 */
interface EditFirstUploadView : MvpView {

    /** 车辆证书 OCR 识别回调 */
    fun onCertificateRecognized(data: OcrCertificate?, imageUrl: String)

    /** 车辆购置发票 OCR 识别回调 */
    fun onInvoiceRecognized(data: OcrInvoice?, imageUrl: String)

    /** 车辆详情加载完成回调（含表单回填数据列表） */
    fun showCarDetail(item: ReceiveCarDetail?, formFields: ArrayList<AssetItem>?)

    /** 车辆配置加载完成回调 */
    fun onCarStyleLoaded(
        success: Boolean,
        item: CarStyleConfig?,
        carId: String,
        carStyle: DictItem,
        carOuterColor: DictItem,
        carInnerColor: DictItem,
        certificateImageUrl: String,
        invoiceImageUrl: String
    )
}
