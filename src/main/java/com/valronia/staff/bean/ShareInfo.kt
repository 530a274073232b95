package com.valronia.staff.bean

/**
 * The staff member's invitation card: name, staff number, QR code, and the campaign link shared with it.
 */
class ShareInfo {
    var empName: String? = null
    var empNum: String? = null
    var qrcodeUrl: String? = null
    var title: String? = null
    var summary: String? = null
    var activityIconUrl: String? = null
    var activityUrl: String? = null
}
