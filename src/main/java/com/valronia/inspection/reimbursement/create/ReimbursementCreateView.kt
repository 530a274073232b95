/*
 * Callbacks through which the presenter reports loaded, missing or saved detail; only the save
 * callbacks are required.
 */
package com.valronia.inspection.reimbursement.create

import com.valronia.base.mvp.MvpView
import com.valronia.inspection.bean.BeanReimbursementDetail

interface ReimbursementCreateView : MvpView {

    fun onDetailLoaded(data: BeanReimbursementDetail) {}

    fun onSaveSuccess()
    fun onSaveFailed()
    fun onDetailMissing() {}

}
