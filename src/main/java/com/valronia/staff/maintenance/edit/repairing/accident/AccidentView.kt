package com.valronia.staff.maintenance.edit.repairing.accident

import com.valronia.base.mvp.MvpView
import com.valronia.staff.maintenance.bean.BeanCarImageVideoAttachments
import com.valronia.staff.maintenance.bean.BeanPriceFormInfo

/**
 * Callbacks arrive only while the presenter sees the view as attached.
 */
interface AccidentView : MvpView {
    fun showPriceForm(priceInfo: BeanPriceFormInfo?)
    fun showAttachments(attachments: ArrayList<BeanCarImageVideoAttachments>?)
    /**
     * Called after either a price info submit or an attachment save succeeds.
     */
    fun showUploadSuccess()
}
