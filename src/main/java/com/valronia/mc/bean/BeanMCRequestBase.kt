/*
 * Shared request fields: command code, type, phone and message id.
 */
package com.valronia.mc.bean

open class BeanMCRequestBase(
     var cmd: Int?,
     var type: Int?,
     var phone: String?,
     var msgId: String?
) {

}
