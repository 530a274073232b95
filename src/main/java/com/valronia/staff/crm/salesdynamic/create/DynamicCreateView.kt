/*
 * Presenter-to-screen callbacks for delivering loaded configuration and reporting a successful
 * submission.
 */
package com.valronia.staff.crm.salesdynamic.create

import com.valronia.base.mvp.MvpView
import com.valronia.staff.crm.bean.BeanDynamicConfig

interface DynamicCreateView : MvpView {

    fun showConfig(config: BeanDynamicConfig?)

    fun showSubmitSuccess()
}
