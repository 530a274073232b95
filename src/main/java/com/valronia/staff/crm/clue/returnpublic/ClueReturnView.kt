package com.valronia.staff.crm.clue.returnpublic

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanReturnConfig

/**
 * 线索退回视图
 */
interface ClueReturnView : MvpView {

    /** 退回原因列表 */
    fun showReturnConfigs(returnConfigs: ArrayList<BeanReturnConfig>?)

    /** 提交线索成功，返回上一页 */
    fun onSubmitSuccess()
}
