/*
 * Carries a Xiaomi push payload: action string, jump parameters, title and message id.
 */
package com.valronia.push.xiaomi

import com.valronia.common.bean.JumpParams

data class BeanXiaomiTransmitData(
        val action: String = "",
        val extraMsg: JumpParams?,
        val title: String,
        val messageId: String = ""
)
