/*
 * Prefills the second vehicle save form from optional OCR driving-license data and wires its
 * select fields to shared pickers. initView builds the dict loader and both selectors before
 * bindFormFields runs, so every setWheelSelectHelper call receives a non-null loader. The date
 * picker is created afterwards, which works only because it is read lazily inside the click
 * listener. The activity owns the views, while the binder keeps the pickers in its fields for the
 * life of the form.
 */
package com.valronia.staff.assets.receive.car.edit.second.save

import android.os.Bundle
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.DateUtils
import com.valronia.staff.assets.R
import com.valronia.staff.assets.bean.DictItem
import com.valronia.staff.assets.bean.OcrDrivingLicense
import com.valronia.staff.assets.select.dict.DepartmentSelector
import com.valronia.staff.assets.select.dict.DictLoader
import com.valronia.staff.assets.select.dict.FinanceStructSelector
import com.valronia.staff.assets.select.dict.SelectionCallback
import com.valronia.staff.assets.select.time.SelectTimeWheelFragment
import com.valronia.staff.assets.widget.AssetsEditText
import com.valronia.staff.assets.widget.AssetsSelectTextView
import java.util.Date

/**
 * Constructor arguments are fixed per form: drivingLicense may be null, in which case every
 * OCR-backed field starts empty, and the two ids are passed unchanged to the owner and department
 * pickers.
 */
internal class EditSecondSaveBinder(
    private val activity: EditSecondSaveActivity,
    private val drivingLicense: OcrDrivingLicense?,
    private val carUsePeopleId: String,
    private val carOwnerId: String
) {

    /**
     * Single loader shared by the usage nature, license owner, plate color and import fields; it
     * stays null until initView runs.
     */
    private var dictWheelHelper: DictLoader? = null
    private var datePicker: SelectTimeWheelFragment? = null
    private var ownerPicker: DepartmentSelector? = null
    private var departmentPicker: FinanceStructSelector? = null

    fun getActivity(): EditSecondSaveActivity {
        return activity
    }

    fun initView(savedInstanceState: Bundle?) {
        dictWheelHelper = DictLoader(
            activity,
            "MD_USENATURE,MD_PLATECOLOR,ISPARAM,MD_CHANQDW"
        )
        ownerPicker = DepartmentSelector(activity, "owner")
        departmentPicker = FinanceStructSelector(activity, "use")

        bindFormFields()
        datePicker = SelectTimeWheelFragment.newInstance()
    }

    private fun bindFormFields() {
        val usage: String? = drivingLicense?.useCharacter
        val usageId: String? = drivingLicense?.useCharacterCode
        val usageNature = DictItem()

        usageNature.cldtCode = usageId
        usageNature.cldtName = usage
        val usageNatureView =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_usage_nature)
        // A dict item is attached only when both the code and the name came from OCR; with either
        // one missing, no selection object is attached.
        if (usageId != null && usage != null) {
            usageNatureView?.text = usage
            usageNatureView?.dictItem = usageNature
        } else {
            usageNatureView?.text = ""
        }
        usageNatureView?.text = drivingLicense?.useCharacter ?: ""
        usageNatureView?.setWheelSelectHelper(dictWheelHelper)
        val plateNumber =
            activity.findViewById<AssetsEditText?>(R.id.et_car_plate_number)
        plateNumber?.setText(drivingLicense?.plateNum ?: "")
        val carLicenseOwner =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_license_owner)
        carLicenseOwner?.setWheelSelectHelper(dictWheelHelper)
        val carLicenseOwnerItem = DictItem()
        // The license owner starts from a resource default, and the item carries only a name, with
        // no code.
        carLicenseOwnerItem.cldtName =
            (AppContextHolder.getString(R.string.assets_car_license_owner_default))
        carLicenseOwner?.text = carLicenseOwnerItem.cldtName
        carLicenseOwner?.dictItem = carLicenseOwnerItem
        val vin = activity.findViewById<AssetsEditText?>(R.id.et_car_vin)
        vin?.setText(drivingLicense?.vin ?: "")

        val regDate =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_register_date)
        val registerDateStr: String? = drivingLicense?.registerDate
        if (registerDateStr == null) {
            regDate?.text = ""
        } else {
            try {
                // Parsing and then reformatting with the same pattern normalises the OCR string;
                // any value that fails to parse leaves the field empty rather than showing the raw
                // text.
                val registerDate = DateUtils.dateDash.parse(registerDateStr)
                regDate?.text = DateUtils.dateDash.format(registerDate)
            } catch (ignore: Exception) {
                regDate?.text = ""
            }
        }
        // The listener is set again on each click so the shared date fragment always writes back
        // into this view; the chosen millis go through Date into the same dash pattern.
        regDate?.setOnClickListener {
            datePicker?.setListener(object : SelectTimeWheelFragment.OnTimeSelectedListener {
                override fun onTimeSelected(timeMillis: Long) {
                    regDate.text = DateUtils.dateDash.format(Date(timeMillis))
                }
            })
            datePicker?.show(getActivity().supportFragmentManager, "tag_second_date_select")
        }

        val plateColor =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_plate_number_color)
        plateColor?.setText(R.string.assets_wheel_normal_color)
        plateColor?.setWheelSelectHelper(dictWheelHelper);
        val carOwnerShop =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_owner_shop)
        carOwnerShop?.text = ""
        val carOwnerShopTitle =
            AppContextHolder.getString(R.string.assets_car_owner_shop)
        carOwnerShop?.setOnClickListener {
            // Clicks that ClickThrottle reports as blocked are dropped before a picker is opened.
            if (ClickThrottle.isBlocked()) {
                return@setOnClickListener
            }
            // The owner picker is queried with carUsePeopleId; a null selection clears both the
            // text and the stored dict item.
            ownerPicker?.showPicker(carUsePeopleId, carOwnerShopTitle,
                object : SelectionCallback {
                    override fun onItemSelected(item: DictItem?) {
                        carOwnerShop.text = item?.cldtName ?: ""
                        carOwnerShop.dictItem = item
                    }
                })
        }
        val useDepartment =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_use_department)
        useDepartment?.text = ""
        val useDepartmentTitle =
            AppContextHolder.getString(R.string.assets_car_use_department)
        useDepartment?.setOnClickListener {
            if (ClickThrottle.isBlocked()) {
                return@setOnClickListener
            }
            // Same flow as the owner field, but keyed by carOwnerId and backed by the
            // finance-structure selector.
            departmentPicker?.showPicker(carOwnerId, useDepartmentTitle,
                object : SelectionCallback {
                    override fun onItemSelected(item: DictItem?) {
                        useDepartment.text = item?.cldtName ?: ""
                        useDepartment.dictItem = item
                    }
                })
        }
        // The import field gets no initial text; its value comes only from the shared wheel
        // loader.
        val ifImport =
            activity.findViewById<AssetsSelectTextView?>(R.id.tv_car_is_imported)
        ifImport?.setWheelSelectHelper(dictWheelHelper)
    }

    fun onDestroy() {

    }

    fun onSaveState(savedState: Bundle?) {

    }

    companion object
}
