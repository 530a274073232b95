/*
 * Mutable record of who receives, defaulting to not the current user.
 */
package com.valronia.staff.bean

class ReceiverInfo {
    /**
     * 是否本人领取
     */
    var receivedByCurrentUser = false

    /**
     * 领取人姓名
     */
    var receiverName: String? = ""

    /**
     * 领取人电话
     */
    var receiverPhone: String? = ""
}
