package com.valronia.staff.crm.select.callrecord

import com.valronia.recycler.PagingView
import com.valronia.staff.crm.bean.BeanCallRecord

/**
 * 沟通记录列表视图
 */
interface CallRecordView : PagingView<BeanCallRecord> {

    /**
     * 获取关键词
     */
    fun getKeyword(): String
}
