/*
 * Holds recognised text fields as mutable strings that default to empty rather than null.
 */
package com.valronia.staff.user.bean

class OcrInfo {
    var address: String = ""
    var nationality: String = ""
    var num: String = ""
    var sex: String = ""
    var name: String = ""
    var birth: String = ""
    var logId: String = ""
    var issue: String = ""
    var startDate: String = ""
    var endDate: String = ""
}
