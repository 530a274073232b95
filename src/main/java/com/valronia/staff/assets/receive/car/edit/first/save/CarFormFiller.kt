/*
 * Prefills a car form inside EditFirstSaveActivity from an OCR certificate, an OCR invoice and a
 * car style config, and attaches picker behaviour to the fields. init must run after the
 * activity's views exist, because each fill step finds its views with findViewById and uses safe
 * calls, so missing views are skipped. Certificate values win where both sources exist, and the
 * style config is the fallback when a certificate value is empty or out of range. Invoice values
 * feed the date, amounts and owner/user fields. One DictLoader is shared by the wheel-select
 * fields, while the date and company pickers open only from click listeners.
 */
package com.valronia.staff.assets.receive.car.edit.first.save

import android.os.Bundle
import android.view.View
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.DateUtils
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.CarStyleConfig
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrCertificate
import com.valronia.staff.assets.bean.OcrInvoice
import com.valronia.staff.assets.select.dict.CompanySelector
import com.valronia.staff.assets.select.dict.DictLoader
import com.valronia.staff.assets.select.dict.SelectionCallback
import com.valronia.staff.assets.select.time.SelectTimeWheelFragment
import com.valronia.staff.assets.widget.AssetsEditText
import com.valronia.staff.assets.widget.AssetsSelectTextView
import java.util.Date

/**
 * 根据 OCR 证件、发票和车型配置填充表单字段
 */
