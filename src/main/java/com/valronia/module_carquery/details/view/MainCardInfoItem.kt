/*
 * Shows a vehicle's ownership and usage fields. The constructor inflates its layout into this
 * LinearLayout, and setContent copies three company names and a start date from a
 * BeanCarQueryDetails into TextViews found by id.
 */
package com.valronia.module_carquery.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.module_carquery.R
import com.valronia.module_carquery.bean.BeanCarQueryDetails

class MainCardInfoItem(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.carquery_fragment_car_info_main, this, true)
    }

    /**
     * The fields are written without mapping; a null bean or field sets null text, which a
     * TextView shows as empty, and a missing view is skipped by the safe call.
     */
    fun setContent(beanCarQueryDetails: BeanCarQueryDetails?) {
        val carOwnerNameView: TextView? = findViewById(R.id.tv_car_owner_name)
        carOwnerNameView?.text = beanCarQueryDetails?.companyFinanceStructName
        val carUseCompanyView: TextView? = findViewById(R.id.tv_use_company)
        carUseCompanyView?.text = beanCarQueryDetails?.useFinanceStructName
        val carManagementCompanyView: TextView? = findViewById(R.id.tv_management_company)
        carManagementCompanyView?.text = beanCarQueryDetails?.adminFinanceStructName
        val carMainStarDateView: TextView? = findViewById(R.id.tv_main_star_date)
        carMainStarDateView?.text = beanCarQueryDetails?.useBeginDate
    }
}
