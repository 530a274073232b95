/*
 * Holds a nullable user id, empty by default, and two integer channel tags in its companion.
 */
package com.valronia.staff.vendor.bean

class VendorCreateUserId {


    var userId: String? = ""

    companion object {

        //平安通道
        const val TAG_PING_AN_CHANNEL = 1


        //崇利通道
        const val TAG_CHONG_LI_CHANNEL = 2


    }

}
