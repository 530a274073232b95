/*
 * Callbacks a picker view receives once the index config request settles.
 */
package com.valronia.staff.index.components.picker

import com.valronia.base.mvp.MvpView
import com.valronia.staff.index.bean.BeanIndexConfig

interface IndexPickerView : MvpView {
    fun showData(bean: BeanIndexConfig)

    fun showEmpty()
}
