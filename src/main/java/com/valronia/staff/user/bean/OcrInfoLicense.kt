package com.valronia.staff.user.bean

/**
 * What OCR read from a driving licence: name, licence number, vehicle class, first issue date and validity.
 */
class OcrInfoLicense {
    var logId: String? = null
    var name: String? = null
    var num: String? = null
    var vehicleType: String? = null
    var issueDate: String? = null
    var startDate: String? = null
    var endDate: String? = null
}
