/*
 * Inflates the other-info layout into itself and copies sixteen fields of a sales-details bean
 * into its text views through setData; nothing else reads or changes the view's state.
 */
package com.valronia.staff.crm.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesDetails
import kotlinx.android.synthetic.main.crm_fragment_sales_info_other.view.*

/**
 * des:其他信息
 * <p/>
 */
class OtherInfoItem(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {

    init {
        LayoutInflater.from(context).inflate(R.layout.crm_fragment_sales_info_other,
                this, true)
    }

    fun setData(salesDetails: BeanSalesDetails?) {
        tv_other_source?.text = salesDetails?.clueChannel
        tv_other_belong_sea?.text = salesDetails?.publicPonName
        tv_other_section?.text = salesDetails?.companyName
        tv_other_owner?.text = salesDetails?.ownerName
        tv_other_claim_date?.text = salesDetails?.claimDate
        tv_other_due_date?.text = salesDetails?.deadlineDate
        // Here and for returnTime below, Kotlin's toString on a nullable value yields the text
        // "null" when the bean or the field is null, whereas the plain String fields pass null
        // straight to the view.
        tv_other_return_number?.text = salesDetails?.returnTimes.toString()
        tv_other_return_cause?.text = salesDetails?.returnReason
        tv_other_return_time?.text = salesDetails?.returnTime.toString()
        tv_other_return_create?.text = salesDetails?.createName
        tv_other_the_last?.text = salesDetails?.lastOwnerName
        tv_other_maintainer?.text = salesDetails?.recentlyMaintain
        tv_other_follow_status?.text = salesDetails?.followStatus
        tv_other_get_status?.text = salesDetails?.status
        tv_other_creation_time?.text = salesDetails?.createTime
        tv_title_other_note?.text = salesDetails?.remark
    }
}
