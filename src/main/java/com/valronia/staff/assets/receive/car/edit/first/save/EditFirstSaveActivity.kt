/*
 * Collects and submits a vehicle's details for saving. onCreated reads the car id, OCR results,
 * image URLs, style, colours and an optional style config from the launching intent, and closes at
 * once if any required value is missing. Otherwise it sets the layout and hands the OCR results
 * and style config to a CarFormFiller, which also takes part in state saving and teardown. A
 * submit tap checks each form field in turn, asks for confirmation, and then passes the field
 * values and the intent values to the presenter's saveCarInfo.
 */
package com.valronia.staff.assets.receive.car.edit.first.save

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.valronia.base.mvp.MvpActivity
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.widget.TopView
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.CarStyleConfig
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrCertificate
import com.valronia.staff.assets.bean.OcrInvoice
import com.valronia.staff.assets.dialog.AssetDialogs
import com.valronia.staff.assets.widget.AssetsEditText
import com.valronia.staff.assets.widget.AssetsSelectTextView

/**
 * 暂存车辆信息Activity
 */
@Route(path = "/assets/receive/edit/first/save")
class EditFirstSaveActivity : MvpActivity<CarInfoSavePresenter>(), CarEditFirstSaveView {

    /**
     * 车辆id
     */
    private var carId: String? = null

    /**
     * 证件OCR
     */
    private var certificateOcr: OcrCertificate? = null

    /**
     * 发票OCR
     */
    private var invoiceOcr: OcrInvoice? = null

    /**
     * 证件URL
     */
    private var certificateImageUrl: String? = null

    /**
     * 发票URL
     */
    private var invoiceImageUrl: String? = null

    /**
     * 车辆型号
     */
    private var carStyle: DictItem? = null

    /**
     * 车辆颜色
     */
    private var carColor: String? = null

    /**
     * 车辆内饰颜色
     */
    private var carInnerColor: String? = null

    /**
     * 车型参数
     */
    private var styleConfig: CarStyleConfig? = null

    /**
     * 车辆信息数据填充代理
     */
    private var delegate: CarFormFiller? = null

    /**
     * The intent values are read before any layout is set. If the required check fails, delegate
     * stays null, and onSaveInstanceState and onDestroy reach it only through safe calls.
     */
    override fun onCreated(bundle: Bundle?) {
        carId = intent?.getStringExtra("key_car_id")
        certificateOcr = intent?.getParcelableExtra<OcrCertificate>("key_certificate_ocr")
        invoiceOcr = intent?.getParcelableExtra<OcrInvoice>("key_invoice_ocr")
        certificateImageUrl = intent?.getStringExtra("key_certificate_image_url")
        invoiceImageUrl = intent?.getStringExtra("key_invoice_image_url")
        carStyle = intent?.getParcelableExtra<DictItem>("key_car_style")
        carColor = intent?.getStringExtra("key_car_color")
        carInnerColor = intent?.getStringExtra("key_car_inner_color")
        // The style config comes in as a plain Serializable and is kept only if it really is a
        // CarStyleConfig. Any other value or a missing extra leaves styleConfig null, and that
        // null goes to the filler as is.
        val serializable = intent?.getSerializableExtra("key_car_style_config_default")
        if (serializable is CarStyleConfig) {
            styleConfig = serializable
        }
        // Only these six values are required. Both OCR objects and styleConfig may still be null
        // at this point.
        if (carId == null
            || certificateImageUrl == null
            || invoiceImageUrl == null
            || carStyle == null
            || carColor == null
            || carInnerColor == null
        ) {
            // The return stops onCreated here, so no layout, top bar listener, form filler or
            // submit listener is set up for an activity that is already finishing.
            finish()
            return
        }
        setContentView(R.layout.assets_activity_edit_first_save)
        val top_view_edit_first_save = findViewById<TopView>(R.id.top_view_edit_first_save)
        top_view_edit_first_save?.setLeftImageClickListener { onBackPressed() }
        // The filler is built only after setContentView. init receives the restore bundle, which
        // is null on a first launch and is the bundle saveState wrote into when the activity is
        // recreated.
        delegate = CarFormFiller(this, certificateOcr, invoiceOcr, styleConfig)
        delegate?.init(bundle)
        bindSubmitListener()
    }

    /**
     * The filler writes its state into outState before the framework saves the view hierarchy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        delegate?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The filler is released before the activity's own teardown runs.
     */
    override fun onDestroy() {
        delegate?.release()
        super.onDestroy()
    }

    private fun bindSubmitListener() {
        findViewById<TextView>(R.id.tv_edit_first_save)?.setOnClickListener(SubmitClickListener(this))
    }

    /**
     * Every back action goes through this confirmation, including the top bar's left icon, which
     * calls onBackPressed. The activity only closes when the dialog reports true.
     */
    override fun onBackPressed() {
        AssetDialogs.showBackDialog(this) { if (it) super.onBackPressed() }
    }

