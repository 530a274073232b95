/*
 * Fetches the workbench counts from MainApi and broadcasts them over EventBus, tagging every event
 * with the response's timestamp. loadWorkbenchCount registers the call with callWhenReady, then
 * enqueues it. When data arrives, the timestamp is checked against lastTimeStamp so that a
 * response older than the last one used is dropped. After that check it posts three EventRecords
 * and one CountData.
 */
package com.valronia.staff.main.main

import com.valronia.base.mvp.BasePresenter
import com.valronia.common.bean.CountBean
import com.valronia.common.event.EventRecord
import com.valronia.customer.api.callback.SimpleHttpCallback
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.main.MainApi
import com.valronia.staff.main.event.CountData
import org.greenrobot.eventbus.EventBus

class MainCountPresenter : BasePresenter<MainView>() {

    /**
     * Starts at 0, so the first response whose timestamp is 0 or more is accepted. It changes only
     * just before events are posted.
     */
    private var lastTimeStamp: Long = 0

    fun loadWorkbenchCount() {
        val mainApi = ServiceCache.getService(MainApi::class.java)
        val call = mainApi.getWorkbenchCount()
        callWhenReady(call)
        call.enqueue(object : SimpleHttpCallback<CountBean>(true, false) {
            override fun onData(bean: CountBean?) {
                bean?.let {
                    // The timestamp comes from the raw response body, not from bean. If the body
                    // or its timestamp is missing, the value becomes 0L, which passes only while
                    // lastTimeStamp is still 0.
                    val timeStamp = response?.body()?.timeStamp ?: 0L
                    if (!isNewerThanLast(timeStamp)) {
                        return
                    }
                    lastTimeStamp = timeStamp

                    // 未读消息
                    val unreadEvent = EventRecord.create(0, it.unreadNumber, timeStamp)
                    EventBus.getDefault().post(unreadEvent)

                    // 审核
                    val examineEvent = EventRecord.create(1, it.examineNumber, timeStamp)
                    EventBus.getDefault().post(examineEvent)

                    // Five counters are folded into one event, e.g. allot 1, repair 2, clue 0,
                    // dynamic 3 and warn 4 post 10.
                    val total = it.allotNumber + it.repairNumber + it.clueNumber + it.dynamicNumber + it.warnNumber
                    val countEvent = EventRecord.create(2, total, timeStamp)
                    EventBus.getDefault().post(countEvent)
                    //CountData
                    EventBus.getDefault().post(CountData.create(it, timeStamp))
                }
            }

            override fun onResult(code: Int?, e: Throwable?, isNetResponse: Boolean) {

            }
        })
    }

    /**
     * Uses >=, so a response with the same timestamp as the last accepted one still posts. For
     * example, with last 1000, a new 1000 gives true and 999 gives false.
     */
    fun isNewerThanLast(timeStamp: Long): Boolean {
        return timeStamp >= lastTimeStamp
    }

}
