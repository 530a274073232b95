/*
 * Holds a nullable BeanCarConfig as the selection; create forwards it unchanged to the
 * constructor.
 */
package com.valronia.staff.maintenance.event

import com.valronia.staff.maintenance.bean.BeanCarConfig

data class EventSelectLicence(var beanCarConfig:BeanCarConfig?) {
    companion object {
        fun create(beanCarConfig: BeanCarConfig?): EventSelectLicence{
            return EventSelectLicence(beanCarConfig)
        }
    }
}
