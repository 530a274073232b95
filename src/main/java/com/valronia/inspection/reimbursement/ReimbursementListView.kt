package com.valronia.inspection.reimbursement

import com.valronia.recycler.PagingView
import com.valronia.inspection.bean.BeanItemReimbursement
import com.valronia.inspection.bean.BeanReimbursementScreen

/**
 * The msg passed to showMessage is a resource ID, not literal text, so pass a string resource.
 */
interface ReimbursementListView : PagingView<BeanItemReimbursement> {
    /**
     * 显示信息
     *
     * @param msg   信息 ID
     */
    fun showMessage(msg: Int)

    /**
     * 多选筛选信息
     *
     * @return 筛选信息
     */
    fun getSortScreen(): BeanReimbursementScreen?

    /**
     * 获取搜索关键字
     *
     * @return 搜索关键字
     */
    fun getKeyword(): String?

    /**
     * 重新加载列表
     */
    fun reloadList()
}
