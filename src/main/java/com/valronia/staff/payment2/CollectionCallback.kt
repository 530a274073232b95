/*
 * Callbacks for a fetched collection code and for the request's final outcome.
 */
package com.valronia.staff.payment2

import com.valronia.staff.bean.CollectionCode

interface CollectionCallback {
    fun onCodeReceived(collectionCode: CollectionCode?)
    fun onFinished(success: Boolean)
}
