/*
 * Renders a vehicle's basic details into a fixed layout. The constructor inflates that layout into
 * this LinearLayout, and setContent then copies fields from one BeanCarQueryDetails onto child
 * views found by id. Plain strings go straight to TextViews or to the rightText of
 * BasicInfoForCopyItem rows. Integer codes are mapped to localized strings. The driving license
 * photo is loaded through ImageLoader and opens an image browser route when tapped. setContent
 * looks every view up again on each call and keeps no state of its own apart from the click
 * listener it installs.
 */
package com.valronia.module_carquery.details.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.AppContextHolder
import com.valronia.core.glide.ImageLoader
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarQueryDetails

/**
 * Only the two-argument constructor exists, so the view must be built with attributes, as the
 * layout inflater does when it creates the view from XML.
 */
class BasicInfoItem(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        // Passing this with true attaches the inflated root as a child of this LinearLayout, so
        // the ids used in setContent are searched under it.
        LayoutInflater.from(context).inflate(R.layout.carquery_fragment_car_info_basic, this, true)
    }

    /**
     * The text lookups are typed nullable and use safe calls, so a missing child view or a null
     * bean skips that assignment instead of failing.
     */
    fun setContent(beanCarQueryDetails: BeanCarQueryDetails?) {
        val carLicenseView: BasicInfoForCopyItem? = findViewById(R.id.bi_car_license)
        // The four copy rows fall back to an empty string when the bean or the field is null,
        // whereas the plain TextViews below receive the null itself, which a TextView shows as
        // empty.
        carLicenseView?.rightText = beanCarQueryDetails?.vehicleLicense ?: ""
        val carVinView: BasicInfoForCopyItem? = findViewById(R.id.bi_car_vin)
        carVinView?.rightText = beanCarQueryDetails?.vehicleVin ?: ""
        val carEngineView: BasicInfoForCopyItem? = findViewById(R.id.bi_car_engine)
        carEngineView?.rightText = beanCarQueryDetails?.engineNum ?: ""
        val carNoView: BasicInfoForCopyItem? = findViewById(R.id.bi_car_no)
        carNoView?.rightText = beanCarQueryDetails?.vehicleSerialNo ?: ""

        //// 基本信息
        val classifyNameView: TextView? = findViewById(R.id.tv_classify_name)
        classifyNameView?.text = beanCarQueryDetails?.vehicleCategoryName
        val brandNameView: TextView? = findViewById(R.id.tv_car_brand_name)
        brandNameView?.text = beanCarQueryDetails?.vehicleBrandName
        val vendorNameView: TextView? = findViewById(R.id.tv_car_vendor_name)
        vendorNameView?.text = beanCarQueryDetails?.manufacturerName
        val modelsNameView: TextView? = findViewById(R.id.tv_car_models_name)
        modelsNameView?.text = beanCarQueryDetails?.vehicleModelName
        val deployNameView: TextView? = findViewById(R.id.tv_car_deploy_name)
        deployNameView?.text = beanCarQueryDetails?.configpackName
        val modelsCodeView: TextView? = findViewById(R.id.tv_car_models_code)
        modelsCodeView?.text = beanCarQueryDetails?.nationalStandardCode

        val carRecordDateView: TextView? = findViewById(R.id.tv_info_car_record_date)
        carRecordDateView?.text = beanCarQueryDetails?.registerDate
        // The year is compared with the literal before formatting; a null year fails that
        // comparison and so also goes through String.format.
        val carYearMono = beanCarQueryDetails?.vehicleOldYear
        // "无" is shown as is, any other value goes into the year format
        if ("无" == carYearMono) {
            val carYearView: TextView? = findViewById(R.id.tv_info_car_year)
            carYearView?.text = carYearMono
        } else {
            val carYearView: TextView? = findViewById(R.id.tv_info_car_year)
            // The year template is read from string resources through AppContextHolder and
            // receives the raw value as its only argument.
            carYearView?.text = String.format(
                AppContextHolder.getString(R.string.carquery_details_tab_basic_info_car_year_text),
                carYearMono
            )
        }
        val carStatusView: TextView? = findViewById(R.id.tv_info_car_status)
        // The codes map one step up to the resource names: 0 picks yearcheckStatus1, 1 picks
        // yearcheckStatus2 and 2 picks yearcheckStatus3. Any other code, including null, sets
        // nothing, so text from an earlier setContent call stays on screen.
        when (beanCarQueryDetails?.yearcheckStatus) {
            0 -> {
                carStatusView?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_yearcheckStatus1)
            }
            1 -> {
                carStatusView?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_yearcheckStatus2)
            }
            2 -> {
                carStatusView?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_yearcheckStatus3)
            }
        }
        val carThisDateView: TextView? = findViewById(R.id.tv_info_car_this_date)
        carThisDateView?.text = beanCarQueryDetails?.yearcheckDate
        val carNextDateView: TextView? = findViewById(R.id.tv_info_car_next_date)
        carNextDateView?.text = beanCarQueryDetails?.yearcheckNextDate
        // 行驶证照片
        if (TextUtils.isEmpty(beanCarQueryDetails?.drivingLicensePhotoUrl)) {
            // TextUtils.isEmpty covers both null and "", and either case shows the no-picture
            // drawable instead of starting a load, with the same rounding argument 4 as the URL
            // branch.
            ImageLoader.loadRoundedResource(
                context,
                findViewById(R.id.iv_car_driving_license_pic),
                R.drawable.carquery_carinfo_no_pic, 4
            )
        } else {
            // A non-empty URL is loaded with the loading drawable shown until the image arrives.
            ImageLoader.loadRoundedUrl(
                context,
                findViewById(R.id.iv_car_driving_license_pic),
                beanCarQueryDetails?.drivingLicensePhotoUrl,
                R.drawable.carquery_carinfo_loading_pic, 4
            )
        }
        // Each call sets a new listener that replaces the previous one and captures this call's
        // bean, so a tap opens the URL last passed in, even when that URL was empty and the
        // placeholder is showing.
        findViewById<ImageView>(R.id.iv_car_driving_license_pic).setOnClickListener {
            // The target screen is reached through an ARouter path string and is resolved at run
            // time; it only needs to read the key_image_url extra.
            ARouter.getInstance().build("/order/image/single/browser")
                .withString("key_image_url", beanCarQueryDetails?.drivingLicensePhotoUrl)
                .navigation(context)
        }

        val carOwnerNameView: TextView? = findViewById(R.id.tv_car_owner_name)
        carOwnerNameView?.text = beanCarQueryDetails?.belongBussName
        val carUserNameView: TextView? = findViewById(R.id.tv_car_user_name)
        carUserNameView?.text = beanCarQueryDetails?.operateBussName
        val carStoresNameView: TextView? = findViewById(R.id.tv_car_stores_name)
        carStoresNameView?.text = beanCarQueryDetails?.belongStoreName
        val carCardLevel1View: TextView? = findViewById(R.id.tv_info_car_level1)
        // vehicleStatus 1 to 3 selects the resource with the same number; any other value, or a
        // null bean, leaves the existing text in place.
        when (beanCarQueryDetails?.vehicleStatus) {
            1 -> {
                carCardLevel1View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_vehicleStatus1)
            }
            2 -> {
                carCardLevel1View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_vehicleStatus2)
            }
            3 -> {
                carCardLevel1View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_vehicleStatus3)
            }
        }
        val carCardLevel2View: TextView? = findViewById(R.id.tv_info_car_level2)
        // operateStatus follows the same rule over 1 to 7; for example, 4 selects operateStatus4,
        // while 0 or 8 changes nothing.
        when (beanCarQueryDetails?.operateStatus) {
            1 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus1)
            }
            2 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus2)
            }
            3 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus3)
            }
            4 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus4)
            }
            5 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus5)
            }
            6 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus6)
            }
            7 -> {
                carCardLevel2View?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_basic_operateStatus7)
            }
        }

        val carWorkLevel1View: TextView? = findViewById(R.id.tv_info_car_work_level1)
        // The three business status names are already display strings and are shown without any
        // mapping.
        carWorkLevel1View?.text = beanCarQueryDetails?.bussStatusName1
        val carWorkLevel2View: TextView? = findViewById(R.id.tv_info_car_work_level2)
        carWorkLevel2View?.text = beanCarQueryDetails?.bussStatusName2
        val carWorkLevel3View: TextView? = findViewById(R.id.tv_info_car_work_level3)
        carWorkLevel3View?.text = beanCarQueryDetails?.bussStatusName3
    }
}
