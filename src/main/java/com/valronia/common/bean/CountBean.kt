package com.valronia.common.bean

/**
 * Every counter starts at zero until assigned.
 */
class CountBean {
    var allotNumber: Int = 0//待接车
    var repairNumber: Int = 0//待完成车况
    var examineNumber: Int = 0//待审核
    var clueNumber: Int = 0//排队看车
    var dynamicNumber: Int = 0//动态
    var warnNumber: Int = 0//预警
    var unreadNumber: Int = 0//未读消息
}
