/*
 * Sets out the contract for a message-center connection: connect, log in, send messages and
 * heartbeats, and register filtering rules. Rule subclasses decide through matches which warning
 * payloads they accept, and each carries one of three fixed priorities. PriorityTask pairs a rule
 * with the time the task was created. Tasks therefore order first by rule priority and then by
 * age.
 */
package com.valronia.mc.manager

import com.valronia.mc.bean.BeanMCResponseWarnData

interface McManager {


    /**
     * 创建WebSocketConnection
     */
    fun connect()

    /**
     * 连接成功后，自动调用
     */
    fun loginDelayed(delay: Long = 0)


    fun addListener(listener: Rule)

    fun <T> sendMessage(message: T)

    fun sendHeartBeat()

    fun removeListener(listener: Rule)

    fun setHeartbeatInterval(interval: Long)

    fun disconnect()

    class PriorityTask : Comparable<PriorityTask> {
        var timestamp: Long
        var rule: Rule? = null

        init {
            // The creation time breaks ties between tasks whose rules have equal priority.
            timestamp = System.currentTimeMillis()
        }

        // A higher rule priority compares greater, and a null rule on this side counts as 0. On
        // equal priority the later-created task is greater. Example: rule priorities 10 vs 5 give
        // 1. Both at 5 with this task created later gives 1. Both at 5 with the same timestamp
        // gives 0. Every other case gives -1.
        override fun compareTo(other: PriorityTask): Int {
            if (this.rule?.priority
                    ?: 0 > other.rule?.priority ?: 0
            ) {
                return 1
            }
            if (this.rule?.priority
                    ?: 0 == other.rule?.priority
                && this.timestamp > other.timestamp
            ) {
                return 1
            }

            return if (this.rule?.priority
                    ?: 0 == other.rule?.priority
                && this.timestamp == other.timestamp
            ) {
                0
            } else {
                -1
            }
        }
    }

    /**
     * 规则用来过滤消息
     */
    abstract class Rule {

        /**
         * 优先级，优先级越大，优先级越高
         */
        val priority: Int
            get


        constructor() {
            priority = DefaultTaskPriority
        }

        constructor(priority: Int) {
            // Only the three companion constants are accepted, so a value such as 7 throws at
            // construction.
            if (priority != DefaultTaskPriority && priority != LowPriority && priority != HighPriority) {
                throw  Exception("wrong priority")
            } else {
                this.priority = priority
            }
        }

        /**
         * @return 如果规则匹配了，返回true, 否则返回false
         */
        @Throws(Exception::class)
        abstract fun matches(pushBean: BeanMCResponseWarnData?): Boolean


        companion object {

            /**
             * 最低优先级
             */
            const val LowPriority = 1

            /**
             * 一般优先级
             */
            const val DefaultTaskPriority = 5

            /**
             * 最高优先级
             */
            const val HighPriority = 10
        }


    }
}
