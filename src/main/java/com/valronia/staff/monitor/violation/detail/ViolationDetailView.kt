/*
 * View contract for the detail screen, declaring nothing beyond MvpView.
 */
package com.valronia.staff.monitor.violation.detail

import com.valronia.base.mvp.MvpView

interface ViolationDetailView : MvpView
