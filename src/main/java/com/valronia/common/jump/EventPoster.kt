/*
 * Runnable that posts an EventIndexChanged created with 1 onto the default EventBus.
 */
package com.valronia.common.jump

import com.valronia.common.event.EventIndexChanged
import org.greenrobot.eventbus.EventBus

/**
 * @description: 跳转审批列表后，发送索引变更事件
 */
object EventPoster : Runnable {
    override fun run() {
        EventBus.getDefault().post(EventIndexChanged.create(1))
    }
}
