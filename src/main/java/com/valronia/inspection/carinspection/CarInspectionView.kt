package com.valronia.inspection.carinspection

import com.valronia.inspection.bean.BeanInspectionScreen
import com.valronia.inspection.bean.BeanItemInspection
import com.valronia.recycler.PagingView

/**
 * 主界面的view
 */
interface CarInspectionView : PagingView<BeanItemInspection> {
    /**
     * 获取筛选条件
     */
    fun getScreen(): BeanInspectionScreen?

    /**
     * 获取搜索关键字
     */
    fun getSearchKeyword(): String?

    fun showTotalCount(total: Int)
}
