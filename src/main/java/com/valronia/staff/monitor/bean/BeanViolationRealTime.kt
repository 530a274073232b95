package com.valronia.staff.monitor.bean

/**
 * Most fields default to an empty string but are nullable, so readers must still handle null.
 */
class BeanViolationRealTime {

    var handled:Boolean = false//是否处理
    var violationNumber:String? = ""//违章编号
    var carNo:String? = ""//车牌号
    var engineNo:String? = ""//引擎号
    var vin:String? = ""//车架号
    var violationTime:String? = ""//时间
    var violationAddress:String? = ""//违章地点
    var points:String? = ""//分数
    var fine:String? = ""//金额
    var details:String? = ""//违章详情描述
    var cityName:String? = ""//市 名称
    var number:String? = ""//总数量
    var systemCode:String? = ""//客户编号
}