    /**
     * Being nested, this listener can read the activity's private fields (carId, carStyle, image
     * URLs and so on) through the held activity reference.
     */
    private class SubmitClickListener(val activity: EditFirstSaveActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap that ClickThrottle reports as blocked is dropped before any field is read.
            if (ClickThrottle.isBlocked()) {
                return
            }
            // Fields are checked strictly in this order. The first view that is absent or whose
            // getAndCheck call returns null ends the click, so later fields are not checked and no
            // dialog appears. For example, a filled VIN with an empty engine number stops at the
            // engine number line.
            val car_vin = activity.findViewById<AssetsEditText>(R.id.et_car_vin)?.getAndCheckText() ?: return             //车架号
            val engine_no = activity.findViewById<AssetsEditText>(R.id.et_car_engine_no)?.getAndCheckText() ?: return       //发动机号
            val car_fuel_type = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_fuel_type)?.getAndCheckDict() ?: return   //燃料类型
            val car_output_volume = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_output_volume)?.getAndCheckDict() ?: return   //排量
            val car_factory = activity.findViewById<AssetsEditText>(R.id.et_car_factory)?.getAndCheckText() ?: return          //生产厂家
            val car_type_detail = activity.findViewById<AssetsEditText>(R.id.et_car_type_detail)?.getAndCheckText() ?: return      //车型
            val car_environment_standard = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_environment_standard)?.getAndCheckDict() ?: return   //环保标准
            val car_authorized_count = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_authorized_count)?.getAndCheckDict() ?: return   //核定人数
            val car_invoice_date = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_invoice_date)?.getAndCheckDict() ?: return   //开票日期
            val car_product_location = activity.findViewById<AssetsEditText>(R.id.et_car_product_location)?.getAndCheckText() ?: return //生产地点
            val car_sale_name = activity.findViewById<AssetsEditText>(R.id.et_car_sale_name)?.getAndCheckText() ?: return       //销售单位
            val car_invoice_total_amount = activity.findViewById<AssetsEditText>(R.id.et_car_invoice_total_amount)?.getAndCheckText() ?: return     //发票总金额
            val car_invoice_amount = activity.findViewById<AssetsEditText>(R.id.et_car_invoice_amount)?.getAndCheckText() ?: return      //发票金额
            val car_owner = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_owner)?.getAndCheckDict() ?: return       //所有权人
            val car_use_people = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_use_people)?.getAndCheckDict() ?: return   //使用人
            val car_rent_purpose = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_rent_purpose)?.getAndCheckDict() ?: return   //租售用途（使用性质）
            val car_oil_type = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_oil_type)?.getAndCheckDict() ?: return   //油箱类型
            val car_oil_volume = activity.findViewById<AssetsEditText>(R.id.et_car_oil_volume)?.getAndCheckText() ?: return     //油箱容量
            val car_gearbox_type = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_gearbox_type)?.getAndCheckDict() ?: return   //变速箱类型
            val car_driver_type = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_driver_type)?.getAndCheckDict() ?: return   //驱动方式
            val car_van_type = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_van_type)?.getAndCheckDict() ?: return    //货厢类型
            val car_door_count = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_door_count)?.getAndCheckDict() ?: return   //车门数量
            val car_seat_material = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_seat_material)?.getAndCheckDict() ?: return   //座椅材质
            val car_airbags_number = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_airbags_number)?.getAndCheckDict() ?: return   //安全气囊数量
            val car_scrapped_years = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_scrapped_years)?.getAndCheckDict() ?: return   //设计使用年限
            val car_has_skylight = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_has_skylight)?.getAndCheckDict() ?: return   //有无天窗
            val car_has_reversing_image = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_has_reversing_image)?.getAndCheckDict() ?: return   //有无倒车影像
            val car_has_reverse_radar = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_has_reverse_radar)?.getAndCheckDict() ?: return   //有无倒车雷达
            val car_has_navigator = activity.findViewById<AssetsSelectTextView>(R.id.tv_car_has_navigator)?.getAndCheckDict() ?: return   //车机(导航仪)
            // The presenter is called only when the save dialog reports true. A false result keeps
            // the user on the form with the entered values untouched.
            AssetDialogs.showSaveDialog(activity, true) {
                if (it) {
                    // carId, carStyle, the colours and both image URLs are known to be non-null
                    // because onCreated finishes without them. The authorised passenger count is
                    // the only dictionary field sent as its cldtName text, falling back to an
                    // empty string, while the other selected items are passed whole.
                    activity.presenter?.saveCarInfo(
                        activity.carId,
                        activity.carStyle,
                        activity.carColor,
                        activity.carInnerColor,
                        car_vin,
                        engine_no,
                        car_fuel_type,
                        car_output_volume,
                        car_factory,
                        car_type_detail,
                        car_environment_standard,
                        car_authorized_count.cldtName ?: "",
                        activity.certificateImageUrl,
                        car_invoice_date,
                        car_product_location,
                        car_sale_name,
                        car_invoice_total_amount,
                        car_invoice_amount,
                        car_owner,
                        car_use_people,
                        activity.invoiceImageUrl,
                        car_rent_purpose,
                        car_oil_type,
                        car_oil_volume,
                        car_gearbox_type,
                        car_driver_type,
                        car_van_type,
                        car_door_count,
                        car_seat_material,
                        car_airbags_number,
                        car_scrapped_years,
                        car_has_skylight,
                        car_has_reversing_image,
                        car_has_reverse_radar,
                        car_has_navigator)
                }
            }
        }
    }
}
