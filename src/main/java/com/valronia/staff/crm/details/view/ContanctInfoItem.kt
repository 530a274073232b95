/*
 * Inflates the contact-info layout into itself and shows the linkman fields of a sales-details
 * bean, one text view per field.
 */
package com.valronia.staff.crm.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesDetails
import kotlinx.android.synthetic.main.crm_fragment_sales_info_contact.view.*

class ContanctInfoItem(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {

    init {
        LayoutInflater.from(context).inflate(R.layout.crm_fragment_sales_info_contact,
                this, true)
    }


    // When either the bean or its linkmanInfo is null, every text view is given null text, so a
    // second call with null data blanks what an earlier call showed.
    fun setData(salesDetails: BeanSalesDetails?) {
        val linkmanInfo = salesDetails?.linkmanInfo
        tv_contact_name?.text = linkmanInfo?.linkmanName
        tv_contact_sex?.text = linkmanInfo?.linkmanGender
        tv_contact_moblie?.text = linkmanInfo?.linkmanPhone
        tv_contact_id?.text = linkmanInfo?.idCard
        tv_contact_email?.text = linkmanInfo?.linkmanEmail
        tv_contact_phone?.text = linkmanInfo?.linkmanFixPhone
        tv_contact_section?.text = linkmanInfo?.linkmanDepartment
        tv_contact_post?.text = linkmanInfo?.linkmanDuty
    }
}
