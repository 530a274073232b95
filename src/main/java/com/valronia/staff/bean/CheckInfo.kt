/*
 * Holds a person's identity-card and driving-licence numbers, validity dates and image URLs as
 * mutable nullable strings that start empty, plus an integer check status.
 */
package com.valronia.staff.bean

class CheckInfo {

    companion object {
        const val USER_INFO_ALREADY_CHECK = 1
        const val USER_INFO_NO_CHECK = 2
    }

    var userId: String? = ""
    var name: String? = ""
    var driverLicenseBackImgUrl: String? = ""
    var driverLicenseFrontImgUrl: String? = ""
    var phone: String? = ""
    var idLicenseNum: String? = ""  //idCardNo 身份证号码
    var idCardFrontImgUrl: String? = ""
    var idCardBackImgUrl: String? = ""
    var driverType: String? = "" //drivingLicenseStyle
    var driverLicenseNum: String? = ""//drivingLicenseNo
    var issueDate: String? = ""//驾驶证发证日期
    var driverValidDateBegin: String? = ""//drivingLicenseValidBegin
    var driverValidDateEnd: String? = ""//drivingLicenseValidEnd
    var archiveNo: String? = ""
    var idValidDateBegin: String? = ""//身份证开始日期
    var idValidDateEnd: String? = ""//身份证结束日期
    /**
     * Starts at 0, which is neither USER_INFO_ALREADY_CHECK (1) nor USER_INFO_NO_CHECK (2).
     */
    var boolCheck = 0
}
