/*
 * Shows the submit details of a maintenance order. Each key/value pair of the submit info becomes
 * a BeanParcelItem row, in list order, and the rows are set on vll_invalid_info through a
 * DetailItemAdapter. The view inflates the same layout as the cancel-info view.
 */
package com.valronia.staff.maintenance.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valronia.core.widget.TypedVerticalListLayout
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.bean.BeanMaintenanceDetail
import com.valronia.staff.maintenance.bean.BeanParcelItem
import com.valronia.staff.maintenance.bean.CommonDetailBasicInfo
import com.valronia.staff.maintenance.detail.adapter.DetailItemAdapter

/**
 *  Describe:       创建维修单详情--提交信息
 *
 */
class SubmitInfoView (context: Context) : LinearLayout(context) {
    private var context :Context? = null
    init {
        initView(context,null)
    }

    private fun initView(context: Context, attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.maintenance_view_invalid_detail_info,this,true)
        this.context = context
    }
    /**
     * Null info or a null submitInfoList leaves the list untouched. Only a non-null list, even an
     * empty one, replaces the adapter.
     */
    fun setData(info: BeanMaintenanceDetail.SubmitInfo?){
        val list = ArrayList<BeanParcelItem>()//全部item的集合
        info?.let {
            val listInfo:List<CommonDetailBasicInfo>? =  info.submitInfoList
            listInfo ?. let {
                for (item in listInfo){
                    list.add(BeanParcelItem.create(item.infoKey,item.infoValue))
                }
                findViewById<TypedVerticalListLayout>(R.id.vll_invalid_info)?.setAdapter(DetailItemAdapter(context,list))
            }
        }
    }
}
