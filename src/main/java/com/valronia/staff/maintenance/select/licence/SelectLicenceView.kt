package com.valronia.staff.maintenance.select.licence

import com.valronia.recycler.PagingView
import com.valronia.staff.maintenance.bean.BeanCarConfig

/**
 * Paging view for vehicle rows; the presenter also reads the search text from it.
 */
interface SelectLicenceView : PagingView<BeanCarConfig> {

    /**
     * Returns the licence text currently entered.
     *
     * @return licence number
     */
    fun getLicence():String
}
