/*
 * Inflates the client-info layout into itself and fills it from a sales-details bean. setData
 * writes the customer name and address, then passes the tag list to setLableData, which inflates
 * one text view per tag into flowLayout.
 */
package com.valronia.staff.crm.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.crm.R
import com.valronia.staff.crm.bean.BeanSalesDetails
import kotlinx.android.synthetic.main.crm_fragment_sales_info_client.view.*

/**
 * des:客户信息
 * <p/>
 */
class ClientInfoItem(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {

    init {
        LayoutInflater.from(context).inflate(R.layout.crm_fragment_sales_info_client, this, true)
        setupFlowLayout()
    }

    private fun setupFlowLayout() {
        flowLayout?.setDefaultDisplayMode(-1)
    }

    // A null or empty list adds nothing, and each call appends to the tag views already in
    // flowLayout rather than replacing them.
    fun setLableData(tagData: List<BeanSalesDetails.CustomerTagDicListItem>?) {
        if (tagData != null && tagData.isNotEmpty()) {
            for (i in tagData.indices) {
                val textView = LayoutInflater.from(context).inflate(R.layout.crm_item_flow, flowLayout, false) as TextView
                textView.text = tagData[i].cldtName
                flowLayout?.addView(textView)
            }
        }
    }

    fun setData(salesDetails: BeanSalesDetails?) {
        tv_title_client_name?.text = salesDetails?.customerName
        tv_title_client_address?.text = salesDetails?.customerAddress
        setLableData(salesDetails?.customerTagDicList)
    }

}
