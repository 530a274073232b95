/*
 * Contract through which the presenter delivers an order's detail bean, including a null bean.
 */
package com.valronia.staff.longrent.order.detail.basics

import com.valronia.base.mvp.MvpView
import com.valronia.staff.longrent.bean.BeanBasicsInfo

interface BasicsInfoView: MvpView {
    fun showBasicsInfo(beanInfo: BeanBasicsInfo?)
}
