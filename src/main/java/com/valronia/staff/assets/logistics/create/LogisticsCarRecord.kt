/*
 * Holds one row of the shipment-creation list. A header row (type 1) carries the car number,
 * pickup contact, address, dates and images. An item row (type 2) wraps a LogisticsItem with its
 * relation id and handover count.
 */
package com.valronia.staff.assets.logistics.create

import com.valronia.staff.assets.bean.LogisticsItem

//货运创建页-车辆信息列表
class LogisticsCarRecord {
    companion object RecordFactory {
        fun createItemRecord(item: LogisticsItem): LogisticsCarRecord {
            val record = LogisticsCarRecord()
            record.relationId = item.rcrelationId
            record.type = 2
            record.item = item
            return record
        }

        fun createCarRecord(carNumber: String?, waitHandoverTotal: Int): LogisticsCarRecord {
            val record = LogisticsCarRecord()
            record.type = 1
            record.waitHandoverTotal = waitHandoverTotal
            record.carNumber = carNumber
            return record
        }
    }

    var carNumber: String? = null
    //取车人
    var contact: String? = null
    //取车地址
    var address: String? = null
    //预计取车时间
    var expectedDate: String? = null
    /**
     * Kept across a reload but not sent by confirmSubmit.
     */
    var expectedTime: Long = 0L // 日期
    //实际取车时间
    var actualDate: String? = null
    var actualTime: Long = 0L
    //取车图片
    val images: ArrayList<String> = ArrayList()

    /**
     * 1 marks a row from createCarRecord and 2 one from createItemRecord; confirmSubmit reads
     * header fields only from type 1 and sends only type 2 rows.
     */
    var type = 1
    var waitHandoverTotal = 0
    var relationId: String? = null
    /**
     * Starts at 0. If every item row keeps 0, confirmSubmit stops with a toast.
     */
    var handoverNumber = 0
    var item: LogisticsItem? = null //车辆信息
}
