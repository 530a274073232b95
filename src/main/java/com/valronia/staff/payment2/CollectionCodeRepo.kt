/*
 * Fetches a payment QR code for an order and bill and passes the result to a CollectionCallback.
 */
package com.valronia.staff.payment2

import android.text.TextUtils

import com.valronia.core.UserStore
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.StaffApi

object CollectionCodeRepo {

    fun requestCollectionCode(bizType: Int, qrType: Int, orderNo: String, billNo: String,
                              callback: CollectionCallback?) {
        val token = UserStore.getInstance().token2
        // Without a token the method returns silently and the callback never hears anything.
        if (TextUtils.isEmpty(token)) {
            return
        }
        val api = ServiceCache.getService(StaffApi::class.java)
        val call = api!!.getPaymentQrCode(bizType, qrType, orderNo, billNo)
        // enqueue runs the request asynchronously, and the base callback is asked to show toasts
        // and loading.
        call!!.enqueue(CollectionCodeCallback(callback, true, true))
    }
}
