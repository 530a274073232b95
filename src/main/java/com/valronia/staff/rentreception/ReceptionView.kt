/*
 * Extends the GainCar paging view with the reception mode, the search text and the reception
 * result callbacks.
 */
package com.valronia.staff.rentreception

import com.valronia.recycler.PagingView
import com.valronia.common.bean.GainCar

interface ReceptionView : PagingView<GainCar> {

    fun getReceptionType(): String

    fun getSearchKeyword(): String?

    fun openReception(type: Int, orderNo: String?)

    fun onSubmitReceptionFailed()
}
