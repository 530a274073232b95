/*
 * Event payload that pairs an optional CountBean with a Long count, both filled in by create;
 * WorkbenchFragment passes both values to the presenter's counter update.
 */
package com.valronia.staff.main.event

import com.valronia.common.bean.CountBean

class CountData {
    private var data: CountBean? = null
    private var count = 0L

    companion object {
        fun create(data: CountBean, count: Long): CountData {
            val obj = CountData()
            obj.setData(data)
            obj.setCount(count)
            return obj
        }
    }

    fun getData() = data

    fun setData(data: CountBean?) {
        this.data = data
    }

    fun setCount(count: Long) {
        this.count = count
    }

    fun getCount() = count
}
