package com.valronia.staff.maintenance.evaluate

import com.valronia.base.mvp.BasePresenter

/**
 * Presenter bound to EvaluateView; adds no members beyond BasePresenter.
 */
class EvaluatePresenter :BasePresenter<EvaluateView>(){
}
