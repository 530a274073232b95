/*
 * Inflates one layout into this LinearLayout and fills its text views from a BeanCarQueryDetails
 * passed to setContent. Plain values are copied straight into text, flags become localized yes/no
 * strings, and the purpose code is mapped to one of five localized labels. The text views are
 * reached through synthetic properties, while findCachedView offers an id-to-view lookup backed by
 * a lazily filled map. setContent can be called again with a new bean, but the purpose label keeps
 * its old text when the new code is not one it knows.
 */
package com.valronia.module_carquery.details.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valronia.core.AppContextHolder
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarQueryDetails
import kotlinx.android.synthetic.main.carquery_fragment_car_info_attached.view.*

import java.util.HashMap

/**
 * The layout is attached to this view in the init block, so its child views exist before
 * setContent or findCachedView is called.
 */
class AttachedCardInfoItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.carquery_fragment_car_info_attached, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun setContent(beanCarQueryDetails: BeanCarQueryDetails?){
        // These values are built with string templates, so a null bean or a null field shows the
        // literal text "null" rather than an empty string.
        tv_lease_use_car?.text = "${beanCarQueryDetails?.leasePurposeName}"
        tv_cycle_mileage?.text = "${beanCarQueryDetails?.maintainMileage}"
        tv_cycle_month?.text = "${beanCarQueryDetails?.maintainTime}"
        tv_cycle_month?.text = "${beanCarQueryDetails?.maintainTime}"
        // Only an explicit true gives the yes string; false, a null field or a null bean all show
        // the no string.
        if (beanCarQueryDetails?.isLeaseLicense == true){
            tv_cycle_rent?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_yes)
        } else {
            tv_cycle_rent?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_no)
        }
        // Assigned as it is, so a null name leaves the view empty, unlike the templated fields
        // above.
        tv_for_company?.text = beanCarQueryDetails?.leaseLicenseBelongOrgName
        // Codes "001" through "005" each pick their own string. Any other code, including null,
        // matches no branch and leaves tv_for_nature with whatever text it held before, such as
        // the label from an earlier setContent call.
        when(beanCarQueryDetails?.vehiclePurpose){
            "001" -> {
                tv_for_nature?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_vehiclePurpose001)
            }
            "002" -> {
                tv_for_nature?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_vehiclePurpose002)
            }
            "003" -> {
                tv_for_nature?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_vehiclePurpose003)
            }
            "004" -> {
                tv_for_nature?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_vehiclePurpose004)
            }
            "005" -> {
                tv_for_nature?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_vehiclePurpose005)
            }
        }
        tv_fuel_type?.text = beanCarQueryDetails?.fuelOilType
        tv_car_color?.text = beanCarQueryDetails?.vehicleColor
        tv_car_in_color?.text = beanCarQueryDetails?.vehicleInColor
        tv_car_no_color?.text = beanCarQueryDetails?.vehicleLicenseColor
        tv_car_displacement?.text = beanCarQueryDetails?.outputVolume
        tv_car_transmission_type?.text = beanCarQueryDetails?.gearboxType
        tv_car_fuel_label?.text = beanCarQueryDetails?.oilNo
        // The counts also go through templates, so a missing count shows "null".
        tv_car_approved_number?.text = "${beanCarQueryDetails?.passengerCount}"
        tv_car_door_number?.text = "${beanCarQueryDetails?.doorCount}"
        tv_car_box_type?.text = "${beanCarQueryDetails?.sedanCount}"
        tv_car_seat_material?.text = beanCarQueryDetails?.seatMaterial
        tv_attached_volume?.text = beanCarQueryDetails?.fuelVolume
        // These four flags are tri-state: null clears the view, while true and false reuse the
        // lease-license yes/no strings. The null check lets the inner branch read the flag as a
        // plain Boolean.
        if (beanCarQueryDetails?.isSkylight == null){
            tv_car_is_skylight?.text = ""
        } else {
            if (beanCarQueryDetails.isSkylight){
                tv_car_is_skylight?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_yes)
            } else {
                tv_car_is_skylight?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_no)
            }
        }
        if (beanCarQueryDetails?.isReverseRadar == null){
            tv_car_is_radar?.text = ""
        } else {
            if (beanCarQueryDetails.isReverseRadar){
                tv_car_is_radar?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_yes)
            } else {
                tv_car_is_radar?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_no)
            }
        }
        if (beanCarQueryDetails?.isReversePortrait == null){
            tv_car_is_image?.text = ""
        } else {
            if (beanCarQueryDetails.isReversePortrait){
                tv_car_is_image?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_yes)
            } else {
                tv_car_is_image?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_no)
            }
        }
        if (beanCarQueryDetails?.isNavigation == null){
            tv_car_is_navigation?.text = ""
        } else {
            if (beanCarQueryDetails.isNavigation){
                tv_car_is_navigation?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_yes)
            } else {
                tv_car_is_navigation?.text = AppContextHolder.getLocalizedResources().getString(R.string.carquery_details_tab_attached_service_isLeaseLicense_no)
            }
        }
    }


    /**
     * Created on the first findCachedView call and kept for the life of the view; entries are
     * never removed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id, remembering the result for later calls
    fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }

        // A hit counts only when the stored view is non-null, so an id with no matching child is
        // searched again on every call. For example, an unknown id runs findViewById each time and
        // stores null again.
        var view: View? = this.viewCache!![id]
        if (view != null) {
            return view
        }

        view = this.findViewById(id)
        this.viewCache!![id] = view
        return view
    }
}
