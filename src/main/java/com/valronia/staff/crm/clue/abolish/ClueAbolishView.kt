package com.valronia.staff.crm.clue.abolish

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanReturnConfig

interface ClueAbolishView : MvpView {

    /**
     * show return configs
     * @param data return configs
     */
    fun showReturnConfigs(data: ArrayList<BeanReturnConfig>?)

    /**
     * on abolish success
     */
    fun onAbolishSuccess()

}
