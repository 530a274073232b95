/*
 * Carries two nullable strings, an absolute path and a signature URL; create forwards both in that
 * order.
 */
package com.valronia.staff.maintenance.event

data class EventSignatureComplete(var absolutePath:String?, var signatureUrl:String?) {
    companion object {
        fun create(absolutePath: String?, signatureUrl: String?): EventSignatureComplete {
            return EventSignatureComplete(absolutePath, signatureUrl)
        }
    }
}
