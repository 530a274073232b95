/*
 * Holds a wap payment URL and serial number, plus pickup and return tag constants.
 */
package com.valronia.staff.vendor.bean

class CollectionCode {

    companion object {

        //提车
        const val TAG_TYPE_RENT_CAR = 1
        //还车
        const val TAG_TYPE_RETURN_CAR = 2
    }


    var wapPayUrl: String? = ""
    var serialNo: String? = ""
}
