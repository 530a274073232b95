/*
 * When run, posts the captured keyword, even if null, as a TextQuery on EventBus.
 */
package com.valronia.staff.approval.list

import com.valronia.staff.approval.list.query.TextQuery
import org.greenrobot.eventbus.EventBus

class KeywordSearchRunnable(private val keyword: String?) : Runnable {
    override fun run() {
        EventBus.getDefault().post(TextQuery.create(keyword))
    }

}
