/*
 * Holds a renter's ID card and driver licence details with two status codes; both check methods
 * test a code passed in against the companion constants rather than reading this object's own
 * fields.
 */
package com.valronia.staff.vendor.bean

class StepCarUserInfo {

    companion object {
        //未认证
        private const val TAG_NOT_CERTIFIED = 0

        //已认证
        private const val TAG_ALREADY_CERTIFIED = 1

        //认证失败
        private const val TAG_CERTIFIED_FAIL = 2
    }

    /**
     * Returns true for codes 0 and 2, so true means the ID still needs certifying; code 1 or any
     * other value gives false.
     */
    fun isCardIDCertified(idStatus: Int): Boolean {
        return idStatus == TAG_NOT_CERTIFIED || idStatus == TAG_CERTIFIED_FAIL
    }

    /**
     * Applies the same 0-or-2 rule to the given driver code.
     */
    fun isDriverCertified(IsDriverCirt: Int): Boolean {
        return IsDriverCirt == TAG_NOT_CERTIFIED || IsDriverCirt == TAG_CERTIFIED_FAIL
    }

    var userId: String? = ""
    var driverStatus: Int = 0
    var idStatus: Int = 0
    var name: String? = ""
    var phone: String? = ""
    var idCardNum: String? = ""
    var idValidDateBegin: String = ""
    var idValidDateEnd: String = ""

    //驾驶证号
    var driveNum: String = ""
    var driverValidDateBegin: String = ""
    var driverValidDateEnd: String = ""

    /**
     * 身份证正面照片Url
     */
    var idFrontImgUrl: String = ""

    /**
     * 身份证背面照片Url
     */
    var idBackImgUrl: String = ""

    /**
     * 驾驶证主页照片Url
     */
    var driverFrontImgUrl: String = ""

    /**
     * 驾驶证副页照片Url,以逗号分割
     */
    var driverBackImgUrl: String = ""

}
