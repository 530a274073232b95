/*
 * Holds one attachment's name, URL, real name and an optional video description, and tags it with
 * an integer picture category taken from the companion's constants. The constants run from 0 to
 * 31. They cover before-repair views, mileage readings, quotes, videos, after-repair views,
 * invoices and repair lists. Callers compare pictureCategory against them to decide where an
 * attachment belongs.
 */
package com.valronia.staff.maintenance.bean

import com.valronia.common.bean.BeanVideoDesc

class BeanImageAttachments {

    var attachmentName: String? = ""
    var attachmentUrl: String? = ""
    var attachmentDescription: BeanVideoDesc? = null

    var attachmentRealName: String? = ""
    /**
     * Starts at -1, which equals none of the constants below, not even CATEGORY_OTHER (0), so an
     * attachment whose category was never set matches no category.
     */
    var pictureCategory: Int = -1

    /**
     * The values are plain Ints rather than an enum, so a new category needs a new, unused number;
     * 0 through 31 are each used once.
     */
    companion object {
        const val CATEGORY_OTHER = 0 // 其它图片
        const val CATEGORY_LICENSE = 1 //行驶证
        const val CATEGORY_PANEL = 2 // 中控屏
        const val CATEGORY_PRICE_ISSUE = 3 // 报价单
        const val CATEGORY_PAY_PROOF = 4 // 看线支付记录
        const val CATEGORY_LEFT_FRONT = 5 // 左前
        const val CATEGORY_LEFT_BACK = 6 // 左后
        const val CATEGORY_RIGHT_FRONT = 7 // 右前
        const val CATEGORY_RIGHT_BACK = 8 // 右后
        const val CATEGORY_ACCIDENT_PART = 9 // 事故部位
        const val CATEGORY_CAR_INNER = 10 // 车内
        const val CATEGORY_CAR_VIDEO_START = 11 //车辆发动（车身亮起）视频
        const val CATEGORY_MILES_START = 12 // 出发里程数
        const val CATEGORY_MILES_ARRIVE = 13 // 到店里程数
        const val CATEGORY_MILES_FINISHED = 14 // 维修完成里程数
        const val CATEGORY_MILES_LEAVE = 15 // 离店里程数
        const val CATEGORY_REPAIR_PROOF = 16 // 维修看证
        const val CATEGORY_OFFER_PRICE_CAR_VIDEO = 17
        const val CATEGORY_ADD_PRICE_CAR_VIDEO = 18
        const val CATEGORY_VIDEO_REJECT_AGAIN_REPEAT_PRICE = 19 // 外层报价驳回后再次重报视频
        const val CATEGORY_INSURANCE_MATERIALS_PHOTO = 20 // 保险排水保单，离店单照片
        const val CATEGORY_CAR_LICENSE_LEAVE = 21 // 离店单车辆全貌
        const val CATEGORY_REPAIR_AFTER_LEFT_FRONT = 22 //修后左前
        const val CATEGORY_REPAIR_AFTER_LEFT_REAR = 23 //修后左后
        const val CATEGORY_REPAIR_AFTER_RIGHT_FRONT = 24 //修后右前
        const val CATEGORY_REPAIR_AFTER_RIGHT_REAR = 25 //修后右后
        const val CATEGORY_REPAIR_AFTER_MILEOMETER_PICTURE = 26 //修后仪表盘
        const val CATEGORY_REPAIR_AFTER_ACCIDENT_LOCATION = 27 //修后事故部位
        const val CATEGORY_REPAIR_AFTER_INTERIOR = 28 //修后车内
        const val CATEGORY_REPAIR_AFTER_VEHICLE_VIDEO = 29 //维修后车辆视频
        const val CATEGORY_INVOICE = 30 // 维修发票
        const val CATEGORY_MAINTENANCE_DETAILS = 31 //对内商务已维修内容-清单(意见对接表)
    }

}
