/*
 * Wraps a nullable BeanIndexConfig, so a receiver has to handle a missing config; create forwards
 * it.
 */
package com.valronia.staff.index.event

import com.valronia.staff.index.bean.BeanIndexConfig

class EventIndexConfig(val config: BeanIndexConfig?) {
    companion object Factory{
        fun create(config: BeanIndexConfig?):EventIndexConfig {
            return EventIndexConfig(config)
        }
    }
}
