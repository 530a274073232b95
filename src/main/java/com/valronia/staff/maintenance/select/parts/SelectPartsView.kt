/*
 * Adds to the paging view contract what SelectPartsPresenter needs from its screen: the three
 * query inputs it reads and the callback that receives the commonly used parts.
 */
package com.valronia.staff.maintenance.select.parts

import com.valronia.recycler.PagingView
import com.valronia.staff.maintenance.bean.BeanRepairPartsConfig

interface SelectPartsView: PagingView<BeanRepairPartsConfig.BeanPartsItem>{
    fun getChargeType() : Int

    /**
     * 工单号
     */
    fun getConstructionNo() : String ?
    /**
     * 获取搜索文字
     */
    fun getSearchText(): String?

    /**
     * 展示常用配件列表
     */
    fun showFrequentlyList(frequentlyList: ArrayList<BeanRepairPartsConfig.BeanPartsItem> ?)
}
