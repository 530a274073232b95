/*
 * Presenter bound to MyView; it adds no behaviour beyond BasePresenter.
 */
package com.valronia.staff.user.my

import com.valronia.base.mvp.BasePresenter

class MyPresenter : BasePresenter<MyView>()
