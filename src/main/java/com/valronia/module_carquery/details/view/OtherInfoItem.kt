/*
 * Shows five vehicle state names, labelled repair, accident, allot, disposal and subtract by the
 * view ids. The constructor inflates the layout into this LinearLayout, and setContent copies the
 * bean's status-name strings into the matching TextViews.
 */
package com.valronia.module_carquery.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarQueryDetails

class OtherInfoItem(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.carquery_fragment_car_info_other, this, true)
    }

    /**
     * Each name is written as given, with no code mapping. Calling again with another bean
     * overwrites all five, and a null bean sets null text on each, which a TextView shows as
     * empty.
     */
    fun setContent(beanCarQueryDetails: BeanCarQueryDetails?) {
        val carStateRepair: TextView? = findViewById(R.id.tv_state_repair)
        carStateRepair?.text = beanCarQueryDetails?.xiuliStatusName
        val carStateAccident: TextView? = findViewById(R.id.tv_state_accident)
        carStateAccident?.text = beanCarQueryDetails?.shiguStatusName
        val carStateAllot: TextView? = findViewById(R.id.tv_state_allot)
        carStateAllot?.text = beanCarQueryDetails?.diaoboStatusName
        val carStateDisposal: TextView? = findViewById(R.id.tv_state_disposal)
        carStateDisposal?.text = beanCarQueryDetails?.chuzhiguohuStatusName
        val carStateSubtract: TextView? = findViewById(R.id.tv_state_subtract)
        carStateSubtract?.text = beanCarQueryDetails?.hejianStatusName
    }
}
