/*
 * Parses raw JSON text from the message center, acts on it by its cmd code, and keeps the ordered
 * list of rules that incoming warning pushes are offered to. Authentication and heartbeat receipts
 * trigger a disconnect or a heartbeat interval change through MCManagerFacade. Warning pushes are
 * offered to the registered rules and answered with a receipt sent through the same facade. Rules
 * are registered and removed with addListener and removeListener.
 */
package com.valronia.messagecenter

import android.text.TextUtils
import com.google.gson.Gson
import com.valronia.core.log.Logger
import com.valronia.mc.bean.BeanMCResponseBase
import com.valronia.mc.bean.BeanMCResponseWarn
import com.valronia.mc.bean.BeanMCResponseWarnData
import com.valronia.mc.manager.McManager
import com.valronia.mc.util.RandomStrings
import org.json.JSONObject

/**
 * Message Center message dispatch manager
 */
object MCMsgDispatchManager {

    /**
     * Kept in insertion order, and a rule that is added again keeps its place and only gets a new
     * timestamp.
     */
    private val listeners = arrayListOf<McManager.PriorityTask>()

    fun dispatchMessage(message: String?) {
        // Null or empty input is dropped before parsing, and any other malformed text ends in the
        // catch below, where it is only logged.
        if (TextUtils.isEmpty(message)) return
        try {
            val responseJson = JSONObject(message)
            if (responseJson.has("cmd")) {
                // optInt yields 0 when cmd is not a number, and 0 matches no branch, so such
                // messages are ignored like any unknown cmd.
                val cmd = responseJson.optInt("cmd")
                Logger.debug("MCMsgDispatchManager", "receive cmd $cmd")
                val gson = Gson()
                when (cmd) {
                    100 -> { // 认证回执
                        // 认证回执解析
                        val authResponseBase = gson.fromJson(message, BeanMCResponseBase::class.java)
                        // 认证错误断开连接
                        if (authResponseBase == null || !authResponseBase.isSuccess) {
                            MCManagerFacade.disconnect()
                        }
                    }
                    1101 -> { // 心跳回执
                        val heartbeatBase = gson.fromJson(message, BeanMCResponseBase::class.java)
                        if (heartbeatBase == null || !heartbeatBase.isSuccess) {
                            MCManagerFacade.setHeartbeatInterval(5000)
                        }
                    }
                    2001 -> { // 推送消息
                        val warnResponse = gson.fromJson(message, BeanMCResponseWarn::class.java)
                        // Only this branch answers the server, with a receipt of cmd 2101 and a
                        // fresh 16-character random msgId.
                        if (warnResponse != null && warnResponse.mt == 1) { // 只处理mt为1的预警推送
                            val receipt = BeanMCResponseBase()
                            receipt.cmd = 2101
                            receipt.msgId = RandomStrings.randomString(16)
                            receipt.msg = ""
                            // Code 1 marks content that is missing, fails to parse, or makes a
                            // rule throw.
                            if (warnResponse.content == null) {
                                receipt.code = 1
                            } else {
                                try {
                                    // This takes a reversed copy of the list, then walks the indices from
                                    // high to low. Together these visit listeners in the order the
                                    // list had before this call.
                                    val ordered = listeners.reversed()
                                    val priorities = (0 until ordered.size).reversed()
                                    val warnData = gson.fromJson(warnResponse.content, BeanMCResponseWarnData::class.java)
                                    // stop at the first listener whose rule accepts the data
                                    for (i in priorities) {
                                        if (ordered[i].rule?.matches(warnData) == true) {
                                            break
                                        }
                                    }
                                    // Code 0 is sent whether or not any rule matched.
                                    receipt.code = 0
                                } catch (e: Exception) {
                                    receipt.code = 1
                                }
                            }
                            MCManagerFacade.sendMessage(receipt)
                        }
                    }
                }
            } else {
                Logger.debug("MCMsgDispatchManager", "not a cmd")
            }
        } catch (e: Throwable) {
            Logger.error("MCMsgDispatchManager", "dispatchMessage error -> ${e.message}")
        }
    }

    fun addListener(listener: McManager.Rule) {
        var beaconExists = false
        // Rules are compared with ==, which calls equals, so an equal rule refreshes the existing
        // entry's timestamp instead of being added twice.
        for (beacon in listeners) {
            if (beacon.rule == listener) {
                beaconExists = true
                beacon.timestamp = System.currentTimeMillis()
                break
            }
        }
        if (beaconExists) {
            return
        }
        val priorityTask = McManager.PriorityTask()
        priorityTask.rule = listener
        priorityTask.timestamp = System.currentTimeMillis()
        listeners.add(priorityTask)
    }

    fun removeListener(listener: McManager.Rule) {
        // The break right after remove is required, because continuing the for-each over the
        // modified ArrayList would throw ConcurrentModificationException. Only the first equal
        // entry is removed, which is enough because addListener never stores duplicates.
        for (beacon in listeners) {
            if (beacon.rule == listener) {
                listeners.remove(beacon)
                break
            }
        }
    }

}
