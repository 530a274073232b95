/*
 * Field-less marker object, posted by AddFeePresenter after a fee is saved.
 */
package com.valronia.staff.event

class EventRefreshOrderConfirmList {

    companion object {

        fun create(): EventRefreshOrderConfirmList {
            return EventRefreshOrderConfirmList()
        }

    }

}
