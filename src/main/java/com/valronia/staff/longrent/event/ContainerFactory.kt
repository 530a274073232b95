/*
 * Stateless class; create returns a new instance on each call.
 */
package com.valronia.staff.longrent.event

class ContainerFactory {
    companion object {
        fun create() : ContainerFactory = ContainerFactory()
    }
}
