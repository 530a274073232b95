/*
 * Three success callbacks, one per CreatePresenter submit method; loading and attach checks come
 * from MvpView.
 */
package com.valronia.staff.maintenance.edit.create

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanCreateSuccess

interface CreateResultListener : MvpView {
    fun onCreateSuccess(success: BeanCreateSuccess?)
    fun onCreateSuccessWithoutImages(success: BeanCreateSuccess?)
    fun onCreateSuccessFull(success: BeanCreateSuccess?)
}
