/*
 * Compound row view that inflates the shared maintenance-list item layout into itself and fills
 * its text fields from one BeanMaintenanceList. Callers can hide the type tag or the VIN
 * afterwards through the two visibility setters.
 */
package com.valronia.staff.maintenance.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.core.AppContextHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceList
import kotlinx.android.synthetic.main.maintenance_item_maintenance_list_common_view.view.*

/**
 * 维修单列表的通用item布局
 */
class ListCommonView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        initViews(context, attrs)
    }

    // Inflating with attachToRoot true puts the layout's children inside this LinearLayout, which
    // is what lets the synthetic tv_* references below resolve against this view; the attrs
    // parameter is not read.
    private fun initViews(context: Context?, attrs: AttributeSet?) {
        val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.maintenance_item_maintenance_list_common_view, this, true)
    }

    fun setContent(item: BeanMaintenanceList) {
        tv_number?.text = item.constructionNo
        tv_status?.text = item.constructionStatusAllDisplay
        tv_car_license?.text = item.vehicleLicense
        tv_type?.text = item.constructionTypeDisplay
        // Type 1 gets the repair tag background, and every other value, unknown ones included,
        // gets the maintain background.
        if (item.constructionType == 1) {
            tv_type?.background = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.maintenance_list_repair_tip_bg)
        } else {
            tv_type?.background = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.maintenance_list_maintain_tip_bg)
        }
        tv_frame_no?.text = item.vehicleVin
    }

    // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it as given.
    fun setTypeVisibility(value: Int) {
        tv_type?.visibility = value
    }

    fun setVehicleVinVisibility(value: Int) {
        tv_frame_no?.visibility = value
    }
}
