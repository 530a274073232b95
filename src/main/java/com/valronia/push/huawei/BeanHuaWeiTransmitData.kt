/*
 * Holds the Huawei push payload that HuaWeiPushDispatcher parses from JSON with Gson.
 */
package com.valronia.push.huawei

import com.valronia.common.bean.JumpParams

data class BeanHuaWeiTransmitData(
        val action: String = "",
        val extraMsg: JumpParams?,
        val title: String,
        val messageId: String = ""
)
