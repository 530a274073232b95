/*
 * Presenter for the detail screen, adding nothing beyond BasePresenter.
 */
package com.valronia.staff.monitor.violation.detail

import com.valronia.base.mvp.BasePresenter

class ViolationDetailPresenter : BasePresenter<ViolationDetailView>()
