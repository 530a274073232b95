/*
 * This is the contract the list presenter drives. Its four filter getters are read each time a
 * page is requested, and its other methods receive the config, the total count and the submit and
 * delete results.
 */
package com.valronia.staff.index.apply.list

import com.valronia.recycler.PagingView
import com.valronia.staff.index.bean.BeanIndexConfig
import com.valronia.staff.index.bean.BeanItemApplyInfo

interface ApplyListView : PagingView<BeanItemApplyInfo> {


    fun showIndexConfig(config: BeanIndexConfig?)

    /**
     * 设置总数
     */
    fun setTotalCount(total: Int)

    fun onSubmitSuccess()

    fun onDeleteSuccess()


    /**
     * 指标code.
     */
    fun getIndexTypeCode(): String?

    /**
     * 关键字
     */
    fun getKeyword(): String?

    /**
     * 申报状态
     */
    fun getStatus(): String?

    /**
     * 地区Code
     */
    fun getIndexCity(): String?
}