class CarFormFiller(
    val activity: EditFirstSaveActivity,
    private val certificate: OcrCertificate?,
    private val invoice: OcrInvoice?,
    private val carStyleConfig: CarStyleConfig?
) {

    /**
     * Shared by every wheel-select field and null until init creates it.
     */
    private var wheelHelper: DictLoader? = null
    /**
     * One instance reused for every invoice-date click and assigned at the end of init.
     */
    private var datePicker: SelectTimeWheelFragment? = null
    /**
     * Opens the owner and user pickers from their click listeners.
     */
    private var dictPicker: CompanySelector? = null

    /**
     * Order matters: wheelHelper and dictPicker are created before the fill steps because
     * setWheelSelectHelper receives the current wheelHelper value, so creating it later would give
     * every field null. datePicker can come last because the invoice-date listener reads it only
     * when clicked. savedInstanceState is not read.
     */
    fun init(savedInstanceState: Bundle?) {
        // 新建 wheelHelper
        wheelHelper = DictLoader(activity, "")
        dictPicker = CompanySelector(activity)

        // 填充证件信息
        fillCertificateViews()
        // 填充发票信息
        fillInvoiceViews()
        // 填充车型配置
        fillConfigViews()

        // 设置日期选择器
        datePicker = SelectTimeWheelFragment.newInstance()
    }

    private fun fillCertificateViews() {
        // A null certificate field is written as an empty string, so stale layout text is
        // replaced.
        activity.findViewById<AssetsEditText?>(R.id.et_car_vin)
            ?.setText(certificate?.vin ?: "")
        activity.findViewById<AssetsEditText?>(R.id.et_car_engine_no)
            ?.setText(certificate?.engineNum ?: "")

        val fuelType = activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_fuel_type)
        val certFuelType = certificate?.fuelType ?: ""
        val carStyleFuelType = carStyleConfig?.fuelOilType ?: ""
        // ifEmpty uses the style config only when the certificate gave nothing; for example, a
        // certificate value of "" and a config value of "X" shows "X", and if both are empty the
        // field is blank.
        fuelType?.text = certFuelType.ifEmpty { carStyleFuelType }
        fuelType?.setWheelSelectHelper(wheelHelper)

        val outputVolume = activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_output_volume)
        outputVolume?.text = carStyleConfig?.outputVolume ?: ""
        outputVolume?.setWheelSelectHelper(wheelHelper)

        activity.findViewById<AssetsEditText?>(R.id.et_car_factory)
            ?.setText(certificate?.companyName ?: "")
        activity.findViewById<AssetsEditText?>(R.id.et_car_type_detail)?.let {
            // takeIf turns an empty carModel into null, so the Elvis chain falls back to
            // nationalStandardCode and then to an empty string.
            it.setText(
                certificate?.carModel?.takeIf { cm -> cm.isNotEmpty() }
                    ?: carStyleConfig?.nationalStandardCode ?: ""
            )
        }
        val emissionStd = activity.findViewById<AssetsSelectTextView?>(
            R.id.tv_car_environment_standard
        )
        val certEmission = certificate?.emissionStd ?: ""
        val carStyleEmission = carStyleConfig?.emissionStandard ?: ""
        emissionStd?.text = certEmission.ifEmpty { carStyleEmission }
        emissionStd?.setWheelSelectHelper(wheelHelper)

        // 核定乘客数
        val passengerCount = activity.findViewById<AssetsSelectTextView?>(
            R.id.tv_car_authorized_count
        )
        passengerCount?.setWheelSelectHelper(wheelHelper)
        // Spaces are stripped before parsing, so " 5 " becomes "5".
        val cusHold = (certificate?.cusHold ?: "").replace(" ", "")
        if (cusHold.isNotEmpty()) {
            try {
                val value = cusHold.toInt()
                // Only counts from 2 to 60 are kept; "5" shows "5", while "1" or "80" falls back
                // to the config passenger count. The stripped string is what gets shown, so "05"
                // displays as "05".
                if (value in 2..60) {
                    passengerCount?.text = cusHold
                } else {
                    passengerCount?.text = carStyleConfig?.passengerCount ?: ""
                }
            } catch (e: Exception) {
                passengerCount?.text = carStyleConfig?.passengerCount ?: ""
            }
        } else {
            passengerCount?.text = carStyleConfig?.passengerCount ?: ""
        }
    }

    private fun fillInvoiceViews() {
        // 发票日期：读取 OCR 日期；失败兜底空
        val carInvoiceDate =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_invoice_date)
        val carInvoiceOcrTime = invoice?.invoiceDate
        if (carInvoiceOcrTime == null) {
            carInvoiceDate?.text = ""
        } else {
            try {
                // The value is parsed and formatted with the same dateDash formatter, so it always
                // appears in that formatter's output form; a value it cannot parse leaves the
                // field empty.
                val startDate = DateUtils.dateDash.parse(carInvoiceOcrTime)
                carInvoiceDate?.text = DateUtils.dateDash.format(startDate)
            } catch (e: Exception) {
                carInvoiceDate?.text = ""
            }
        }
        // The listener is attached whether or not OCR supplied a date, so a date can still be
        // chosen by hand.
        carInvoiceDate?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ClickThrottle.isBlocked()) return
                // The listener is replaced on each click so that the chosen time in milliseconds
                // is formatted with dateDash and written back to this field.
                datePicker?.setListener(object : SelectTimeWheelFragment.OnTimeSelectedListener {
                    override fun onTimeSelected(time: Long) {
                        val selectDate = DateUtils.dateDash.format(Date(time))
                        carInvoiceDate.text = selectDate
                    }
                })
                datePicker?.show(activity.supportFragmentManager, "key_date_select")
            }
        })

        activity.findViewById<AssetsEditText?>(R.id.et_car_product_location)
            ?.setText(invoice?.productName ?: "")
        activity.findViewById<AssetsEditText?>(R.id.et_car_sale_name)
            ?.setText(invoice?.saleComName ?: "")

        val invoiceTotalRaw = invoice?.totalAmount ?: ""
        val invoiceTotal = invoiceTotalRaw.replace(" ", "")
        // Only a positive number is written: "1 200.50" becomes "1200.50" and is shown, while "0",
        // "-3" or text that cannot be parsed leaves the field's existing content in place instead
        // of clearing it.
        if (invoiceTotal.isNotEmpty()) {
            try {
                if (invoiceTotal.toDouble() > 0) {
                    activity.findViewById<AssetsEditText?>(R.id.et_car_invoice_total_amount)
                        ?.setText(invoiceTotal)
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        // 不含税金额
        val invoiceAmount = activity.findViewById<AssetsEditText?>(R.id.et_car_invoice_amount)
        val invoiceNoTax = (invoice?.amount ?: "").replace(" ", "")
        if (invoiceNoTax.isNotEmpty()) {
            try {
                // Same rule as the total: amounts that are not positive or cannot be parsed are
                // ignored.
                if (invoiceNoTax.toDouble() > 0) {
                    invoiceAmount?.setText(invoiceNoTax)
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        // 车辆所有人、使用人：默认带出"车辆所有权单元名称"
        val orgName = invoice?.structName
        val orgId = invoice?.assetStructId
        // One DictItem built from the invoice's structure id and name is given to both the owner
        // and user fields, so both start with the same selection.
        val dictItem = DictItem().apply {
            cldtCode = orgId
            cldtName = orgName
        }

        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_owner)?.let { carOwner ->
            if (!orgId.isNullOrEmpty() && orgName != null) {
                carOwner.text = orgName
                carOwner.dictItem = dictItem
            }
            // The hint is read once when the form is filled and reused by every click.
            val carOwnerHint = AppContextHolder.getString(
                R.string.assets_car_owner
            )
            carOwner.setOnClickListener {
                if (ClickThrottle.isBlocked()) return@setOnClickListener
                dictPicker?.showPicker("owner", carOwnerHint, object : SelectionCallback {
                    // A selection overwrites both text and dictItem; a null item clears the text
                    // and sets dictItem to null.
                    override fun onItemSelected(item: DictItem?) {
                        carOwner.text = item?.cldtName ?: ""
                        carOwner.dictItem = item
                    }
                })
            }
        }

        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_use_people)?.let { carUsePeople ->
            if (!orgId.isNullOrEmpty() && orgName != null) {
                carUsePeople.text = orgName
                carUsePeople.dictItem = dictItem
            }
            val usePeopleHint = AppContextHolder.getString(
                R.string.assets_car_use_people
            )
            carUsePeople.setOnClickListener {
                if (ClickThrottle.isBlocked()) return@setOnClickListener
                dictPicker?.showPicker("use", usePeopleHint, object : SelectionCallback {
                    override fun onItemSelected(item: DictItem?) {
                        carUsePeople.text = item?.cldtName ?: ""
                        carUsePeople.dictItem = item
                    }
                })
            }
        }
    }

    private fun fillConfigViews() {
        // 租赁用途，默认空
        val rentPurpose =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_rent_purpose)
        // Rent purpose and van type always start empty and only get the wheel helper; the config
        // has no value for them here.
        rentPurpose?.text = ""
        rentPurpose?.setWheelSelectHelper(wheelHelper)

        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_oil_type)?.let {
            it.text = carStyleConfig?.oilNo ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsEditText?>(R.id.et_car_oil_volume)?.let {
            it.setText(carStyleConfig?.fuelVolume ?: "")
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_gearbox_type)?.let {
            it.text = carStyleConfig?.gearboxType ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_driver_type)?.let {
            it.text = carStyleConfig?.drivingType ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_van_type)?.let {
            it.text = ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_door_count)?.let {
            // doorCount is converted with toString, so 4 shows "4" and null shows an empty field.
            val doorCount = carStyleConfig?.doorCount
            if (doorCount != null) {
                it.text = doorCount.toString()
            } else {
                it.text = ""
            }
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_seat_material)?.let {
            it.text = carStyleConfig?.seatMaterial ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_airbags_number)?.let {
            it.text = carStyleConfig?.gasbagNum ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_scrapped_years)?.let {
            it.text = carStyleConfig?.vehicleOldYear ?: ""
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_has_skylight)?.let {
            // toYesNoText keeps three states, so an unknown config value stays blank instead of
            // defaulting to no.
            it.text = toYesNoText(carStyleConfig?.isSkylight)
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_has_reversing_image)?.let {
            it.text = toYesNoText(carStyleConfig?.isReversePortrait)
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_has_reverse_radar)?.let {
            it.text = toYesNoText(carStyleConfig?.isReverseRadar)
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_has_navigator)?.let {
            it.text = toYesNoText(carStyleConfig?.isNavigation)
            it.setWheelSelectHelper(wheelHelper)
        }
        activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_is_imported)?.let {
            it.text = toYesNoText(carStyleConfig?.isImport)
            it.setWheelSelectHelper(wheelHelper)
        }
    }

    /**
     * Maps true and false to the localized yes and no strings and null to an empty string; for
     * example, isImport = false shows the no text.
     */
    private fun toYesNoText(value: Boolean?): String = when {
        value == null -> ""
        value -> AppContextHolder.getString(R.string.assets_car_detail_yes)
        else -> AppContextHolder.getString(R.string.assets_car_detail_no)
    }

    fun release() {
    }

    fun saveState(savedInstanceState: Bundle?) {
    }

    companion object
}
