/*
 * View contract for the evaluation screen, declaring nothing beyond MvpView.
 */
package com.valronia.staff.maintenance.evaluate

import com.valronia.base.mvp.MvpView

interface EvaluateView : MvpView
