/*
 * Carries one verifyPic string, which is empty by default rather than null.
 */
package com.valronia.staff.user.bean

class VerifyCode {
    var verifyPic: String = ""
}
